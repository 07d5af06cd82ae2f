// Stand-in for the Jump insights SDK's click event types, which no registry here serves: the values
// the "via" program uses.
package jump.insights.models.track.events;

public enum JKClickEventType {
    PLAY_BUTTON
}
