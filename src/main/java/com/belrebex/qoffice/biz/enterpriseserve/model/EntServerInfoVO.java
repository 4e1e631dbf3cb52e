/*
 * Holds the app entry lists for three sections: base, hot and ct.
 */
package com.belrebex.qoffice.biz.enterpriseserve.model;

import java.util.List;

public final class EntServerInfoVO {
    public List<AppInfoVo> baseServerInfo;
    public List<AppInfoVo> hotServerInfo;
    public List<AppInfoVo> ctServerInfo;
}
