/*
 * Supplies a ListView with one row per UserVo, showing the user's avatar, name and mobile number.
 * getCount, getItem and getView all read the list handed to the constructor, and item ids are
 * simply row positions.
 */
package com.belrebex.qoffice.biz.bonus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Replaced by the constructor argument; the adapter then reads that caller's list directly.
	 */
	private List<UserVo> users=new ArrayList<>();

	public UserListAdapter(Context context, List<UserVo> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	public UserVo getUser(int position){
		return users.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an id names a row slot, not a particular user, and changes
		// meaning if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled. A new view stores its ViewHolder in the tag, and a reused view gets
		// it back from there.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.simple_list_item_5, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserVo user=users.get(position);
		holder.avatarView.setUserInfo(user.name,String.valueOf(user.uid));
		holder.titleView.setText(user.name);
		holder.subtitleView.setText(user.mobile);
		return convertView;
	}

	/**
	 * Looks up the row's title, subtitle and avatar views once, when the row is inflated.
	 */
	class ViewHolder {
		TextView titleView;
		TextView subtitleView;
		AvatarImageView avatarView;

		ViewHolder(View view) {
			titleView = (TextView) view.findViewById(com.belrebex.base.R.id.tv_title);
			subtitleView = (TextView) view.findViewById(com.belrebex.base.R.id.tv_sub_title);
			avatarView = (AvatarImageView) view.findViewById(com.belrebex.base.R.id.img_avatar);
			// Set here rather than in getView because it only needs doing once per inflated row.
			avatarView.setTextSize(10);
		}
	}
}
