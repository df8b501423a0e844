// Stand-in for the host's base data: a group of config entries.
package com.lorrezo.android.bizcommon.basedatamng.service.model;

import java.util.List;

public class ValeConfigGroupVO {
    public List<ValeConfigVO> configs;
}
