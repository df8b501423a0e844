// Stand-in for the host's logging library: each logger prints one line per call to standard output.
package com.alipay.mobile.common.logging.api;

import com.alipay.m.infrastructure.log.LogCatLog;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

public class LoggerFactory {
    private static final TraceLogger TRACE_LOGGER = new TraceLogger();
    private static final BehavorLogger BEHAVOR_LOGGER = new BehavorLogger();
    private static final MonitorLogger MONITOR_LOGGER = new MonitorLogger();

    public static TraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }

    public static BehavorLogger getBehavorLogger() {
        return BEHAVOR_LOGGER;
    }

    public static MonitorLogger getMonitorLogger() {
        return MONITOR_LOGGER;
    }

    public static class TraceLogger {
        public void debug(String tag, String msg) {
            LogCatLog.d(tag, msg);
        }

        public void info(String tag, String msg) {
            LogCatLog.i(tag, msg);
        }

        public void error(String tag, Throwable t) {
            LogCatLog.e(tag, t);
        }
    }

    public static class BehavorLogger {
        public void event(String bizType, Behavor behavor) {
            LogCatLog.print("B", "Behavor", behavor.toString());
        }
    }

    public static class MonitorLogger {
        public void mtBizReport(String bizName, String subName, String failCode, Map<String, String> params) {
            LogCatLog.print("M", bizName, subName + " code=" + failCode + " params=" + params);
        }
    }
}
