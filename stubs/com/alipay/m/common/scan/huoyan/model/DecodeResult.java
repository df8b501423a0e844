// Stand-in for the host's scanner: a decoded code.
package com.alipay.m.common.scan.huoyan.model;

public class DecodeResult {
    private final String value;
    private final int valueType;

    /** valueType: 1 QR code, 2 barcode. */
    public DecodeResult(String value, int valueType) {
        this.value = value;
        this.valueType = valueType;
    }

    public String getValue() {
        return value;
    }

    public int getValueType() {
        return valueType;
    }
}
