// Stand-in for the host framework: a bundle's description, read by the framework to find its micro-apps.
package com.alipay.mobile.framework;

import com.alipay.mobile.framework.app.ApplicationDescription;

import java.util.ArrayList;
import java.util.List;

public class BaseMetaInfo {
    private String entry;
    private final List<ApplicationDescription> applications = new ArrayList<ApplicationDescription>();

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void addApplication(ApplicationDescription description) {
        applications.add(description);
    }

    public List<ApplicationDescription> getApplications() {
        return applications;
    }
}
