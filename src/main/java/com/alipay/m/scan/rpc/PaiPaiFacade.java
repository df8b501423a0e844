/*
 * Remote call that turns a scanned-code request into a route result.
 */
package com.alipay.m.scan.rpc;

import com.alipay.m.scan.rpc.model.RouteCommandReq;
import com.alipay.m.scan.rpc.model.RouteRes;

/**
 * route service for the scanned code
 *
 */
public interface PaiPaiFacade {
    RouteRes route(RouteCommandReq req);
}
