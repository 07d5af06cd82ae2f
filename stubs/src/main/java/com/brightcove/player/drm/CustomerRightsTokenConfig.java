// Stand-in for the Brightcove player SDK (not served by any registry here): extra rights for an offline
// licence request; the project asks for none.
package com.brightcove.player.drm;

public final class CustomerRightsTokenConfig {
    private CustomerRightsTokenConfig() {
    }

    public static CustomerRightsTokenConfig empty() {
        return new CustomerRightsTokenConfig();
    }
}
