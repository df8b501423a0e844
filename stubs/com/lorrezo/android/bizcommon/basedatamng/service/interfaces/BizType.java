// Stand-in for the host's base data: the kinds of data it syncs.
package com.lorrezo.android.bizcommon.basedatamng.service.interfaces;

public enum BizType {
    Config
}
