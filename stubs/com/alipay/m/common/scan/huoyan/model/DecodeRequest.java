// Stand-in for the host's scanner: how a page asks for a scan.
package com.alipay.m.common.scan.huoyan.model;

public class DecodeRequest {
    private boolean fromAlbum;
    private int resultType;
    private int uiType;
    private String scanTipText;

    public static DecodeRequest getSimpleRequest(boolean fromAlbum) {
        DecodeRequest request = new DecodeRequest();
        request.setFromAlbum(fromAlbum);
        return request;
    }

    public void setFromAlbum(boolean fromAlbum) {
        this.fromAlbum = fromAlbum;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public String getScanTipText() {
        return scanTipText;
    }

    public void setScanTipText(String scanTipText) {
        this.scanTipText = scanTipText;
    }
}
