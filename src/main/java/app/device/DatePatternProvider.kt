package app.device

/**
 * The date format of the backend's dates (ISO 8601, such as "2024-05-01T20:00:00Z"), added to the
 * formats the liquid date filters parse.
 */
object DatePatternProvider {
    @JvmStatic
    fun datePattern(): String = "yyyy-MM-dd'T'HH:mm:ssX"
}
