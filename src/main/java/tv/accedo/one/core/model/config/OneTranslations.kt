package tv.accedo.one.core.model.config

import app.binding.BindingElement
import kotlinx.serialization.Serializable

@Serializable(with = OneTranslationsSerializer::class)
data class OneTranslations(
    val translations: Map<String, Any> = mapOf(),

    /**
     * JSON strings keyed by namespace.
     */
    val jsonByNamespace: Map<String, String> = mapOf(),
): BindingElement {
    companion object {
        const val DEFAULT_NAMESPACE = "translations"
    }

    /**
     * Shares DEFAULT_NAMESPACE with the dictionary lookup below; changing one without the other
     * makes them point at different namespaces.
     */
    override fun getRootKey(): String = DEFAULT_NAMESPACE

    // Resolved once at construction; falls back to an empty map when the namespace is absent.
    private val dictionary: Any = translations[DEFAULT_NAMESPACE] ?: mapOf<String, Any>()

    override fun getDictionary(): Any = dictionary
}
