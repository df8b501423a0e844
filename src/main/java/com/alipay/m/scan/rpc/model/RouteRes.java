/*
 * Answer of PaiPaiFacade.route: a success flag and result code, the route targets as a JSON
 * string, or a dialog to show.
 */
package com.alipay.m.scan.rpc.model;

/**
 * route result
 *
 */
public class RouteRes {
    public boolean success;
    public int resultCode;
    /**
     * JSON array of RouteInfos
     */
    public String routeInfos;
    /**
     * "dlg": memo is a JSON dialog description (title, msg, btns)
     */
    public String openType;
    public String memo;
}
