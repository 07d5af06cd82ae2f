/*
 * Top-level constants, exposed to Java through the FavoritesRepositoryKt class name.
 */
@file:JvmName("FavoritesRepositoryKt")

package tv.accedo.via.repository

const val PAGE_COUNT: Int = 25
const val LOCAL_FAVORITE_KEY: String = "local_favorites"
