/*
 * Holds one MetadataWrapper, fixed at construction, in the public session field.
 */
package app.cast;

public class SessionHolder {
    public final MetadataWrapper session;

    public SessionHolder (MetadataWrapper cast) {
        session = cast;
    }
}
