// Stand-in for the host's RPC service: its proxies call the servers it was given, in process.
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.rpc.RpcException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public class RpcService {
    private final Object[] servers;

    public RpcService(Object... servers) {
        this.servers = servers;
    }

    /** A proxy to the server implementing the facade; a server-side exception reaches the caller as RpcException. */
    public <T> T getRpcProxy(Class<T> facade) {
        for (final Object server : servers) {
            if (facade.isInstance(server)) {
                return facade.cast(Proxy.newProxyInstance(facade.getClassLoader(), new Class[]{facade},
                        (proxy, method, args) -> {
                            try {
                                return method.invoke(server, args);
                            } catch (InvocationTargetException e) {
                                throw new RpcException(RpcException.SERVER_ERROR, String.valueOf(e.getCause()));
                            }
                        }));
            }
        }
        return null;
    }
}
