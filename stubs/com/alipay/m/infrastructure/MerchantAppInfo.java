// Stand-in for the host's app info: its product id, channel and version.
package com.alipay.m.infrastructure;

import android.content.Context;
import android.content.pm.PackageManager;

public class MerchantAppInfo {
    private static MerchantAppInfo instance;
    private final String productID;
    private final String mChannels;
    private final String mProductVersion;

    public MerchantAppInfo(Context context, String productID, String channels) throws PackageManager.NameNotFoundException {
        this.productID = productID;
        this.mChannels = channels;
        this.mProductVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        instance = this;
    }

    public static MerchantAppInfo getInstance() {
        return instance;
    }

    public String getProductID() {
        return productID;
    }

    public String getmChannels() {
        return mChannels;
    }

    public String getmProductVersion() {
        return mProductVersion;
    }
}
