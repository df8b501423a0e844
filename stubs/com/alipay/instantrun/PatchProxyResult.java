// Stand-in for the host's hot-patch loader: what PatchProxy.proxy answers.
package com.alipay.instantrun;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
