package com.alipay.m.scan.utils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 对url的一些简单的解析<br>
 *
 */
public class UrlParseUtils {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * @param url "host:port/path?query"中"host:port/path"
     */
    public static String getUrlPage(String url) {
        String result = null;
        if (quickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, quickRedirect, true, "50", new Class[]{String.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // url must not be null. Its case is kept.
        url = url.trim();
        String[] parts = url.split("[?]");
        // Returns null when there is no "?". For example, "Host:80/P?a=1" gives "Host:80/P".
        if (url.length() > 0 && parts.length > 1 && parts[0] != null) {
            result = parts[0];
        }
        return result;
    }

    /**
     * @param url "host:port/path?query"中"query"
     */
    private static String getUrlQuery(String url) {
        String result = null;
        if (quickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, quickRedirect, true, "51", new Class[]{String.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        url = url.trim();
        String[] parts = url.split("[?]");
        // Only the text between the first and second "?" is kept. Anything after a second "?" is
        // dropped.
        if (url.length() > 1 && parts.length > 1 && parts[1] != null) {
            result = parts[1];
        }
        return result;
    }

    /**
     * @param url host:port/path?query query中&key=value
     */

    public static Map<String, String> getUrlParams(String url) {
        if (quickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, quickRedirect, true, "52", new Class[]{String.class}, Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        String query = getUrlQuery(url);

        if (query != null) {
            for (String param : query.split("[&]")) {
                // Example: "x?A=1&b&c=2=3" gives {a=1, b="", c=2=3}: keys are lowercased, values keep
                // their case. A repeated key keeps its last value.
                String pairs[] = param.split("[=]", 2);
                if (pairs.length > 1) {
                    String key = pairs[0].toLowerCase();
                    String value = pairs[1];
                    map.put(key, value);
                } else {
                    // Empty segments, such as those from "&&", are skipped.
                    if (!"".equals(pairs[0])) {
                        String key = pairs[0].toLowerCase();
                        map.put(key, "");
                    }
                }
            }
        }
        return map;
    }
}
