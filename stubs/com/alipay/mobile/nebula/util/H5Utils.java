// Stand-in for the web container's helpers.
package com.alipay.mobile.nebula.util;

import com.alibaba.fastjson.JSONObject;

public class H5Utils {
    /** The param's text under key, or fallback when the param or the key is absent. */
    public static String getString(JSONObject param, String key, String fallback) {
        String value = param == null ? null : param.getString(key);
        return value == null ? fallback : value;
    }
}
