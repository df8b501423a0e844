// Stand-in for the host's pop-up notice: the same AlertDialog as AUNoticeDialog.
package com.alipay.mobile.commonui.widget;

import android.content.Context;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;

public class APNoticePopDialog extends AUNoticeDialog {
    public APNoticePopDialog(Context context, CharSequence title, CharSequence msg, String positiveText, String negativeText) {
        super(context, title, msg, positiveText, negativeText, false);
    }
}
