// Stand-in for the host's log: prints one line per call to standard output.
package com.alipay.m.infrastructure.log;

public class LogCatLog {
    public static void d(String tag, String msg) {
        print("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        print("I", tag, msg);
    }

    public static void e(String tag, String msg) {
        print("E", tag, msg);
    }

    public static void e(String tag, Throwable t) {
        print("E", tag, String.valueOf(t));
    }

    public static void print(String level, String tag, String msg) {
        System.out.println(level + "/" + tag + ": " + msg);
    }
}
