// Stand-in for the host's notice dialog: an AlertDialog with the given title, text and buttons.
package com.alipay.mobile.antui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

public class AUNoticeDialog extends AlertDialog {
    public interface OnClickPositiveListener {
        void onClick();
    }

    public interface OnClickNegativeListener {
        void onClick();
    }

    private OnClickPositiveListener positiveListener;
    private OnClickNegativeListener negativeListener;

    /** An empty button text leaves that button out; the host's style flag is not drawn here. */
    public AUNoticeDialog(Context context, CharSequence title, CharSequence msg, String positiveText,
                          String negativeText, boolean styleFlag) {
        super(context);
        setTitle(title);
        setMessage(msg);
        if (!TextUtils.isEmpty(positiveText)) {
            setButton(BUTTON_POSITIVE, positiveText, (dialog, which) -> {
                if (positiveListener != null) {
                    positiveListener.onClick();
                }
            });
        }
        if (!TextUtils.isEmpty(negativeText)) {
            setButton(BUTTON_NEGATIVE, negativeText, (dialog, which) -> {
                if (negativeListener != null) {
                    negativeListener.onClick();
                }
            });
        }
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(OnClickNegativeListener listener) {
        negativeListener = listener;
    }
}
