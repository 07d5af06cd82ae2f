/*
 * Describes the player state sent with a playback event: player kind, position and length, content
 * id, playback session, optional content details, subscription package and a free-form contextData
 * payload. The player kind is held both as a transient Type enum for getPlayerType and as its
 * integer code in playerType, which is what Gson serializes. Type maps each constant to a fixed
 * code and back.
 */
package jump.insights.models.contextinformation;

import java.util.HashMap;
import java.util.Map;

import jump.libs.gson.annotations.Expose;
import jump.libs.gson.annotations.SerializedName;

public class JKPlayerEventContext {

    public Object getContextData() {
        return contextData;
    }

    public void setContextData(Object contextData) { this.contextData = contextData; }

    /**
     * Payload for contextData. Each constructor fills just one of timeshift, playerInterval or
     * error and leaves the other two null.
     */
    public static class JKContextData {

        @Expose Integer timeshift;
        @Expose Long playerInterval;
        @Expose String error;

        public JKContextData(long playerInterval) {
            this.playerInterval = playerInterval;
        }

        public JKContextData(int timeshift) {
            this.timeshift = timeshift;
        }

        public JKContextData(String error) {
            this.error = error;
        }
    }

    private Object contextData;

    public String getPlaybackSession() {
        return playbackSession;
    }

    public void setPlaybackSession(String playbackSession) {
        this.playbackSession = playbackSession;
    }
    private String playbackSession;

    /**
     * Changes only the serialized code. The transient type, and so getPlayerType, keeps the value
     * given to the constructor.
     */
    public void setPlayerType(Integer playerType) {
        this.playerType = playerType;
    }

    public Type getPlayerType() {return type;}

    public long getCurrentPlaybackTime() {
        return currentPlaybackTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * Written to the JSON under currentTime instead of the Java field name.
     */
    @SerializedName("currentTime")
    private long currentPlaybackTime;
    private long totalTime;

    private String contentId;

    private Integer playerType;
    private transient Type type;

    private JKContextContent content;
    private String subscriptionPackageId;

    public JKContextContent getContent() { return content; }
    public void setContent(JKContextContent content) { this.content = content; }

    public String getSubscriptionPackageId() { return subscriptionPackageId; }
    public void setSubscriptionPackageId(String subscriptionPackageId) { this.subscriptionPackageId = subscriptionPackageId; }

    /**
     * Every constructor calls type.getCode() at once, so a null Type throws a
     * NullPointerException. This one leaves both times at 0 and all references null.
     */
    public JKPlayerEventContext(Type type) {
        this.type = type;
        this.playerType = this.type.getCode();
    }

    /**
     * subscriptionPackageId is set to null here; the longer constructor supplies it.
     */
    public JKPlayerEventContext(Type type,
                                JKContextContent content,
                                long currentPlaybackTime,
                                long totalTime,
                                String contentId,
                                String playbackSession) {
        this.type = type;
        this.playerType = this.type.getCode();
        this.currentPlaybackTime = currentPlaybackTime;
        this.totalTime = totalTime;
        this.contentId = contentId;
        this.playbackSession = playbackSession;
        this.content = content;
        this.subscriptionPackageId = null;
    }

    public JKPlayerEventContext(Type type,
                                JKContextContent content,
                                long currentPlaybackTime,
                                long totalTime,
                                String contentId,
                                String playbackSession,
                                String subscriptionPackageId) {
        this.type = type;
        this.playerType = this.type.getCode();
        this.currentPlaybackTime = currentPlaybackTime;
        this.totalTime = totalTime;
        this.contentId = contentId;
        this.playbackSession = playbackSession;
        this.content = content;
        this.subscriptionPackageId = subscriptionPackageId;
    }

    public enum Type {
        UNKNOWN,
        NATIVE,
        COMCAST,
        EXOPLAYER,
        BRIGHTCOVE,
        JWPLAYER;

        /**
         * Codes are assigned by hand instead of taken from ordinal, so reordering the constants
         * does not change what is sent. Every constant is mapped, so getCode never returns null.
         */
        private static Map<Type, Integer> mapper = new HashMap<>();
        static {
            mapper.put(Type.UNKNOWN, 0);
            mapper.put(Type.NATIVE, 1);
            mapper.put(Type.COMCAST, 2);
            mapper.put(Type.EXOPLAYER, 3);
            mapper.put(Type.BRIGHTCOVE, 4);
            mapper.put(Type.JWPLAYER, 5);
        }

        public Integer getCode() {
            return mapper.get(this);
        }

        /**
         * Scans the map linearly, and because the codes are unique, iteration order does not
         * matter. For example, fromCode(3) returns EXOPLAYER, and an unmapped code such as 9 falls
         * back to UNKNOWN.
         */
        public static Type fromCode(int code) {
            for (Map.Entry<Type, Integer> entry: mapper.entrySet()) {
                if (entry.getValue().equals(code)) {
                    return entry.getKey();
                }
            }
            return UNKNOWN;
        }
    }
}
