// Stand-in for the Jump insights SDK's content types, which no registry here serves: the values the "via"
// program uses, with the code that the copy of JKContextContent in the program's tree reads (the
// stand-in numbers them in order).
package jump.insights.models.track.events;

public enum JKContentType {
    MOVIE,
    OTHER;

    public Integer getCode() {
        return ordinal();
    }
}
