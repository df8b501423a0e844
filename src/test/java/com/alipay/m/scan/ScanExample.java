/*
 * Drives the module from -D properties under Robolectric and prints each step it can observe; the
 * other tests reuse its static helpers. run() either calls the web plug-in (entry=h5) or launches
 * micro-app 30001001 through MetaInfo, then opens the started ScanProcessActivity and feeds -Dcode
 * to its decoder. The page's route calls run as AsyncTasks on the single BACKGROUND thread. After
 * every read or click, settle() must run before the dialog, the toast or the finishing state is
 * checked. The order is fixed: resume a host activity, call the module, then open the page from
 * the recorded intent.
 */
package com.alipay.m.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.alipay.m.common.scan.extservice.ScanExtService;
import com.alipay.m.common.scan.huoyan.ui.OcrDecodeFragment;
import com.alipay.m.infrastructure.AlipayMerchantApplication;
import com.alipay.m.scan.ui.ScanProcessActivity;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The start: does the host's part under Robolectric and no more, with the user's input as -D properties, and prints
 * what the module did. Not run by the plain test command; README.md gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanExample {
    /**
     * Shared by every page opened through open(). It has one thread that runs tasks first in,
     * first out, so an empty task finishes only after all earlier ones.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    @Test
    public void run() throws Exception {
        // The host's home page is on top when the module is called.
        Robolectric.buildActivity(Activity.class).setup();
        // entry=h5 takes the web container's path; any other value, or none, launches the
        // micro-app.
        if ("h5".equals(System.getProperty("entry"))) {
            webEntry();
        } else {
            Bundle bundle = new Bundle();
            // sourceID goes into the launch bundle only when it is given; without it, ScanAppTest
            // shows the launch is reported with the app's own id.
            if (System.getProperty("sourceID") != null) {
                bundle.putString("sourceID", System.getProperty("sourceID"));
            }
            launch("30001001", bundle);
            // Robolectric only records started activities, so the intent is read back from the
            // shadow application and opened by hand.
            Intent intent = startedIntent();
            // Flags print in hex; FLAG_ACTIVITY_SINGLE_TOP alone prints as flags=0x20000000.
            System.out.println("started " + intent.getComponent().getClassName() + " flags=0x"
                    + Integer.toHexString(intent.getFlags()) + " extras=" + extras(intent));
            decode(open(intent));
        }
    }

    /**
     * With no actionType, or with scan, the plug-in starts the camera, which then cancels when
     * -Dcancel is set and otherwise reads -Dcode. Any other actionType has started the scan page,
     * which is opened and decoded as after a launch.
     */
    private static void webEntry() throws Exception {
        String actionType = System.getProperty("actionType");
        // Every message the plug-in sends back to the page is printed as key=value.
        if (!callScan(actionType, (key, value) -> System.out.println("page receives " + key + "=" + value))) {
            System.out.println("the plug-in did not register scan");
            return;
        }
        if (actionType == null || actionType.equals("scan")) {
            OcrDecodeFragment camera = ((ScanExtService) AlipayMerchantApplication.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(ScanExtService.class.getName())).getCamera();
            if (System.getProperty("cancel") != null) {
                camera.cancel();
            } else {
                // -DcodeType defaults to 1, the QR code type.
                camera.read(System.getProperty("code"), Integer.getInteger("codeType", 1));
            }
        } else {
            decode(open(startedIntent()));
        }
    }

    /** The scan page shown; the camera reads -Dcode, then -Dclick clicks a button of the dialog shown. */
    private static void decode(ScanProcessActivity page) throws Exception {
        // Reading through this fragment calls the page's DecodeCallback, as a camera result would.
        OcrDecodeFragment camera = camera(page);
        System.out.println("scan page shows " + camera.getClass().getSimpleName() + " in scan_fragment"
                + (showsTip(page) ? ", with the tip text: " + page.getString(R.string.kb_title_scan_tips) : ""));
        String code = System.getProperty("code");
        // Without -Dcode, only the page's first state is printed.
        if (code == null) {
            return;
        }
        camera.read(code, Integer.getInteger("codeType", 1));
        // The read may start a route call on BACKGROUND; settle waits for it and for what it posts
        // to the main thread, or no dialog would exist yet.
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("dialog: title=" + shadowOf(dialog).getTitle() + " text=" + shadowOf(dialog).getMessage()
                    + " positive=" + text(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
                    + " negative=" + text(dialog.getButton(DialogInterface.BUTTON_NEGATIVE)));
            String click = System.getProperty("click");
            if (click != null) {
                // Any -Dclick other than negative clicks the positive button.
                dialog.getButton(click.equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE)
                        .performClick();
                // The click may start more work, so everything is settled again before the toast
                // and finishing state are read.
                settle();
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("scan page finished: " + page.isFinishing());
    }

    /**
     * Null for a missing or hidden button, so a one-button dialog prints negative=null.
     */
    private static String text(Button button) {
        return button == null || button.getVisibility() != Button.VISIBLE ? null : button.getText().toString();
    }

    private static String extras(Intent intent) {
        // ScanApp puts the launch bundle, which the host always gives, into the intent.
        Bundle extras = intent.getExtras();
        StringBuilder text = new StringBuilder("{");
        // trim drops the last space: a bundle holding sourceID=123 prints {sourceID=123}, and a
        // bundle with no keys prints {}.
        for (String key : extras.keySet()) {
            text.append(key).append('=').append(extras.get(key)).append(' ');
        }
        return text.toString().trim() + "}";
    }

    /**
     * The web container's part: creates the plug-in, lets it register its actions and routes the page's "scan" call,
     * with actionType when not null, to it if it registered that action. Returns whether it was routed.
     */
    public static boolean callScan(String actionType, H5BridgeContext page) {
        // A new plug-in and filter on each call, so no registration carries over between calls.
        H5ScanPlugin plugin = new H5ScanPlugin();
        H5EventFilter filter = new H5EventFilter();
        plugin.onPrepare(filter);
        JSONObject param = new JSONObject();
        if (actionType != null) {
            param.put("actionType", actionType);
        }
        H5Event event = new H5Event("scan", param);
        // The && means handleEvent runs only when the action is registered, and its result is what
        // is returned.
        return filter.hasAction(event.getAction()) && plugin.handleEvent(event, page);
    }

    /** The framework's part: finds the micro-app by app id in MetaInfo, creates it by class name, creates and starts it. */
    public static ActivityApplication launch(String appId, Bundle bundle) throws Exception {
        // The first description whose app id matches wins; the result is null when no description
        // matches.
        for (ApplicationDescription description : new MetaInfo().getApplications()) {
            if (description.getAppId().equals(appId)) {
                // Created by reflection through the no-argument constructor; a class without one
                // throws.
                ActivityApplication app = (ActivityApplication) Class.forName(description.getClassName())
                        .getDeclaredConstructor().newInstance();
                // onCreate receives the bundle and must run before onStart.
                app.onCreate(bundle);
                app.onStart();
                return app;
            }
        }
        return null;
    }

    /** Whether the view in scan_fragment shows kb_title_scan_tips. */
    public static boolean showsTip(ScanProcessActivity page) {
        ArrayList<View> found = new ArrayList<View>();
        // The search stays inside scan_fragment, whose decoder view is a TextView holding the
        // request's tip text. So this is true only when the page put kb_title_scan_tips into its
        // DecodeRequest.
        page.findViewById(R.id.scan_fragment).findViewsWithText(found, page.getString(R.string.kb_title_scan_tips),
                View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    public static Intent startedIntent() {
        // Removes and returns the oldest started intent not yet taken, so each call gives the next
        // one; null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Shows the page that the intent starts; its route calls run on a background thread that settle() waits for. */
    public static ScanProcessActivity open(Intent intent) {
        // Must be set before setup() runs the page's lifecycle, so the page's AsyncTasks run on
        // BACKGROUND, where settle() can wait for them.
        ShadowPausedAsyncTask.overrideExecutor(BACKGROUND);
        // setup() runs create, start and resume, so the decoder fragment is attached and has
        // started decoding before this returns.
        return Robolectric.buildActivity(ScanProcessActivity.class, intent).setup().get();
    }

    public static OcrDecodeFragment camera(ScanProcessActivity page) {
        // The cast fails if some other fragment sits in scan_fragment.
        return (OcrDecodeFragment) page.getSupportFragmentManager().findFragmentById(R.id.scan_fragment);
    }

    /** Lets the background work and then the main looper finish. */
    public static void settle() throws Exception {
        // The empty task returns only after every earlier task on the single thread; what those
        // tasks posted to the main looper is then run by idle().
        BACKGROUND.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
