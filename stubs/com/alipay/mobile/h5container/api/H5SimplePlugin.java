// Stand-in for the web container: the base of a plug-in, which registers actions and handles their events.
package com.alipay.mobile.h5container.api;

public abstract class H5SimplePlugin {
    public abstract void onPrepare(H5EventFilter filter);

    public abstract boolean handleEvent(H5Event event, H5BridgeContext bridgeContext);
}
