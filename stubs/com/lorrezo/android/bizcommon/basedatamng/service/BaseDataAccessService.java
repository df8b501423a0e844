// Stand-in for the host's base data service: config groups kept in memory by biz type and key, as after a sync.
package com.lorrezo.android.bizcommon.basedatamng.service;

import com.lorrezo.android.bizcommon.basedatamng.service.interfaces.BizType;
import com.lorrezo.android.bizcommon.basedatamng.service.model.DataRequest;
import com.lorrezo.android.bizcommon.basedatamng.service.model.ValeConfigGroupVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseDataAccessService {
    private final Map<String, List<ValeConfigGroupVO>> data = new HashMap<String, List<ValeConfigGroupVO>>();

    /** What a sync stores. */
    public void putData(BizType bizType, String bizKey, List<ValeConfigGroupVO> groups) {
        data.put(bizType + "/" + bizKey, groups);
    }

    public List<ValeConfigGroupVO> getDataByRequest(DataRequest request) {
        return data.get(request.bizType + "/" + request.bizKey);
    }
}
