/*
 * Bridges the H5 "scan" action to native scanning. onPrepare registers the action, handleEvent
 * sends it to startScan, and startScan picks a path from the event's actionType parameter. The
 * value "scan", which is also the default, starts the scan service with a callback that reports
 * the decoded value back through the bridge context. Any other value opens ScanProcessActivity in
 * the top application and sends no reply. Each method first offers the call to PatchProxy when
 * quickRedirect is set, and returns PatchProxy's result instead when it reports the call
 * supported.
 */
package com.alipay.m.scan;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.m.common.scan.extservice.ScanExtService;
import com.alipay.m.common.scan.huoyan.model.DecodeCallback;
import com.alipay.m.common.scan.huoyan.model.DecodeRequest;
import com.alipay.m.common.scan.huoyan.model.DecodeResult;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.scan.ui.ScanProcessActivity;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.lang.ref.WeakReference;

/**
 * H5 scan plugin
 */
public class H5ScanPlugin extends H5SimplePlugin {
    public static final String TAG = "H5ScanPlugin";
    public static final String SCAN = "scan";
    private static final String ACTION_SCAN = "scan";

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Adds "scan" as the only action this plugin registers with the filter.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        if (quickRedirect == null || !PatchProxy.proxy(new Object[]{filter}, this, quickRedirect, false, "1", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            filter.addAction(SCAN);
        }
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext bridgeContext) {
        if (quickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, quickRedirect, false, "2", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        //get the action
        String action = event.getAction();
        // Events with any other action are ignored, yet the method still returns true below.
        if (SCAN.equals(action)) {
            startScan(event, bridgeContext);
        }
        return true;
    }

    /**
     * 唤起扫一扫
     */
    private void startScan(H5Event event, final H5BridgeContext bridgeContext) {
        if (quickRedirect == null || !PatchProxy.proxy(new Object[]{event, bridgeContext}, this, quickRedirect, false, "3", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            // A missing actionType falls back to "scan", so a bare scan call takes the callback
            // path; an actionType of "route", for example, takes the else branch.
            String actionType = H5Utils.getString(event.getParam(), "actionType", SCAN);
            if (TextUtils.equals(actionType, SCAN)) {
                ScanExtService scanService = (ScanExtService) AlipayMerchantApplication.getInstance()
                        .getMicroApplicationContext().getExtServiceByInterface(ScanExtService.class.getName());
                WeakReference<Activity> weakReference = AlipayMerchantApplication.getInstance().getMicroApplicationContext()
                        .getTopActivity();
                // If the service is not found, or there is no top activity or it has been
                // collected, the method ends without starting a scan and without sending any
                // bridge result.
                if (scanService != null && weakReference != null) {
                    Activity activity = weakReference.get();
                    if (activity != null) {
                        final DecodeRequest request = DecodeRequest.getSimpleRequest(false);
                        request.setScanTipText(AlipayMerchantApplication.getInstance().getMicroApplicationContext().getApplicationContext().getResources().getString(R.string.kb_title_scan_tips));
                        scanService.startScanWithCallback(activity, request, new DecodeCallback() {
                            // This callback keeps its own static quickRedirect, separate from the
                            // plugin's, and its three methods check this one.
                            public static ChangeQuickRedirect quickRedirect;
                            @Override
                            public boolean onDecodeResult(DecodeResult result, int type) {
                                if (quickRedirect != null) {
                                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{result, Integer.valueOf(type)}, this, quickRedirect, false, "4", new Class[]{DecodeResult.class, Integer.TYPE}, Boolean.TYPE);
                                    if (proxy.isSupported) {
                                        return ((Boolean) proxy.result).booleanValue();
                                    }
                                }
                                H5Log.d(TAG, "onDecodeResult...");
                                if (result != null) {
                                    H5Log.d(TAG, "DecodeResult getValueType-" + result.getValueType() + "; the value-" + result.getValue());
                                    // Type 1 sends the value under "qrCode" and type 2 under
                                    // "barCode"; for example, type 2 with value "6901234567892"
                                    // sends ("barCode", "6901234567892"). Any other type sends
                                    // nothing.
                                    switch (result.getValueType()) {
                                        case 1:
                                            bridgeContext.sendBridgeResult("qrCode", result.getValue());
                                            break;
                                        case 2:
                                            bridgeContext.sendBridgeResult("barCode", result.getValue());
                                            break;
                                    }
                                } else {
                                    // A null result gets the same reply as a cancel: ("error",
                                    // "11").
                                    bridgeContext.sendBridgeResult("error", "11");
                                }
                                // False is returned for every outcome, including a null result.
                                return false;
                            }

                            @Override
                            public void onDcodeCancel() {
                                if (quickRedirect == null || !PatchProxy.proxy(new Object[0], this, quickRedirect, false, "5", new Class[0], Void.TYPE).isSupported) {
                                    H5Log.d(TAG, "onDcodeCancel...");
                                    // This is the same error pair sent for a null decode result,
                                    // so the page receives an identical reply in both cases.
                                    bridgeContext.sendBridgeResult("error", "11");
                                }
                            }

                            @Override
                            public void onDecodeStart() {
                                if (quickRedirect == null || !PatchProxy.proxy(new Object[0], this, quickRedirect, false, "6", new Class[0], Void.TYPE).isSupported) {
                                    H5Log.d(TAG, "onDecodeStart...");
                                }
                            }
                        });
                    }
                }
            } else {
                // For a non-scan actionType, ScanProcessActivity is opened inside the current top
                // application, and no reply is ever sent to the bridge context.
                Intent intent = new Intent(AlipayMerchantApplication.getInstance().getApplicationContext(), ScanProcessActivity.class);
                LoggerFactory.getTraceLogger().info(TAG, " scan plugin");
                AlipayMerchantApplication.getInstance().getMicroApplicationContext()
                        .startActivity(AlipayMerchantApplication.getInstance().getMicroApplicationContext().getTopApplication(), intent);
            }
        }
    }
}
