/*
 * Lists task users with a checkbox each, ticked when the user's uid is a key of the selection map
 * passed to setSelectedMembers. The adapter only reads that map, so its owner makes the changes
 * and refreshes the list.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.uban.R;

import java.util.List;
import java.util.Map;

public class TaskMemberSelectAdapter extends BaseListAdapter<TaskUserVO> {
	
	/**
	 * Must be set before the list is drawn, because getView looks up every row in it.
	 */
	private Map<Long, TaskUserVO> selectedMembers;
	
    public TaskMemberSelectAdapter(Context context, List<TaskUserVO> mList) {
        super(context, mList);
    }
    
    public void setSelectedMembers(Map<Long, TaskUserVO> selectedMembers) {
        this.selectedMembers = selectedMembers;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.select_member_item, null);
		}
		TaskUserVO m = mList.get(position);
		CheckBox cb = (CheckBox) ViewHolderUtils.get(convertView,com.belrebex.base.R.id.check_box);
		// The uid becomes a Long key to match the map. The checkbox is set both ways because the
		// row view may be reused from another user.
		if(selectedMembers.containsKey(Long.valueOf(m.getUid()))){
			cb.setChecked(true);
		}else{
			cb.setChecked(false);
		}
		AvatarImageView avatar = (AvatarImageView) ViewHolderUtils.get(convertView, R.id.select_member_item_avatar);
		avatar.setTextSize(10);
		TextView name = (TextView) ViewHolderUtils.get(convertView, R.id.select_member_item_name);
		avatar.setUserInfo(m.getName(), m.getUid());
		name.setText(m.getName());
		return convertView;
	}

}
