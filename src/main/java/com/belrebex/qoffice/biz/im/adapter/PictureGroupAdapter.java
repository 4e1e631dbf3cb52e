/*
 * Lists picture groups, each row showing the group title over a non-scrolling grid of that group's
 * pictures. Tapping a picture opens ShowImageActivity on mPicList at a flat index built from the
 * group position and the tapped cell, so mPicList has to hold all groups' pictures in the same
 * order as the groups.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.scrollview.NoScrollGridView;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.data.PictureGroup;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class PictureGroupAdapter extends BaseListAdapter<PictureGroup> {

	private LayoutInflater mInflater;

	private ArrayList<PictureVo> mPicList;
	
	public PictureGroupAdapter(Context context,List<PictureGroup> list, ArrayList<PictureVo> picList) {
		super(context, list);
		mPicList = picList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Gives 0 for a null list instead of failing.
		return (mList == null || mList.size() == 0) ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PictureGroupHolder holder;
		final PictureGroup currentPicGroup = mList.get(position);
		// A new grid adapter is built on every call, including for reused rows.
		PictureGridAdapter adapter = new PictureGridAdapter(mContext,currentPicGroup.getMessages());
		if (convertView == null) {
			holder = new PictureGroupHolder();
			convertView = mInflater.inflate(R.layout.item_picture_manager, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_pic_time);
			holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gv_pic_manager);
			convertView.setTag(holder);
		} else {
			holder = (PictureGroupHolder) convertView.getTag();
		}
		holder.timeView.setText(currentPicGroup.getTitle());
		holder.gridView.setAdapter(adapter);
		
		// The listener is replaced on each bind and captures this row's position.
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {

				// 前面各组图片数之和即为当前组在整体列表中的起始下标
				int curIndex = 0;
				// With groups of 4 and 3 pictures, tapping cell 2 of group 1 gives 4 + 2 = 6.
				for (int i = 0; i < position; i++) {
					curIndex += mList.get(i).getMessages().size();
				}
				ShowImageActivity.startActivity(mContext, mPicList, curIndex + position1,false,true);
			}
		});
		return convertView;
	}
	
	
	class PictureGroupHolder {

		TextView timeView;

		GridView gridView;
	}

}
