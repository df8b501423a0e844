// Stand-in for the host's RPC library: a failed remote call.
package com.alipay.mobile.common.rpc;

public class RpcException extends RuntimeException {
    /** The server failed while handling the call. */
    public static final int SERVER_ERROR = 500;

    private final int code;
    private final String msg;

    public RpcException(int code, String msg) {
        super(code + ": " + msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
