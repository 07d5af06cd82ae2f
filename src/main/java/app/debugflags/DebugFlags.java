/*
 * Exposes debug flags as constants computed once at class load. isFlagEnabled returns false for
 * every name, so all four flags are off.
 */
package app.debugflags;

/**
 * Debug flags, looked up by property name.
 */
public final class DebugFlags {

    /**
     * INSTANCE must stay declared before the flag fields. Static initializers run in textual
     * order, so moving it below them would call isFlagEnabled on null.
     */
    public static final DebugFlags INSTANCE = new DebugFlags();

    public static final boolean httpBodyLogs = INSTANCE.isFlagEnabled("debug.a1.httpbodylogs");
    public static final boolean bingeShortcuts = INSTANCE.isFlagEnabled("debug.a1.bingeshortcuts");
    public static final boolean showPlayerKeyEvents = INSTANCE.isFlagEnabled("debug.a1.showplayerkeyevents");
    public static final boolean itemTemplateLogs = INSTANCE.isFlagEnabled("debug.a1.itemtemplatelogs");

    public boolean isHttpBodyLogsEnabled() {
        return httpBodyLogs;
    }

    public boolean isBingeShortcutsEnabled() {
        return bingeShortcuts;
    }

    public boolean isPlayerKeyEventsEnabled() {
        return showPlayerKeyEvents;
    }


    public boolean isItemTemplateLogsEnabled() {
        return itemTemplateLogs;
    }

    // Every flag is disabled; the name is not consulted.
    public boolean isFlagEnabled(String flagName) {
        return false;
    }
}
