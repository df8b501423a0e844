/*
 * One entry of RouteRes.routeInfos: how to open a target, and its URI.
 */
package com.alipay.m.scan.rpc.model;

/**
 * one route target
 *
 */
public class RouteInfos {
    /**
     * native or webview
     */
    public String method;
    public String uri;
}
