// Stand-in for the host's scheme service: the host would open the page; this prints the URI it is given.
package com.alipay.m.infrastructure.service;

import android.net.Uri;

import com.alipay.m.infrastructure.log.LogCatLog;

public class MSchemeService {
    public void process(Uri uri) {
        LogCatLog.i("MSchemeService", "process " + uri);
    }
}
