/*
 * Request body for PaiPaiFacade.route, held in public fields: the scan kind, the client channel,
 * the decoded value and the product context.
 */
package com.alipay.m.scan.rpc.model;

import java.util.Map;

/**
 * route request: what was scanned and by which client
 *
 */
public class RouteCommandReq {
    /**
     * qrCode, barCode or card
     */
    public String paiType;
    public String channelId;
    /**
     * "code": the decoded value
     */
    public Map<String, String> decodeData;
    public Map<String, String> productContext;
}
