/*
 * Static helpers for the scan feature: a private preference store of boolean flags, lookup of the
 * current top activity, routing of scanned text to the scheme service, and checks for all-digit
 * strings and voucher codes. jumpToPage rewrites http and tel URLs into in-app scheme URLs before
 * handing them on. isVoucherCode reads its switch and regular expression from the
 * "cashier_configs" base-data config when it is available, and otherwise uses built-in defaults.
 * Each method first offers the call to PatchProxy when quickRedirect is set.
 */
package com.alipay.m.scan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.infrastructure.service.MSchemeService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.bizcommon.basedatamng.service.BaseDataAccessService;
import com.lorrezo.android.bizcommon.basedatamng.service.interfaces.BizType;
import com.lorrezo.android.bizcommon.basedatamng.service.model.DataRequest;
import com.lorrezo.android.bizcommon.basedatamng.service.model.ValeConfigGroupVO;
import com.lorrezo.android.bizcommon.basedatamng.service.model.ValeConfigVO;
import com.lorrezo.android.bizcommon.basedatamng.service.utils.MicroServiceUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Pattern;

/**
 * helper class for scan.
 *
 */
public class Helper {

    /**
     * Name of the private preference file that getBoolean and setBoolean both use.
     */
    public static String APP_SCAN_SHAREP = "app_scan_sharep";
    public static String IS_FIRST = "is_first";
    public static String QRCODE = "qrCode";
    public static String BARCODE = "barCode";
    public static String CARD = "card";
    public static final String KEY_SCAN_TYPE = "key_scan_type";

    public static ChangeQuickRedirect quickRedirect;
    /**
     * 打开普通页面### URL前缀
     */
    private static final String OPEN_URL_PREFIX = "alipaym://platformapi/openurl?url=";
    /**
     * 拨打电话### URL前缀
     */
    private static final String TEL_URL_PREFIX = "alipaym://platformapi/tel?url=";

    /**
     * @param key key参数
     * @return 保存的值，默认true
     */
    public static boolean getBoolean(String key) {
        if (quickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, quickRedirect, true, "43", new Class[]{String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        SharedPreferences sharedPreferences  = LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences(APP_SCAN_SHAREP, Context.MODE_PRIVATE);
        // An absent key reads as true, so a flag stays true until setBoolean stores false.
        return sharedPreferences.getBoolean(key, true);
    }

    public static void setBoolean(String key, boolean value) {
        if (quickRedirect == null || !PatchProxy.proxy(new Object[]{key, Boolean.valueOf(value)}, null, quickRedirect, true, "44", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            SharedPreferences.Editor editor = LauncherApplicationAgent.getInstance().getApplicationContext()
                    .getSharedPreferences(APP_SCAN_SHAREP, Context.MODE_PRIVATE).edit();
            // commit writes the change synchronously before returning.
            editor.putBoolean(key, value).commit();
        }
    }

    public static Activity getCurrentTopActivity() {
        Activity activity;
        if (quickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, "45", new Class[0], Activity.class);
            if (proxy.isSupported) {
                return (Activity) proxy.result;
            }
        }
        WeakReference<Activity> weakReference = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();
        // Returns null when there is no top activity reference or the activity has been collected.
        if (weakReference != null && (activity = weakReference.get()) != null) {
            return activity;
        }
        return null;
    }

    /**
     * 扫码信息跳转
     *
     * @param url url
     */
    public static void jumpToPage(String url) {
        if (quickRedirect == null || !PatchProxy.proxy(new Object[]{url}, null, quickRedirect, true, "46", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Null or empty input is ignored.
            if (StringUtils.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            //外部schme的解析
            if (uri.getScheme() != null) {
                final String encodeUrl = Uri.encode(uri.toString());
                // startsWith also catches https, so an https URL becomes OPEN_URL_PREFIX followed
                // by the encoded URL. Schemes that start with neither "http" nor "tel" are passed
                // on unchanged.
                if (uri.getScheme().startsWith("http")) {
                    uri = Uri.parse(OPEN_URL_PREFIX + encodeUrl);
                } else if (uri.getScheme().startsWith("tel")) {
                    uri = Uri.parse(TEL_URL_PREFIX + encodeUrl);
                }
                LoggerFactory.getTraceLogger().debug("Helper", uri.toString());
                MSchemeService mSchemeService = (MSchemeService) AlipayMerchantApplication.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(MSchemeService.class.getName());
                mSchemeService.process(uri);
            }
        }
    }

    public static boolean isNumeric(String str) {
        if (quickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, quickRedirect, true, "47", new Class[]{String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        //纯数字
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    private static boolean matchesPattern(String str, String regex) {
        if (quickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, regex}, null, quickRedirect, true, "48", new Class[]{String.class, String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // matches requires the whole string to fit the pattern, not just a part of it, and the
        // pattern is compiled on each call.
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * 是否为核销码
     */
    public static boolean isVoucherCode(String str) {
        if (quickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, quickRedirect, true, "49", new Class[]{String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // These defaults apply when the service or config is missing: the check is on and accepts
        // 12, 14, 15 or 16 digits, so a 13-digit code is rejected.
        boolean openSwitch = true;
        String voucherPattern = "([0-9]{12}|[0-9]{14}|[0-9]{15}|[0-9]{16})$";
        BaseDataAccessService baseDataAccessService = (BaseDataAccessService) MicroServiceUtil.getExtServiceByInterface(BaseDataAccessService.class);
        if (baseDataAccessService != null) {
            List<ValeConfigGroupVO> valeConfigGroupVOList = baseDataAccessService.getDataByRequest(new DataRequest.Builder().setBizType(BizType.Config).setBizKey("cashier_configs").build());
            if (valeConfigGroupVOList != null && !valeConfigGroupVOList.isEmpty()) {
                // Only the first config group is read, and when a key appears more than once the
                // last entry wins.
                List<ValeConfigVO> valeConfigVOList = valeConfigGroupVOList.get(0).configs;
                for (ValeConfigVO valeConfigVO : valeConfigVOList) {
                    // parseBoolean gives true only for "true", ignoring case; any other content
                    // turns the check off.
                    openSwitch = valeConfigVO.configKey.equals("openSwitch") ? Boolean.parseBoolean(valeConfigVO.configContent) : openSwitch;
                    voucherPattern = valeConfigVO.configKey.equals("voucherPattern") ? valeConfigVO.configContent : voucherPattern;
                }
            }
        }
        // A switched-off check or an empty configured pattern makes every string fail.
        if (openSwitch && !TextUtils.isEmpty(voucherPattern)) {
            return matchesPattern(str, voucherPattern);
        }
        return false;
    }
}
