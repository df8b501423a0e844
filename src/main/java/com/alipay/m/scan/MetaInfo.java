/*
 * Registers one application named ScanApp with the framework. The constructor makes it the entry
 * and describes it with the ScanApp class name and the id from getAPPID, which ScanApp also uses
 * to classify launch sources.
 */
package com.alipay.m.scan;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.BaseMetaInfo;
import com.alipay.mobile.framework.app.ApplicationDescription;

/**
 * ScanApp's MetaInfo description
 *
 */
public class MetaInfo extends BaseMetaInfo {
    public static final String APP_NAME = "ScanApp";
    public static ChangeQuickRedirect quickRedirect;

    public MetaInfo() {
        setEntry(APP_NAME);
        ApplicationDescription applicationDesc = new ApplicationDescription();
        applicationDesc.setName(APP_NAME);
        applicationDesc.setClassName("com.alipay.m.scan.app.ScanApp");
        applicationDesc.setAppId(getAPPID());
        addApplication(applicationDesc);
    }

    public static String getAPPID() {
        return "30001001";
    }
}
