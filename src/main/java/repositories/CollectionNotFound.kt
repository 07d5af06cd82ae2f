package repositories

/** A requested season (collection) was not found; see [findContentItemByParams]. */
class CollectionNotFound(cause: Throwable? = null) : Exception(cause)
