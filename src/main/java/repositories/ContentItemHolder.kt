package repositories

import tv.accedo.one.core.model.content.ContentItem
import tv.accedo.one.core.model.content.Events
import tv.accedo.one.core.model.content.PlaybackDescriptor

/**
 * A playback session: the playback descriptor's parts together with the item to play
 * ([contentItem], the item the descriptor refers to) and the requested item ([fallbackItem]).
 */
data class ContentItemHolder(
    val playbackInfo: PlaybackDescriptor.PlaybackInfo = PlaybackDescriptor.PlaybackInfo(),
    val markers: PlaybackDescriptor.Markers = PlaybackDescriptor.Markers(),
    val watched: PlaybackDescriptor.Watched = PlaybackDescriptor.Watched(),
    val refs: PlaybackDescriptor.Refs = PlaybackDescriptor.Refs(),
    val events: Events = Events(),
    val contentItem: ContentItem? = null,
    val fallbackItem: ContentItem? = null,
)
