/*
 * Holds four Cast feature-highlight view ids: the highlight view, its close button, and the help
 * text body and header. CastUtils reads two of these ids from R directly.
 */
package app.resids;

import com.fexy.gousatv.R;

public final class ResourceIdGroup5 {

    public static final int id1;
    public static final int id2;
    public static final int id3;
    public static final int id4;

    static {
        id1 = R.id.cast_featurehighlight_view;
        id2 = R.id.cast_featurehighlight_close_button;
        id3 = R.id.cast_featurehighlight_help_text_body_view;
        id4 = R.id.cast_featurehighlight_help_text_header_view;
    }
}
