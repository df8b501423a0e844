// Stand-in for the host's scanner: what it tells the page that asked for a scan.
package com.alipay.m.common.scan.huoyan.model;

public interface DecodeCallback {
    /** cost: milliseconds from the start of decoding to this result. */
    boolean onDecodeResult(DecodeResult result, int cost);

    void onDcodeCancel();

    void onDecodeStart();
}
