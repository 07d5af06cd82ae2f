package app.device

import tv.accedo.one.core.databinding.BindingContext

/**
 * The text at [keyPath] (dot separated, as "item.refs.download") of the context's variables, or
 * null when the path leads nowhere; failed lookups are logged, not thrown.
 */
fun getValueForKeyPathSafely(bindingContext: BindingContext, keyPath: String): String? =
    bindingContext.variables.getValueByKeyPath(keyPath.split("."))?.toString()
