// Stand-in for the host framework: the launcher's view of the application and its shared context.
package com.alipay.mobile.framework;

import android.content.Context;

public class LauncherApplicationAgent {
    private static LauncherApplicationAgent instance;
    private final Context applicationContext;
    private final MicroApplicationContext microApplicationContext;

    public LauncherApplicationAgent(Context applicationContext, MicroApplicationContext microApplicationContext) {
        this.applicationContext = applicationContext;
        this.microApplicationContext = microApplicationContext;
        instance = this;
    }

    public static LauncherApplicationAgent getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }
}
