// Stand-in for the host's logging library: one behaviour event.
package com.alipay.mobile.common.logging.api.behavor;

import java.util.LinkedHashMap;
import java.util.Map;

public class Behavor {
    private String userCaseID;
    private String seedID;
    private final Map<String, String> extParams = new LinkedHashMap<String, String>();

    public void setUserCaseID(String userCaseID) {
        this.userCaseID = userCaseID;
    }

    public void setSeedID(String seedID) {
        this.seedID = seedID;
    }

    public void addExtParam(String key, String value) {
        extParams.put(key, value);
    }

    @Override
    public String toString() {
        return "caseId=" + userCaseID + " seedId=" + seedID + " params=" + extParams;
    }
}
