/*
 * Lists departments for selection and turns taps into EventSelectBranch posts on the default
 * EventBus rather than calling a listener. getView binds each BranchVo and tags the check area and
 * the next view with the row position. It colors the next icon and text according to mode and
 * whether the branch is in selectedList. onClick reads the tag back, builds the event and records
 * which of the two views was tapped. Subscribers on the bus act on the choice, and any change they
 * make to selectedList shows only after the list redraws.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.eventbus.EventSelectBranch;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SelectDepartmentAdapter extends BaseListAdapter<BranchVo> implements View.OnClickListener {

    /**
     * Read by reference through CoreHelper.containsBranch and never changed by this adapter.
     */
    private List<BranchVo> selectedList;
    private LayoutInflater inflater;

    /**
     * When 1, check boxes are hidden and every next icon and text is red. Any other value shows
     * check boxes that follow selectedList.
     */
    private int mode;

    public SelectDepartmentAdapter(Context context, List<BranchVo> list, List<BranchVo> selectedList, int mode) {
        super(context, list);

        this.selectedList = selectedList;

        inflater = LayoutInflater.from(context);

        this.mode = mode;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parents) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_department_item, null);
        }

        BranchVo branchVo = mList.get(position);

        TextView name = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.department_tv);
        name.setText(branchVo.name);

        View checkLayout = ViewHolderUtils.get(convertView, R.id.check_layout);
        checkLayout.setOnClickListener(this);
        // Plain Integer tags hold the position and onClick casts them back, so nothing else may be
        // stored in these tags.
        checkLayout.setTag(position);

        CheckBox checkBox = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.check_box);
        View next = ViewHolderUtils.get(convertView, R.id.department_next);
        next.setOnClickListener(this);
        next.setTag(position);

        TextView nextIcon = ViewHolderUtils.get(convertView, R.id.next_icon);
        TextView nextText = ViewHolderUtils.get(convertView, R.id.next_text);

        // Every branch below sets the colors because recycled rows keep old values. For example,
        // mode 2 with the branch in selectedList gives a checked box and c_cc next text, while the
        // same branch unselected gives an unchecked box and c_o_red text.
        if (mode == 1) {
            checkBox.setVisibility(View.GONE);
            nextIcon.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.c_o_red));
            nextText.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.c_o_red));
        } else {
            if (CoreHelper.containsBranch(selectedList, branchVo)) {
                checkBox.setChecked(true);
                nextIcon.setTextColor(BaseApplication.getInstance().getResources().getColor(com.belrebex.base.R.color.c_cc));
                nextText.setTextColor(BaseApplication.getInstance().getResources().getColor(com.belrebex.base.R.color.c_cc));
            } else {
                checkBox.setChecked(false);
                nextIcon.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.c_o_red));
                nextText.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.c_o_red));
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // Ignores taps whose stored position no longer falls inside mList, as can happen if the
        // list shrank before the tapped row was rebound.
        if(position < 0 || position >= mList.size()) {
            return;
        }

        EventSelectBranch event = new EventSelectBranch();
        event.branchVo = mList.get(position);
        // The view id tells which target was tapped: check_layout posts isNext false and
        // department_next posts isNext true.
        switch (v.getId()) {
            case R.id.check_layout:
                event.isNext = false;
                break;
            case R.id.department_next:
                event.isNext = true;
                break;
            default:
                break;
        }

        EventBus.getDefault().post(event);

    }
}
