// Stand-in for the host framework: the context shared by the micro-apps, with the host's services and top activity.
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.app.ActivityApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MicroApplicationContext {
    private final Application application;
    private final Map<String, Object> services = new HashMap<String, Object>();
    private WeakReference<Activity> topActivity;
    private ActivityApplication topApplication;

    public MicroApplicationContext(Application application) {
        this.application = application;
    }

    public Context getApplicationContext() {
        return application;
    }

    public void registerService(String interfaceName, Object service) {
        services.put(interfaceName, service);
    }

    public Object findServiceByInterface(String interfaceName) {
        return services.get(interfaceName);
    }

    public Object getExtServiceByInterface(String interfaceName) {
        return services.get(interfaceName);
    }

    public WeakReference<Activity> getTopActivity() {
        return topActivity;
    }

    public void setTopActivity(Activity activity) {
        topActivity = new WeakReference<Activity>(activity);
    }

    /** The micro-app that started an activity last. */
    public ActivityApplication getTopApplication() {
        return topApplication;
    }

    /** Starts the intent from the top activity, or as a new task from the application when none is alive. */
    public void startActivity(ActivityApplication app, Intent intent) {
        topApplication = app;
        Activity top = topActivity == null ? null : topActivity.get();
        if (top != null) {
            top.startActivity(intent);
        } else {
            application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
