// Stand-in for the host's scan service (a camera): read() and cancel() hand over what the camera read.
package com.alipay.m.common.scan.extservice;

import android.app.Activity;
import android.os.SystemClock;

import com.alipay.m.common.scan.huoyan.model.DecodeCallback;
import com.alipay.m.common.scan.huoyan.model.DecodeRequest;
import com.alipay.m.common.scan.huoyan.model.DecodeResult;

public class ScanExtService {
    private DecodeCallback callback;
    private long startTime;

    public void startScanWithCallback(Activity activity, DecodeRequest request, DecodeCallback callback) {
        this.callback = callback;
        startTime = SystemClock.elapsedRealtime();
        callback.onDecodeStart();
    }

    /** The camera read value; valueType 1 QR code, 2 barcode. */
    public boolean read(String value, int valueType) {
        return callback.onDecodeResult(new DecodeResult(value, valueType), (int) (SystemClock.elapsedRealtime() - startTime));
    }

    public void cancel() {
        callback.onDcodeCancel();
    }
}
