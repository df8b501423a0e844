/*
 * Unit tests for the module's helpers: Helper's page jumps, preferences and voucher-code check,
 * UrlParseUtils' parsing, and EventReport's log line. They also check that a hot-patch redirect
 * set on UrlParseUtils.quickRedirect replaces only the method numbers it supports. Output is
 * checked through Printed, where each log line carries a level letter and a tag.
 */
package com.alipay.m.scan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.scan.Printed;
import com.lorrezo.android.bizcommon.basedatamng.service.BaseDataAccessService;
import com.lorrezo.android.bizcommon.basedatamng.service.interfaces.BizType;
import com.lorrezo.android.bizcommon.basedatamng.service.model.ValeConfigGroupVO;
import com.lorrezo.android.bizcommon.basedatamng.service.model.ValeConfigVO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public Printed printed = new Printed();

    @Test
    public void jumpToPageWrapsByScheme() {
        Helper.jumpToPage("http://a.example.com/p?q=1");
        Helper.jumpToPage("tel:10086");
        Helper.jumpToPage("alipaym://platformapi/startapp?appId=1");
        Helper.jumpToPage("");
        Helper.jumpToPage("no-scheme");
        // Web URLs go through openurl and tel URIs through tel, both encoded; alipaym URLs pass
        // unchanged. An empty string and a string with no scheme open nothing. Helper's own debug
        // lines are removed before the comparison.
        assertEquals("I/MSchemeService: process alipaym://platformapi/openurl?url=http%3A%2F%2Fa.example.com%2Fp%3Fq%3D1\n"
                + "I/MSchemeService: process alipaym://platformapi/tel?url=tel%3A10086\n"
                + "I/MSchemeService: process alipaym://platformapi/startapp?appId=1\n",
                printed.text().replaceAll("D/Helper: .*\n", ""));
    }

    @Test
    public void preferencesReadTrueUntilSet() {
        // A key never set reads true, so the first-run flag starts out true.
        assertTrue(Helper.getBoolean(Helper.IS_FIRST));
        Helper.setBoolean(Helper.IS_FIRST, false);
        assertFalse(Helper.getBoolean(Helper.IS_FIRST));
    }

    @Test
    public void voucherCodesByDefaultLengthsWithoutDataService() {
        // With no data service registered, the default rule applies: 12 digits make a voucher code
        // and 13 do not.
        AlipayMerchantApplication.getInstance().getMicroApplicationContext()
                .registerService(BaseDataAccessService.class.getName(), null);
        assertTrue(Helper.isNumeric("1234567890123"));
        assertFalse(Helper.isNumeric("12345a"));
        assertTrue(Helper.isVoucherCode("123456789012"));
        assertFalse(Helper.isVoucherCode("1234567890123"));
    }

    @Test
    public void voucherConfigSwitchesAndReplacesPattern() {
        BaseDataAccessService data = (BaseDataAccessService) AlipayMerchantApplication.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(BaseDataAccessService.class.getName());
        // openSwitch=false turns the check off, so even 12 digits fail.
        data.putData(BizType.Config, "cashier_configs", Collections.singletonList(group("openSwitch", "false")));
        assertFalse(Helper.isVoucherCode("123456789012"));
        // New config replaces the earlier group, so the switch is on again and voucherPattern
        // alone decides: 13 digits now match and 12 do not.
        data.putData(BizType.Config, "cashier_configs", Collections.singletonList(group("voucherPattern", "[0-9]{13}")));
        assertTrue(Helper.isVoucherCode("1234567890123"));
        assertFalse(Helper.isVoucherCode("123456789012"));
    }

    /**
     * One config group holding a single key/value entry.
     */
    private static ValeConfigGroupVO group(String key, String content) {
        ValeConfigVO config = new ValeConfigVO();
        config.configKey = key;
        config.configContent = content;
        ValeConfigGroupVO group = new ValeConfigGroupVO();
        group.configs = Arrays.asList(config);
        return group;
    }

    @Test
    public void urlParsing() {
        // getUrlPage keeps everything before the ?, case and port included. getUrlParams splits on
        // & and on the first =, lowercases keys so that A=Xy overwrites a=1, and gives empty
        // values for b= and for c. It skips the empty pair between &&, and d keeps 4=5 whole.
        String url = "Host:80/P?a=1&A=Xy&b=&c&&d=4=5";
        assertEquals("Host:80/P", UrlParseUtils.getUrlPage(url));
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("a", "Xy");
        expected.put("b", "");
        expected.put("c", "");
        expected.put("d", "4=5");
        assertEquals(expected, UrlParseUtils.getUrlParams(url));
        // Without a ?, the page is null and the params are empty.
        assertNull(UrlParseUtils.getUrlPage("host/p"));
        assertTrue(UrlParseUtils.getUrlParams("host/p").isEmpty());
    }

    @Test
    public void behavorEventHandsAllFieldsToLogger() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("result", "S");
        params.put("errorCode", "7");
        EventReport.behavorEvent("UC_1", "seed", params);
        // The whole output is compared: one B-level line, with params in the map's insertion
        // order.
        assertEquals("B/Behavor: caseId=UC_1 seedId=seed params={result=S, errorCode=7}\n", printed.text());
    }

    @Test
    public void redirectTakesOnlyItsMethods() {
        try {
            // The redirect claims only method number 50, which the expected results show to be
            // getUrlPage; getUrlParams is not claimed and runs its own code.
            UrlParseUtils.quickRedirect = new ChangeQuickRedirect() {
                @Override
                public boolean supports(String methodNumber) {
                    return "50".equals(methodNumber);
                }

                @Override
                public Object dispatch(String methodNumber, Object target, Object[] args) {
                    // args[0] is the URL passed in, so getUrlPage("a?b") gives "patched a?b".
                    return "patched " + args[0];
                }
            };
            assertEquals("patched a?b", UrlParseUtils.getUrlPage("a?b"));
            assertEquals("1", UrlParseUtils.getUrlParams("a?b=1").get("b"));
        } finally {
            // Reset in finally because the field is static and would otherwise patch later tests.
            UrlParseUtils.quickRedirect = null;
        }
    }
}
