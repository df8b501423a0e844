// Stand-in for the host's page tracking: what a tracked page tells the tracker.
package com.alipay.mobile.monitor.track;

import java.util.Map;

public interface TrackPageConfig {
    String getPageSpmId();

    Map<String, String> getExtParam();

    boolean isTrackPage();
}
