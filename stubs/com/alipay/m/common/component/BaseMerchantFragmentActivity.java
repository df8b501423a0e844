// Stand-in for the host's base page: a FragmentActivity that reports its page spm.
package com.alipay.m.common.component;

import android.support.v4.app.FragmentActivity;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class BaseMerchantFragmentActivity extends FragmentActivity {
    public void setPageSpmid(String spmId) {
        LoggerFactory.getTraceLogger().info(getClass().getSimpleName(), "page spm " + spmId);
    }
}
