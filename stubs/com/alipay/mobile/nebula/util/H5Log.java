// Stand-in for the web container's log: prints one line per call to standard output.
package com.alipay.mobile.nebula.util;

import com.alipay.m.infrastructure.log.LogCatLog;

public class H5Log {
    public static void d(String tag, String msg) {
        LogCatLog.d(tag, msg);
    }
}
