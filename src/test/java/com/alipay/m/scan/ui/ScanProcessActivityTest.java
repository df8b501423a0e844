/*
 * Exercises ScanProcessActivity through its decoder. Each read() is followed by settle(); then the
 * latest dialog, the latest toast and the printed log lines show what the page did. The cases
 * cover the page's first state, a hot-patch URL, voucher codes and their dialog, route results
 * that jump, show a dialog or fail, and a route call that throws. Page jumps appear as
 * MSchemeService "process" lines in the printed text.
 */
package com.alipay.m.scan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.scan.Printed;
import com.alipay.m.scan.R;
import com.alipay.m.scan.ScanExample;
import com.alipay.m.scan.rpc.PaiPaiFacade;
import com.alipay.mobile.framework.service.common.RpcService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanProcessActivityTest {
    @Rule
    public Printed printed = new Printed();

    private ScanProcessActivity page;

    @Before
    public void openPage() {
        // Each test gets a fresh page from a bare intent with no extras; open() also points
        // AsyncTasks at the background executor.
        page = ScanExample.open(new Intent(RuntimeEnvironment.getApplication(), ScanProcessActivity.class));
    }

    /**
     * Returns the latest dialog, which may belong to an earlier read if this one showed none.
     */
    private AlertDialog read(String code, int codeType) throws Exception {
        ScanExample.camera(page).read(code, codeType);
        ScanExample.settle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * A click can start more work, so everything is settled again.
     */
    private void click(AlertDialog dialog, int which) throws Exception {
        dialog.getButton(which).performClick();
        ScanExample.settle();
    }

    @Test
    public void pageShowsDecoderAndBackFinishes() {
        assertNotNull(ScanExample.camera(page));
        assertTrue(ScanExample.showsTip(page));
        // The page reports its spm through setPageSpmid, which logs it.
        assertTrue(printed.text().contains("page spm a53.b147"));
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void hotpatchCodeStartsPatchApp() throws Exception {
        read("https://cdn.example.com/Patch.zip?type=dynamicrelease&md5=AB12&resId=7&rollBack=true", 1);
        assertTrue(printed.text().contains("process alipaym://platformapi/startapp?appId=21000001&type=dynamicrelease"
                + "&bizType=HOTPATCH&rollBack=true&md5=AB12&resId=7&url=https%3A%2F%2Fcdn.example.com%2FPatch.zip"));
        // A long toast is shown as well.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void voucherCodeDialogJumpsToCoupons() throws Exception {
        // Twelve digits make a voucher code under the default rule (see UtilsTest), so the page
        // asks with a dialog.
        AlertDialog dialog = read("123456789012", 1);
        assertEquals("想要收款或验券？", shadowOf(dialog).getTitle());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens app 30000013 at the coupons scene, and the page finishes.
        assertTrue(printed.text().contains("process alipaym://platformapi/startApp?appId=30000013&scene=coupons"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void voucherDialogNegativeFinishes() throws Exception {
        // This 14-digit barcode also brings up the voucher dialog; its negative button finishes
        // the page without opening anything.
        click(read("12345678901234", 2), DialogInterface.BUTTON_NEGATIVE);
        // No MSchemeService line means no page was opened.
        assertFalse(printed.text().contains("MSchemeService"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void routeOpensWebviewThroughOpenUrlAndNativeAsIs() throws Exception {
        // A plain web URL goes to the route call, which is reported as result=S; the URL is then
        // opened through openurl, encoded.
        read("https://shop.example.com/a?b=1", 1);
        assertTrue(printed.text().contains("seedId=scanRouteRPC params={result=S}"));
        assertTrue(printed.text().contains(
                "process alipaym://platformapi/openurl?url=https%3A%2F%2Fshop.example.com%2Fa%3Fb%3D1"));
        assertTrue(page.isFinishing());

        // A second page is opened, but the printed text still holds the first page's lines. The
        // trailing newline makes the check match this exact line and not a longer id such as
        // appId=10.
        openPage();
        read("alipaym://platformapi/startapp?appId=1", 1);
        assertTrue(printed.text().contains("process alipaym://platformapi/startapp?appId=1\n"));
    }

    @Test
    public void routeDialogCallsThroughTelPrefix() throws Exception {
        // For tel:10086 the route answers with a dialog: the failure is reported with code 0, and
        // the dialog shows the number with a 取消 negative button.
        AlertDialog dialog = read("tel:10086", 1);
        assertTrue(printed.text().contains("params={result=F, errorCode=0}"));
        assertTrue(printed.text().contains("SCAN_ROUTE_FAILED code=0"));
        assertEquals("10086", shadowOf(dialog).getMessage());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the tel scheme with the number encoded.
        assertTrue(printed.text().contains("process alipaym://platformapi/tel?url=tel%3A10086"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void unknownCodeAlertsDefaultTextAndIgnoresSecondResult() throws Exception {
        // 13 digits are no voucher code and go to the route.
        AlertDialog dialog = read("1234567890123", 2);
        // The default text is shown, and the page stays open while the dialog is up.
        assertEquals("该码不是门店码", shadowOf(dialog).getMessage());
        assertFalse(page.isFinishing());
        // A second result that arrives while the dialog is up opens nothing.
        read("alipaym://platformapi/startapp?appId=1", 1);
        assertFalse(printed.text().contains("MSchemeService"));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
    }

    @Test
    public void rpcExceptionToastsErrorAndReportsCode() throws Exception {
        // A facade that always throws replaces the default RpcService; Robolectric builds a new
        // application for each test, so the change ends with this test.
        PaiPaiFacade failing = req -> {
            throw new IllegalStateException("route server down");
        };
        AlipayMerchantApplication.getInstance().getMicroApplicationContext()
                .registerService(RpcService.class.getName(), new RpcService(failing));
        read("alipaym://platformapi/startapp?appId=1", 1);
        // A failed call shows kb_error_alert as a toast, reports errorCode=500 and leaves the page
        // open.
        assertEquals(page.getString(R.string.kb_error_alert), ShadowToast.getTextOfLatestToast());
        assertTrue(printed.text().contains("params={result=F, errorCode=500}"));
        assertFalse(page.isFinishing());
    }
}
