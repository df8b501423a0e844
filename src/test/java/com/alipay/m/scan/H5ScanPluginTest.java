/*
 * Tests the web page's scan call through ScanExample.callScan. With no actionType, the plug-in
 * starts the camera and reports each read or cancel back through the page's bridge context; sent
 * records these as key=value strings in order. Any other actionType opens ScanProcessActivity
 * instead and sends nothing back.
 */
package com.alipay.m.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.m.common.scan.extservice.ScanExtService;
import com.alipay.m.common.scan.huoyan.ui.OcrDecodeFragment;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.scan.ui.ScanProcessActivity;
import com.alipay.mobile.h5container.api.H5BridgeContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class H5ScanPluginTest {
    private final List<String> sent = new ArrayList<String>();
    /**
     * Records every message in order, so one assert can compare the whole sequence.
     */
    private final H5BridgeContext page = (key, value) -> sent.add(key + "=" + value);

    @Before
    public void openHostPage() {
        // A resumed activity is recorded as the application's top activity by its lifecycle
        // callback before the plug-in is called.
        Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void scanSendsWhatTheCameraReadToThePage() {
        assertTrue(ScanExample.callScan(null, page));
        // getCamera gives the decoder of the last scan started, so it exists only once callScan
        // has returned true.
        OcrDecodeFragment camera = ((ScanExtService) AlipayMerchantApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(ScanExtService.class.getName())).getCamera();
        camera.read("hello", 1);
        camera.read("6901234567892", 2);
        // Four camera events give three messages: type 1 is sent as qrCode, type 2 as barCode, and
        // the last entry is error=11.
        camera.read("card", 3);
        camera.cancel();
        assertEquals(Arrays.asList("qrCode=hello", "barCode=6901234567892", "error=11"), sent);
    }

    @Test
    public void otherActionTypeOpensScanPage() {
        assertTrue(ScanExample.callScan("route", page));
        assertEquals(ScanProcessActivity.class.getName(), ScanExample.startedIntent().getComponent().getClassName());
        // Only the scan page is started here, so nothing goes back to the web page.
        assertTrue(sent.isEmpty());
    }
}
