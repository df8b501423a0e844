// Stand-in for the host's base data: one config entry.
package com.lorrezo.android.bizcommon.basedatamng.service.model;

public class ValeConfigVO {
    public String configKey;
    public String configContent;
}
