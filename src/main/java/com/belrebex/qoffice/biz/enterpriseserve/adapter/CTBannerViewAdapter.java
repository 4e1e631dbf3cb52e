/*
 * Adapter for AppInfoVo items that binds nothing: convert is empty, and its protected constructor
 * gives the base class a null context, layout and data.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter;

import com.belrebex.core.widget.adapter.CommonAdapter;
import com.belrebex.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;

/**
 * 公司通适配器
 */

public class CTBannerViewAdapter extends CommonAdapter<AppInfoVo> {

    @Override
    protected void convert(ViewHolder holder, AppInfoVo item) {

    }

    protected CTBannerViewAdapter() {
        super(null, 0, null);
    }

}
