// Stand-in for the route server, which can't be had: computes the route of a scanned code from the code itself.
package com.alipay.m.scan.rpc;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.m.scan.rpc.model.RouteCommandReq;
import com.alipay.m.scan.rpc.model.RouteInfos;
import com.alipay.m.scan.rpc.model.RouteRes;

import java.util.Collections;

public class RouteServer implements PaiPaiFacade {
    /** No route is known for a code without a scheme. */
    public static final int NO_ROUTE = 404;

    @Override
    public RouteRes route(RouteCommandReq req) {
        String code = req.decodeData.get("code");
        String scheme = Uri.parse(code).getScheme();
        RouteRes res = new RouteRes();
        if (scheme == null) {
            res.resultCode = NO_ROUTE;
            res.memo = "";
        } else if ("tel".equals(scheme)) {
            res.openType = "dlg";
            JSONArray btns = new JSONArray();
            btns.add(button("取消", new JSONObject()));
            btns.add(button("呼叫", new JSONObject().fluentPut("url", code)));
            res.memo = new JSONObject().fluentPut("title", "拨打电话")
                    .fluentPut("msg", Uri.parse(code).getSchemeSpecificPart()).fluentPut("btns", btns).toJSONString();
        } else {
            RouteInfos info = new RouteInfos();
            info.method = scheme.equals("http") || scheme.equals("https") ? "webview" : "native";
            info.uri = code;
            res.success = true;
            res.routeInfos = JSON.toJSONString(Collections.singletonList(info));
        }
        return res;
    }

    private static JSONObject button(String txt, JSONObject act) {
        return new JSONObject().fluentPut("txt", txt).fluentPut("act", act);
    }
}
