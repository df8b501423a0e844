/*
 * Sends one behavior event to the logging framework. The case id and seed id are set on a Behavor,
 * each map entry is copied as an extended parameter, and the event is passed to the behavior
 * logger.
 */
package com.alipay.m.scan.utils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

/**
 * event report for monitoring
 *
 */
public class EventReport {
    public static ChangeQuickRedirect quickRedirect;

    public static void behavorEvent(String caseId, String seedId, Map<String,String> paramMap) {
        if (quickRedirect == null || !PatchProxy.proxy(new Object[]{caseId, seedId, paramMap}, null, quickRedirect, true, "42", new Class[]{String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            Behavor event = new Behavor();
            event.setUserCaseID(caseId);
            //设置事件名称
            event.setSeedID(seedId);
            //设置自定义扩展参数
            for (Map.Entry<String,String> entry:paramMap.entrySet()){
                event.addExtParam(entry.getKey(),entry.getValue());
            }
            //发送行为事件
            LoggerFactory.getBehavorLogger().event(null,event);
        }
    }
}
