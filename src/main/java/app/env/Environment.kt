package app.env

/**
 * The environment the program runs against. The backend's base URL template can be pointed
 * elsewhere with the system property "one.baseUrl"; unset, the production template is used.
 */
object Environment {
    fun isDebug(): Boolean = false

    val baseUrlOverride: String? get() = System.getProperty("one.baseUrl")
}
