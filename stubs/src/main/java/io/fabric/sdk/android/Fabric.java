package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (crash reporting is not rebuilt here): starting it starts nothing.
 */
public class Fabric {

    private Fabric() {
    }

    /**
     * Starts no kits, unlike Fabric, which initializes them here.
     */
    public static Fabric with(Fabric fabric) {
        return fabric;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}
