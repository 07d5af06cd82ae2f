/*
 * Holds integer resource ids of two spacing dimensions as constants.
 */
package app.res.dimen;

public final class DimenIds {
    public static final int smallSpacing = 2131165292;
    public static final int largeSpacing = 2131165293;
}
