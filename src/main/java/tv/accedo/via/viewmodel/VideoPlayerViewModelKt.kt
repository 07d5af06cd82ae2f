/*
 * String keys for player options: playlist repeat, offline playback, ads and bookmark position.
 */
@file:JvmName("VideoPlayerViewModelKt")

package tv.accedo.via.viewmodel

const val REPEAT_PLAYLIST = "repeatPlaylist"

const val SHOULD_PLAY_OFFLINE = "shouldPlayOffline"

const val BOOKMARK_KEY = "assetBookmarkPosition"

const val SHOULD_PLAY_ADS = "shouldPlayAds"
