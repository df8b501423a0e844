/*
 * Runs a code-decoding fragment and acts on the first value it decodes. onCreate builds a
 * DecodeRequest and places an OcrDecodeFragment, which calls back into onDecodeResult. That
 * callback takes one of three paths. Hot-patch QR URLs are rewritten into a dynamic-release scheme
 * URI and handed to MSchemeService. Voucher codes open a dialog that points to the coupons page.
 * Any other value is packed into a RouteCommandReq and sent through an AsyncTask to the
 * PaiPaiFacade route RPC, whose reply is parsed on the main thread into a URI to open or into an
 * error toast, alert or server-described dialog. The decodeCount field makes only the first
 * non-empty result act, and most paths end by finishing the activity.
 */
package com.alipay.m.scan.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.m.common.component.BaseMerchantFragmentActivity;
import com.alipay.m.common.scan.huoyan.model.DecodeCallback;
import com.alipay.m.common.scan.huoyan.model.DecodeRequest;
import com.alipay.m.common.scan.huoyan.model.DecodeResult;
import com.alipay.m.common.scan.huoyan.ui.OcrDecodeFragment;
import com.alipay.m.common.util.StringUtil;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.infrastructure.MerchantAppInfo;
import com.alipay.m.infrastructure.log.LogCatLog;
import com.alipay.m.infrastructure.service.MSchemeService;
import com.alipay.m.scan.R;
import com.alipay.m.scan.rpc.PaiPaiFacade;
import com.alipay.m.scan.rpc.model.RouteCommandReq;
import com.alipay.m.scan.rpc.model.RouteInfos;
import com.alipay.m.scan.rpc.model.RouteRes;
import com.alipay.m.scan.utils.EventReport;
import com.alipay.m.scan.utils.Helper;
import com.alipay.m.scan.utils.UrlParseUtils;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.monitor.track.TrackPageConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二维码、一维码扫描解析展示页面
 * 无论是自己扫描，还是从相册中选取都走此逻辑
 *
 */
public class ScanProcessActivity extends BaseMerchantFragmentActivity implements DecodeCallback, TrackPageConfig {
    public static final String TAG = "ScanProcessActivity";
    /**
     * Used both in onCreate's setPageSpmid and in getPageSpmId, so the page id reported for
     * tracking is the same in both places.
     */
    public static final String APPSCAN_COMMON_PAGE = "a53.b147";

	private FragmentManager fragmentManager;

    /**
     * 选择从相册扫描的二维码
     * 解析结果是否需要回调给上一个页面
     */
    private boolean withCallback = true;
    
    /**
     * Created once and reused for the route call. fillRouteRequest overwrites every field it sets,
     * so a reused instance carries no old code or context into a new request.
     */
    RouteCommandReq mRouteCommandReq = new RouteCommandReq();
    //只处理调一次回调接口
    private int decodeCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageSpmid(APPSCAN_COMMON_PAGE);
        setContentView(R.layout.kb_scan_process);
        fragmentManager = getSupportFragmentManager();
        // The restored flag must be read before startScanView, because buildDecodeRequest decides
        // the result type from it. Without a saved bundle the field keeps its initial true.
        if(savedInstanceState != null){
            withCallback = savedInstanceState.getBoolean("key_scan_with_callback", true);
        }
        startScanView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
 
    @Override
    public void onBackPressed() {
        // Finishes the whole activity instead of popping the back-stack entry that startScanView
        // added, so one back press always leaves the scan screen.
        finishActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so super.onKeyDown does not handle it a second
        // time after finishActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onResume() {
        super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
	}

    /**
     * 启动二维码扫描扫描过程
     */
    public void startScanView() {
        //开始扫描
        DecodeRequest decodeRequest = buildDecodeRequest();
        // Each call replaces whatever fragment is in R.id.scan_fragment and pushes a back-stack
        // entry. A new request therefore replaces the old one rather than stacking a second
        // fragment.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //扫描解析
        OcrDecodeFragment decodeFragment = OcrDecodeFragment.getInstance(decodeRequest);
        transaction.replace(R.id.scan_fragment, decodeFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onDcodeCancel() {
    }

    @Override
    public void onDecodeStart() {
    }

    @Override
    public boolean onDecodeResult(DecodeResult result, int cost) {
        // Acts only on the first non-empty result. For example, once a QR value has been handled,
        // decodeCount is 1 and a second callback returns immediately without routing again. This
        // method always returns true.
        if (StringUtil.isEmpty(result.getValue()) || decodeCount >= 1) {
            return true;
        }
        boolean isSync = true;
        //1、判断是否为热修复包，是的话则帮用户下载、安装、2、是否为代金券，3、其他情况，跳转到route接口
        if(result != null && result.getValueType() == 1 && isHotpatchUrl(result.getValue())) {
            LogCatLog.d(TAG, "current qr_code is hotpatch,the details patch url is:" + result.getValue());
            LogCatLog.d(TAG, "current qr_code is hotpatch,next step is downloadHotpatch");
            downloadHotpatch(result.getValue());
            decodeCount ++;
            return isSync;
        }else if(isVoucherCode(result.getValue())){
            showVoucherDialog();
            decodeCount ++;
            return isSync;
        } else{
            if (mRouteCommandReq == null) {
                mRouteCommandReq = new RouteCommandReq();
            }
            fillRouteRequest(result, mRouteCommandReq);
            // The RPC runs on an AsyncTask worker. A failure to start it is only logged, and
            // decodeCount is still incremented below, so the same scan is not retried.
            try {
                new ShopCodeRpcService().execute(mRouteCommandReq);
            }catch (Exception e){
                LogCatLog.i(TAG, "query bill summary fail");
            }
        }
        decodeCount ++;
        return isSync;
    }

    private DecodeRequest buildDecodeRequest() {
        // 解析请求
        DecodeRequest decodeRequest = new DecodeRequest();
        //解析数据来自相册
        decodeRequest.setFromAlbum(true);
        // Result type 1 is requested only when withCallback holds; otherwise the request keeps its
        // default result type.
        if (withCallback) {
            decodeRequest.setResultType(1);
        }
        decodeRequest.setUiType(0);
        decodeRequest.setScanTipText(AlipayMerchantApplication.getInstance()
            .getMicroApplicationContext().getApplicationContext().getResources().getString(R.string.kb_title_scan_tips));
        return decodeRequest;
    }

    private void fillRouteRequest(DecodeResult result, RouteCommandReq req) {
        DeviceInfo deviceInfo = DeviceInfo.createInstance(AlipayMerchantApplication.getInstance().getApplicationContext());
        // Maps the decode type onto the request: 2 means barcode and 1 means QR code, and every
        // other value, for example 0, falls through to CARD.
        if (result.getValueType() == 2) {
            req.paiType = Helper.BARCODE;
        } else if (result.getValueType() == 1){
            req.paiType = Helper.QRCODE;
        } else {
            req.paiType = Helper.CARD;
        }
        req.channelId = MerchantAppInfo.getInstance().getmChannels();
        // New maps are made on each fill, so entries from an earlier request cannot leak into a
        // reused RouteCommandReq.
        req.decodeData = new HashMap<String, String>();
        req.decodeData.put("code", result.getValue());
        req.productContext = new HashMap<String, String>();
        //Scan中参数
        req.productContext.put("productId", MerchantAppInfo.getInstance().getProductID());
        req.productContext.put("productChannel", MerchantAppInfo.getInstance().getmChannels());
        req.productContext.put("clientId", deviceInfo.getClientId());
        // A fixed product tag is sent alongside the app's own product id, channel, client id and
        // version in the scan context.
        req.productContext.put("product", "lorrezo_merchant");
        req.productContext.put("productVersion", MerchantAppInfo.getInstance().getmProductVersion());
    }

    @Override
    public String getPageSpmId() {
        return APPSCAN_COMMON_PAGE;
    }

    @Override
    public Map<String, String> getExtParam() {
        return null;
    }

    @Override
    public boolean isTrackPage() {
        return true;
    }

    //客户端发送route接口请求
    private class ShopCodeRpcService extends AsyncTask<RouteCommandReq, String, RouteRes> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public RouteRes doInBackground(RouteCommandReq... params) {
            try {
                if (params[0] == null) {
                    return null;
                }
                RpcService rpcService = (RpcService) AlipayMerchantApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                if (rpcService != null) {
                    PaiPaiFacade paiPaiFacade = rpcService.getRpcProxy(PaiPaiFacade.class);
                    if (paiPaiFacade != null) {
                        return paiPaiFacade.route(params[0]);
                    }
                }
            } catch (RpcException e){
                LogCatLog.i("Resolution", "query fail");
                reportRouteEvent("F", String.valueOf(e.getCode()));
                Map<String, String> args = new HashMap<String, String>();
                args.put("REASON_CODE", e.getCode() + "");
                args.put("REASON_MSG", e.getMsg() + "");
                LoggerFactory.getMonitorLogger().mtBizReport("BIZ_SCAN_NETWORK", "SCAN_ROUTE_FAILED", e.getCode() + "", args);
                return null;
            }
            return null;
        }

        @Override
        public void onPostExecute(RouteRes result) {
            // onPostExecute runs on the UI thread, which lets the parser show toasts and dialogs.
            // openScheme ignores an empty URL, so on every failure path the activity stays open
            // behind the error UI.
            String url = parseRouteResult(result);
            openScheme(url);
        }
    }

    /**
     * Only the first RouteInfos entry counts. If its method is "native" or "webview", its uri is
     * returned and a success event is reported. Any other method, an empty list or empty
     * routeInfos yields "". For example, a list whose first entry has method "webview" returns
     * that entry's uri, even when later entries hold other routes.
     */
    private String parseRouteResult(RouteRes result) {
        String routeUrl = "";
        if(result == null){
            toast();
            return routeUrl;
        }

        try {
            if(result.success) {
                String routeInfos = result.routeInfos;
                if (StringUtils.isEmpty(routeInfos)) {
                    routeUrl = "";
                } else {
                    List<RouteInfos> routeInfoList = JSON.parseArray(routeInfos, RouteInfos.class);
                    if (routeInfoList == null || routeInfoList.size() == 0) {
                        routeUrl = "";
                    } else if (StringUtils.equals("native", routeInfoList.get(0).method)) {
                        routeUrl = routeInfoList.get(0).uri;
                        reportRouteEvent("S", "");
                    } else if (StringUtils.equals("webview", routeInfoList.get(0).method)) {
                        routeUrl = routeInfoList.get(0).uri;
                        reportRouteEvent("S", "");
                    } else {
                        routeUrl = "";
                    }
                }
            } else {
                //弹框提示
                reportRouteEvent("F", String.valueOf(result.resultCode));
                Map<String, String> args = new HashMap<String, String>();
                args.put("REASON_CODE", result.resultCode + "");
                args.put("REASON_MSG", result.memo + "");
                LoggerFactory.getMonitorLogger().mtBizReport("BIZ_SCAN_NETWORK", "SCAN_ROUTE_FAILED", result.resultCode + "", args);

                // When openType is "dlg", the memo is treated as JSON that describes a dialog.
                // Otherwise the memo itself is shown as plain alert text.
                if(result != null && StringUtils.equals(result.openType, "dlg")){
                    showRouteDialog(result);
                } else {
                    alert(result.memo);
                }
            }
        } catch (Exception x) {
            // A malformed routeInfos JSON lands here. The toast is shown and routeUrl is still "",
            // so nothing is opened.
            LogCatLog.i("Resolution", "parser json wrong");
            toast();
        }
        return routeUrl;
    }

    private void openScheme(String url){
        if(StringUtils.isEmpty(url)){
            return;
        }

        Uri uri = Uri.parse(url);
        // The whole URL is percent-encoded so that it survives as a single query value after
        // openUrlPrefix. Because startsWith("http") also matches https, both web schemes are
        // wrapped, while any other scheme is passed to MSchemeService unchanged.
        String encodeUrl = Uri.encode(uri.toString());
        if (uri.getScheme().startsWith("http")) {
            uri = Uri.parse(openUrlPrefix + encodeUrl);
        }
        LoggerFactory.getTraceLogger().debug(TAG, uri.toString());
        MSchemeService schemeService = (MSchemeService) AlipayMerchantApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(MSchemeService.class.getName());
        schemeService.process(uri);
        // Finishes after dispatching, so the scheme target replaces this screen.
        finishActivity();
    }

    private void reportRouteEvent(String result, String errorCode) {
        // result is "S" or "F". The errorCode key is added only when a non-empty code is given, so
        // success events carry no errorCode.
        Map<String, String> params=new HashMap<String, String>();
        params.put("result", result);
        if (!StringUtils.isEmpty(errorCode)) {
            params.put("errorCode", errorCode);
        }
        EventReport.behavorEvent("UC_SCAN_20160727_02", "scanRouteRPC", params);
    }

    /**
     * toast提示错误
     */
    public void toast() {
        // Uses the application's base context, so the toast can still show while this activity is
        // finishing. The toast is centered on screen.
        Toast toast = Toast.makeText(AlipayMerchantApplication.getInstance().getBaseContext(),
            getString(R.string.kb_error_alert),
            Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示错误提示框
     */
    public void alert(String memo) {
        // Falls back to a fixed "not a store code" message when memo is empty. Because the dialog
        // cannot be cancelled or touched away, only its single button, which finishes the
        // activity, closes it. If show() throws, the error toast is used instead.
        APNoticePopDialog requirementNotice = new APNoticePopDialog(this,
                null, StringUtil.isEmpty(memo)?"该码不是门店码":memo,
                "朕知道了", "");
        requirementNotice.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                finishActivity();
            }
        });
        try {
            requirementNotice.setCancelable(false);
            requirementNotice.setCanceledOnTouchOutside(false);
            requirementNotice.show();
        } catch (Exception e) {
            LogCatLog.e(getClass().getName(), e);
            toast();
        }
    }

    private void showVoucherDialog(){
        // The dialog is attached to the current top activity and is skipped when there is none or
        // it is finishing. The negative button just finishes. The positive button first jumps to
        // the coupons scene and then finishes.
        final Activity activity = Helper.getCurrentTopActivity();
        if (activity == null || activity.isFinishing())
            return;

        final AUNoticeDialog dialog = new AUNoticeDialog(activity, "想要收款或验券？", "请前往“首页-收款/验券“进行操作", "前往收款/验券", "取消", false);
        dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                finishActivity();
            }
        });
        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                Helper.jumpToPage("alipaym://platformapi/startApp?appId=30000013&scene=coupons");
                finishActivity();
            }
        });
        dialog.show();
    }

    /**
     * Expects memo to be JSON with title, msg and a btns array. With one button it fills only the
     * positive side. With two buttons the first becomes the negative side and the second the
     * positive. Any other count leaves both texts and URLs null. An empty memo, unparsable JSON or
     * no usable top activity returns silently, and the activity stays open.
     */
    private void showRouteDialog(RouteRes result) {
        if (result == null || StringUtils.isEmpty(result.memo)) {
            return ;
        }

        JSONObject json = null;
        try {
            json = JSONObject.parseObject(result.memo);
        } catch(Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        if(json == null) {
            return;
        }

        final Activity activity = Helper.getCurrentTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String negativeUrl = null;
        String positiveUrl = null;
        String negativeText = null;
        String positiveText = null;

        if(json.getJSONArray("btns") != null){
            if(json.getJSONArray("btns").size() == 1){
                positiveText = json.getJSONArray("btns").getJSONObject(0).getString("txt");
                positiveUrl = json.getJSONArray("btns").getJSONObject(0).getJSONObject("act").getString("url");
            } else if(json.getJSONArray("btns").size() == 2){
                negativeText = json.getJSONArray("btns").getJSONObject(0).getString("txt");
                negativeUrl = json.getJSONArray("btns").getJSONObject(0).getJSONObject("act").getString("url");
                positiveText = json.getJSONArray("btns").getJSONObject(1).getString("txt");
                positiveUrl = json.getJSONArray("btns").getJSONObject(1).getJSONObject("act").getString("url");
            }
        }

        final AUNoticeDialog dialog = new AUNoticeDialog(activity, json.getString("title"), json.getString("msg"), positiveText, negativeText, false);
        dialog.show();

        // These final copies let the listeners capture the URLs. Each button dismisses when its
        // URL is empty and otherwise jumps to that URL, then always finishes the activity.
        final String finalPositiveUrl = positiveUrl;
        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                if (StringUtils.isEmpty(finalPositiveUrl)) {
                    dialog.dismiss();
                } else {
                    Helper.jumpToPage(finalPositiveUrl);
                }
                finishActivity();
            }
        });

        final String finalNegativeUrl = negativeUrl;
        dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                if (StringUtils.isEmpty(finalNegativeUrl)) {
                    dialog.dismiss();
                } else {
                    Helper.jumpToPage(finalNegativeUrl);
                }
                finishActivity();
            }
        });
        dialog.show();
    }


    private boolean isVoucherCode(String url){
        // Empty text is rejected here before Helper.isVoucherCode is called.
        return !TextUtils.isEmpty(url) && Helper.isVoucherCode(url);
    }


    //识别是否为热修复包
    private boolean isHotpatchUrl(String url) {
        // A value counts as a hot patch when its "type" query parameter contains "dynamicrelease".
        // Android's Uri throws on getQueryParameter for opaque URIs such as a plain text value,
        // and the catch turns that into false.
        if (!StringUtils.isEmpty(url)) {
            boolean isHotpatchUrl = false;

            Uri uri=Uri.parse(url);
            if(uri != null) {
                try{
                    String type = uri.getQueryParameter("type");
                    isHotpatchUrl = StringUtils.contains(type, "dynamicrelease");
                } catch (Exception e) {
                    isHotpatchUrl = false;
                }
            }
            return isHotpatchUrl;
        } else {
            return false;
        }
    }

    //下载热修复包，并且安装
    private void downloadHotpatch(String url) {
        // Converts the scanned URL into a launch URI and dispatches it. processHotpatch logs and
        // does nothing when buildHotpatchUri returns null.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                Uri patchUri = buildHotpatchUri(uri);
                processHotpatch(patchUri);
            }
        }
    }

    private void processHotpatch(Uri uri) {

        MSchemeService schemeService = (MSchemeService) AlipayMerchantApplication.getInstance()
            .getMicroApplicationContext().findServiceByInterface(MSchemeService.class.getName());
        // The notice toast is shown only after the URI was handed to the scheme service, and it
        // uses the application context so that it is not tied to this activity.
        if(schemeService != null && uri != null) {
            schemeService.process(uri);
            //在主页面进行Toast
            Toast toast = Toast.makeText(this.getApplicationContext(), "该二维码为热修复包," +
                    "正在加载补丁,10秒后请将APP压后台或杀进程以验证补丁包",
                Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            LogCatLog.e(TAG, "the schemeService or url is invalid");
        }
    }

    //把解析的url转化成对应的可跳转的url
    private Uri buildHotpatchUri(Uri uri) {
        Uri patchUri = null;
        try {
            if (uri != null && !StringUtils.isEmpty(uri.toString())) {
                // Copies only three query values from the scanned URL, under new key spellings:
                // rollback becomes rollBack, resid becomes resId, and md5 keeps its name. The page
                // part from UrlParseUtils.getUrlPage is appended URL-encoded as url. Any exception
                // leaves patchUri null.
                Map<String,String> paramsMap = UrlParseUtils.getUrlParams(uri.toString());
                StringBuilder uriBuilder = new StringBuilder();
                //dynamicRelease的appId为21000001
                uriBuilder.append("alipaym://platformapi/startapp?appId=21000001&type=dynamicrelease&bizType=HOTPATCH");
                if(paramsMap != null) {
                    if (paramsMap.containsKey("rollback")) {
                        uriBuilder.append("&rollBack=" + paramsMap.get("rollback"));
                    }
                    if (paramsMap.containsKey("md5")) {
                        uriBuilder.append("&md5=" + paramsMap.get("md5"));
                    }
                    if (paramsMap.containsKey("resid")) {
                        uriBuilder.append("&resId=" + paramsMap.get("resid"));
                    }
                }
                uriBuilder.append("&url=" + URLEncoder.encode(UrlParseUtils.getUrlPage(uri.toString())));
                LogCatLog.d(TAG, "the dynamicRelease package start url:" + uriBuilder.toString());
                patchUri = Uri.parse(uriBuilder.toString());
            }
        } catch (Exception e) {
            LogCatLog.e(TAG,e.toString());
        }
        return patchUri;
    }

    private void finishActivity() {
        // Several paths can reach this more than once, for example a dialog listener or
        // openScheme. The isFinishing check keeps finish() from being called again on an activity
        // that is already finishing.
        if(!isFinishing()){
            finish();
        }
    }

    /**
     * Prefix that openScheme puts in front of encoded http(s) URLs so that the scheme service
     * opens them.
     */
    private static final String openUrlPrefix = "alipaym://platformapi/openurl?url=";
}
