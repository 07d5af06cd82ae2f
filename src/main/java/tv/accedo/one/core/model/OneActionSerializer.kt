package tv.accedo.one.core.model

import kotlinx.serialization.KSerializer

/**
 * The serializer of [OneAction] (its companion's sealed-class serializer), named in its
 * `@Serializable(with)` so that Kotlin properties of the Java class reach it.
 */
object OneActionSerializer : KSerializer<OneAction> by (with(OneAction.Companion) { serializer() })
