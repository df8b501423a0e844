// Stand-in for the host's hot-patch loader: hands a guarded call to the installed redirect when it takes it.
package com.alipay.instantrun;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
                                         String methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.supports(methodNumber)) {
            result.isSupported = true;
            result.result = redirect.dispatch(methodNumber, isStatic ? null : target, args);
        }
        return result;
    }
}
