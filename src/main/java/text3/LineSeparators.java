/*
 * Holds the platform line separator, read once from the line.separator system property when the
 * class loads. A null property fails the not-null check.
 */
package text3;

import kotlin.jvm.internal.Intrinsics;

public final class LineSeparators {

    public static final String lineSeparator;
    public static final LineSeparators INSTANCE;
    
    static {
        INSTANCE = new LineSeparators();
    
        String property = System.getProperty("line.separator");
        Intrinsics.checkNotNull(property);
        lineSeparator = property;
    }
}
