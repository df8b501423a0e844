/*
 * Checks the launch of micro-app 30001001. It must create a ScanApp, print the scanCodeLaunch
 * behaviour event and start ScanProcessActivity single-top with the bundle's extras. A restart
 * with a new bundle reports again with other params. With no resumed host activity, it still
 * starts the page.
 */
package com.alipay.m.scan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.m.scan.Printed;
import com.alipay.m.scan.ScanExample;
import com.alipay.m.scan.ui.ScanProcessActivity;
import com.alipay.mobile.framework.app.ActivityApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanAppTest {
    @Rule
    public Printed printed = new Printed();

    @Test
    public void launchReportsAndStartsScanPageWithExtras() throws Exception {
        // Resumed first, so the application records it as the top activity before the launch.
        Robolectric.buildActivity(Activity.class).setup();
        Bundle bundle = new Bundle();
        bundle.putString("sourceID", "123");
        ActivityApplication app = ScanExample.launch("30001001", bundle);

        assertTrue(app instanceof ScanApp);
        // For a first launch, the event carries the given sourceID and actionType=scan.
        assertTrue(printed.text().contains(
                "caseId=UC_SCAN_20160727_01 seedId=scanCodeLaunch params={sourceID=123, actionType=scan}"));
        Intent intent = ScanExample.startedIntent();
        assertEquals(ScanProcessActivity.class.getName(), intent.getComponent().getClassName());
        // Comparing with assertEquals means SINGLE_TOP is the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
        assertEquals("123", intent.getStringExtra("sourceID"));

        // A restart replaces the bundle; without a sourceID the launch counts as the app's own.
        app.onRestart(new Bundle());
        assertTrue(printed.text().contains("params={sourceID=30001001, actionType=scanAndRoute}"));
        // The restart started a second intent; it is the one taken here, because the first was
        // consumed above, and it carries no sourceID.
        assertNull(ScanExample.startedIntent().getStringExtra("sourceID"));
    }

    @Test
    public void launchWithoutTopActivityStillStartsScanPage() throws Exception {
        // No activity is resumed in this test, so no top activity is set before the launch.
        ScanExample.launch("30001001", new Bundle());
        assertEquals(ScanProcessActivity.class.getName(), ScanExample.startedIntent().getComponent().getClassName());
    }
}
