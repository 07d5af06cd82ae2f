package tv.accedo.one.core.model.tve

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * _meta has no default; a response without it fails to deserialize.
 */
@Serializable
data class TveAuthResponse(
    @Serializable(with = MetaSerializer::class)
    val _meta: Meta
)

// Meta is declared in Java, so its sealed-class serializer comes from the factory it is built by
@Suppress("UNCHECKED_CAST")
internal object MetaSerializer : KSerializer<Meta> by (MetaSerializerFactory.INSTANCE.invoke() as KSerializer<Meta>)
