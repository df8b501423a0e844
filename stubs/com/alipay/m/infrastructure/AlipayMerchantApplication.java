// Stand-in for the host application: keeps the shared context, tracks the top activity and registers the host services.
package com.alipay.m.infrastructure;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alipay.m.common.scan.extservice.ScanExtService;
import com.alipay.m.infrastructure.service.MSchemeService;
import com.alipay.m.scan.rpc.RouteServer;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.lorrezo.android.bizcommon.basedatamng.service.BaseDataAccessService;

public class AlipayMerchantApplication extends Application {
    public static final String PRODUCT_ID = "LORREZO_MERCHANT_ANDROID";
    public static final String CHANNEL = "local";

    private static AlipayMerchantApplication instance;
    private MicroApplicationContext microApplicationContext;

    public static AlipayMerchantApplication getInstance() {
        return instance;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        microApplicationContext = new MicroApplicationContext(this);
        new LauncherApplicationAgent(this, microApplicationContext);
        try {
            new MerchantAppInfo(this, PRODUCT_ID, CHANNEL);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        microApplicationContext.registerService(MSchemeService.class.getName(), new MSchemeService());
        microApplicationContext.registerService(RpcService.class.getName(), new RpcService(new RouteServer()));
        microApplicationContext.registerService(ScanExtService.class.getName(), new ScanExtService());
        microApplicationContext.registerService(BaseDataAccessService.class.getName(), new BaseDataAccessService());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                microApplicationContext.setTopActivity(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
