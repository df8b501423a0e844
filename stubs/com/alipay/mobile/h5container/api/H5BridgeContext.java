// Stand-in for the web container: where a plug-in sends its result back to the page.
package com.alipay.mobile.h5container.api;

public interface H5BridgeContext {
    void sendBridgeResult(String key, Object value);
}
