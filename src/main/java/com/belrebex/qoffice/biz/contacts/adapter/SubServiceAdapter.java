/*
 * Feeds a ListView from a list of ServiceVO, one platform two-line row each, reusing convertView;
 * PublicServiceAdapter shows the same ServiceVO type for the parent list.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.qoffice.biz.contacts.model.ServiceVO;

import java.util.List;

/**
 * One row per number of a public service: the sub-service and its phone.
 */
public class SubServiceAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ServiceVO> mList;

    public SubServiceAdapter(Context context, List<ServiceVO> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields no rows rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ServiceVO getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows are inflated; reused ones are just refilled.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // phone goes to setText as text; a null phone shows an empty line.
        ServiceVO vo = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(vo.subService);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(vo.phone);
        return convertView;
    }
}
