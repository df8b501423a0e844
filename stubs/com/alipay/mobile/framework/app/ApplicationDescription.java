// Stand-in for the host framework: how a bundle describes one of its micro-apps.
package com.alipay.mobile.framework.app;

public class ApplicationDescription {
    private String name;
    private String className;
    private String appId;

    public void setName(String name) {
        this.name = name;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
