// Stand-in for the host's base data: which data a caller asks for.
package com.lorrezo.android.bizcommon.basedatamng.service.model;

import com.lorrezo.android.bizcommon.basedatamng.service.interfaces.BizType;

public class DataRequest {
    public final BizType bizType;
    public final String bizKey;

    private DataRequest(BizType bizType, String bizKey) {
        this.bizType = bizType;
        this.bizKey = bizKey;
    }

    public static class Builder {
        private BizType bizType;
        private String bizKey;

        public Builder setBizType(BizType bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder setBizKey(String bizKey) {
            this.bizKey = bizKey;
            return this;
        }

        public DataRequest build() {
            return new DataRequest(bizType, bizKey);
        }
    }
}
