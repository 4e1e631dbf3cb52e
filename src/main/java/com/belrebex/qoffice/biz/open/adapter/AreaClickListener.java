/*
 * Click handler for one area row: it holds the adapter and that row's model, and forwards each
 * click to the adapter's onAreaClicked along with the clicked view.
 */
package com.belrebex.qoffice.biz.open.adapter;

import android.view.View;

import com.belrebex.qoffice.biz.open.model.AreaModel;

/**
 * 给地区选择适配器使用，事件代理
 */
final class AreaClickListener implements View.OnClickListener {

    private final AreaAdapter adapter;
    private final AreaModel model;

    private AreaClickListener(AreaAdapter adapter, AreaModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    static View.OnClickListener create(AreaAdapter adapter, AreaModel model) {
        return new AreaClickListener(adapter, model);
    }

    @Override
    public void onClick(View v) {
        adapter.onAreaClicked(model, v);
    }
}
