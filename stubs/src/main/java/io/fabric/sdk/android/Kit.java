package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (crash reporting is not rebuilt here): a feature that Fabric starts.
 */
public abstract class Kit {
}
