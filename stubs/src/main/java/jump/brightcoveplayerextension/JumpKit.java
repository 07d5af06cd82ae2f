// Stand-in for the Jump insights SDK's Brightcove player extension
// (jump.brightcoveplayerextension.JumpKit), which no registry here serves: only the members the
// "via" program calls. It keeps the content described and the player attached, whose playback the
// real extension reports. The content's class (JKContextContent) is a copy in the program's own
// tree, which this module cannot see, so it is held as an Object.
package jump.brightcoveplayerextension;

import com.brightcove.player.view.BaseVideoView;

public final class JumpKit {
    public static final Insights insights = new Insights();

    private JumpKit() {
    }

    public static final class Insights {
        private Object contentInfo;
        private BaseVideoView videoPlayer;

        public void setContentInfo(Object content) {
            contentInfo = content;
        }

        public Object getContentInfo() {
            return contentInfo;
        }

        public void setVideoPlayer(BaseVideoView player) {
            videoPlayer = player;
        }

        public BaseVideoView getVideoPlayer() {
            return videoPlayer;
        }
    }
}
