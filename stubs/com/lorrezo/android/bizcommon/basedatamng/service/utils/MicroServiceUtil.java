// Stand-in for the host's base data helpers: finds a service in the shared context.
package com.lorrezo.android.bizcommon.basedatamng.service.utils;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class MicroServiceUtil {
    public static Object getExtServiceByInterface(Class<?> serviceInterface) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(serviceInterface.getName());
    }
}
