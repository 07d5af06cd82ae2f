/*
 * Delegates Map to the raw config map, so it can be read as that map while expression and type
 * read two of its keys. Equality and hashing follow the same map.
 */
package tv.accedo.one.core.model.config

/**
 * One analytics field of an event: the liquid expression that gives its value and the type the
 * value is converted to, kept as the flat string map the config holds.
 */
class FieldDefinition(private val map: Map<String, String>) : Map<String, String> by map {

    val expression: String? get() = map["expression"]

    // A missing type keeps the evaluated text; an unknown one gives no value.
    val type: FieldType
        get() = map["type"]?.let { name -> FieldType.entries.find { it.name.equals(name, true) } ?: FieldType.NONE }
            ?: FieldType.STRING

    /**
     * NONE is what an unrecognised type name resolves to. Matching ignores case, so "number" gives
     * NUMBER.
     */
    enum class FieldType { STRING, NUMBER, BOOLEAN, OBJECT, ARRAY, NONE }

    override fun equals(other: Any?) = other is FieldDefinition && map == other.map

    override fun hashCode() = map.hashCode()
}
