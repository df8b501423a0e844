// Stand-in for the host framework: a micro-app whose lifecycle the framework drives.
package com.alipay.mobile.framework.app;

import android.os.Bundle;

public abstract class ActivityApplication {
    public abstract String getEntryClassName();

    public abstract void onCreate(Bundle bundle);

    public abstract void onStart();

    public abstract void onRestart(Bundle bundle);

    public abstract void onStop();

    public abstract void onDestroy(Bundle bundle);
}
