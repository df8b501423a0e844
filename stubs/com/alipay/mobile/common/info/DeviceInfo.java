// Stand-in for the host's device info: the client id is the device's own id.
package com.alipay.mobile.common.info;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {
    private final String clientId;

    private DeviceInfo(String clientId) {
        this.clientId = clientId;
    }

    public static DeviceInfo createInstance(Context context) {
        return new DeviceInfo(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public String getClientId() {
        return clientId;
    }
}
