/*
 * Subclass of ObbevelActivity that sets two inherited static flags when the class loads, before
 * any instance is created.
 */
package com.obbevel.common;

import android.os.Bundle;

public abstract class ObbevelActivityNoAds extends ObbevelActivity {
    static {
        chartboostReady = false;
        trackingEnabled = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
