/*
 * The values are resource ids, so these keys can't clash with other tags set through
 * View.setTag(key, value). Views that share a key agree on what it holds; the row and column index
 * together locate a grid cell.
 */
package components

import com.fexy.gousatv.R

/**
 * Keys of the tags the dynamic views keep on each other (View.setTag(key, value)).
 */
object ViewTags {
    /** The container component a page child was created for. */
    const val COMPONENT = R.id.tag_component

    /** The binding context of a container's feed, merged into its page child's binding. */
    const val BINDING_CONTEXT = R.id.tag_binding_context

    /** The binding context of a grid's feed. */
    const val FEED_CONTEXT = R.id.tag_feed_context

    /** Set once a page child has been prepared. */
    const val PREPARED = R.id.tag_prepared

    /** The content item an item view shows, and its position in the feed. */
    const val TAG_ITEM = R.id.tag_item
    const val TAG_ITEM_POSITION = R.id.tag_item_position

    /** The cell of an item view in a grid row. */
    const val TAG_ROW_INDEX = R.id.tag_row_index
    const val TAG_COLUMN_INDEX = R.id.tag_column_index
}
