// Stand-in for the Brightcove player SDK (not served by any registry here): declares the events a component listens for.
package com.brightcove.player.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ListensFor {
    String[] events();
}
