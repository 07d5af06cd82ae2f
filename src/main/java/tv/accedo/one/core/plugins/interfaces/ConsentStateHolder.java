/*
 * Holds one ConsentManagementPlugin.ConsentState that callers read and replace through a getter
 * and setter.
 */
package tv.accedo.one.core.plugins.interfaces;

public interface ConsentStateHolder {
    public ConsentManagementPlugin.ConsentState getConsentState();
    public void setConsentState(ConsentManagementPlugin.ConsentState state);
}
