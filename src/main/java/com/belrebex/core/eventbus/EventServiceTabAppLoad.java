/*
 * Pairs two info objects, both created at construction, so neither field starts out null.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.enterpriseserve.model.ChinaMobileInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;

public class EventServiceTabAppLoad {
    public EntServerInfoVO serverInfoVO = new EntServerInfoVO();
    public ChinaMobileInfoVO chinaMobileInfoVO = new ChinaMobileInfoVO();
}
