/*
 * Launches ScanProcessActivity when the framework starts or restarts this application. onCreate
 * only stores the incoming Bundle. onStart and onRestart pass the stored Bundle to
 * startScanActivity, which first reports a launch event and then starts the activity with the
 * Bundle's extras. onCreate must run before onStart for the original extras to reach the activity.
 */
package com.alipay.m.scan.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.scan.MetaInfo;
import com.alipay.m.scan.ui.ScanProcessActivity;
import com.alipay.m.scan.utils.EventReport;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * ScanApp start entry
 *
 */
public class ScanApp extends ActivityApplication {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * saved instance state
     */
    private Bundle savedBundle;
    @Override
    public String getEntryClassName() {
        // No entry class name is given; the activity is started explicitly from onStart and
        // onRestart.
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        //暂存Bundle，来处理信息
        this.savedBundle = bundle;
    }

    @Override
    public void onStart() {
        if (quickRedirect == null || !PatchProxy.proxy(new Object[0], this, quickRedirect, false, "7", new Class[0], Void.TYPE).isSupported) {
            startScanActivity(savedBundle);
        }
    }

    @Override
    public void onRestart(Bundle bundle) {
        if (quickRedirect == null || !PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, "8", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            this.savedBundle = bundle;
            startScanActivity(savedBundle);
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy(Bundle bundle) {
    }

    /**
     * start scan main activity
     */
    private void startScanActivity(Bundle bundle) {
        if (quickRedirect == null || !PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, "9", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            MicroApplicationContext microApplicationContext = AlipayMerchantApplication.getInstance().getMicroApplicationContext();
            if (microApplicationContext != null) {
                reportLaunchEvent(bundle);
                Intent intent = new Intent(microApplicationContext.getApplicationContext(), ScanProcessActivity.class);
                // With SINGLE_TOP, a ScanProcessActivity already at the top receives this intent
                // through onNewIntent rather than a second instance being stacked on restart.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // A null Bundle starts the activity with no extras.
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                microApplicationContext.startActivity(this, intent);
            }
        }
    }

    private void reportLaunchEvent(Bundle bundle) {
        if (quickRedirect == null || !PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, "10", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            String sourceId = "";
            if (bundle != null) {
                sourceId = bundle.getString("sourceID");
            }
            String actionType = "scan";
            // A missing or empty sourceID is treated as this app's own id, which then selects
            // "scanAndRoute". For example, sourceID "X" reports {actionType=scan, sourceID=X},
            // while no sourceID reports {actionType=scanAndRoute, sourceID=30001001}.
            if (StringUtils.isEmpty(sourceId)) {
                sourceId = MetaInfo.getAPPID();
            }
            if (StringUtils.equals(sourceId, MetaInfo.getAPPID())) {
                actionType = "scanAndRoute";
            }
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("actionType", actionType);
            paramMap.put("sourceID", sourceId);
            EventReport.behavorEvent("UC_SCAN_20160727_01", "scanCodeLaunch", paramMap);
        }
    }
}
