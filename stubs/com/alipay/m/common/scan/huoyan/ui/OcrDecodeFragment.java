// Stand-in for the host's camera decoder (a device): shows the tip text; read() and cancel() hand over what the camera read.
package com.alipay.m.common.scan.huoyan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.m.common.scan.huoyan.model.DecodeCallback;
import com.alipay.m.common.scan.huoyan.model.DecodeRequest;
import com.alipay.m.common.scan.huoyan.model.DecodeResult;

public class OcrDecodeFragment extends Fragment {
    private DecodeRequest request;
    private DecodeCallback callback;
    private long startTime;

    public static OcrDecodeFragment getInstance(DecodeRequest request) {
        OcrDecodeFragment fragment = new OcrDecodeFragment();
        fragment.request = request;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (DecodeCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tip = new TextView(getActivity());
        tip.setText(request.getScanTipText());
        return tip;
    }

    @Override
    public void onResume() {
        super.onResume();
        start(callback);
    }

    /** The camera starts decoding for the callback. */
    public void start(DecodeCallback callback) {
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
