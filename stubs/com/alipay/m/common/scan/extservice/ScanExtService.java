// Stand-in for the host's scan service (a camera): decodes through an OcrDecodeFragment stand-in, which hands over what the camera read.
package com.alipay.m.common.scan.extservice;

import android.app.Activity;

import com.alipay.m.common.scan.huoyan.model.DecodeCallback;
import com.alipay.m.common.scan.huoyan.model.DecodeRequest;
import com.alipay.m.common.scan.huoyan.ui.OcrDecodeFragment;

public class ScanExtService {
    private OcrDecodeFragment camera;

    public void startScanWithCallback(Activity activity, DecodeRequest request, DecodeCallback callback) {
        camera = OcrDecodeFragment.getInstance(request);
        camera.start(callback);
    }

    /** The decoder of the last scan started. */
    public OcrDecodeFragment getCamera() {
        return camera;
    }
}
