/*
 * Lists members in a single-choice-style row layout, showing a check icon on each member found in
 * selectedMembers. Tapping a row toggles that member in selectedMembers, calls the optional
 * OnMemberClickListener and redraws the whole list. The selection list is held by reference, so
 * the caller's list passed to the constructor or setSelectedMembers is the one changed, unless it
 * was null or empty, when a new list replaces it.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MemberSelectAdapter extends BaseListAdapter<MemberVo> {

    private Context context;
    /**
     * Membership checks use MemberVo.equals through contains and remove.
     */
    private ArrayList<MemberVo> selectedMembers;
    /**
     * May be null; clicks then only toggle and redraw.
     */
    private OnMemberClickListener listener;

    public MemberSelectAdapter(Context context, OnMemberClickListener listener,
            List<MemberVo> mList, ArrayList<MemberVo> selectedMembers) {
        super(context, mList);

        this.context = context;
        this.selectedMembers = selectedMembers;
        this.listener = listener;

    }

    /**
     * Replaces the selection and redraws so the check icons match the new list.
     */
    public void setSelectedMembers(ArrayList<MemberVo> selectedMembers) {
        this.selectedMembers = selectedMembers;
        notifyDataSetChanged();
    }

    /**
     * Sorts the held list in place, so the caller sees the sorted order too; a null or empty list
     * is returned as is.
     */
    public ArrayList<MemberVo> getSelectedMembers() {
        if (!CollectionUtils.isEmpty(selectedMembers)) {
            Collections.sort(selectedMembers);
        }
        return selectedMembers;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MemberVo member = mList.get(position);
        if (convertView == null) {
            // Reused rows skip inflation, so every view state below is reset explicitly on each
            // bind.
            convertView = View.inflate(context, R.layout.common_select_item, null);
        }
        View line = ViewHolderUtils.get(convertView, R.id.line);
        FontIcon img = (FontIcon) ViewHolderUtils.get(convertView, R.id.select_iv);
        TextView nameTv = (TextView) ViewHolderUtils.get(convertView, com.belrebex.uban.R.id.name);
        // The first row has no divider line above it; every other row shows one.
        if (position == 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        if (!CollectionUtils.isEmpty(selectedMembers) && selectedMembers.contains(member)) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
        nameTv.setText(RemindUtils.getMemberName(member));
        // A new listener is set on every bind, so a reused row toggles its current member, not the
        // one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list given by the caller is replaced here too, so that list never sees
                // the first addition.
                if (CollectionUtils.isEmpty(selectedMembers)) {
                    selectedMembers = new ArrayList<MemberVo>();
                }

                if (selectedMembers.contains(member)) {
                    selectedMembers.remove(member);
                } else {
                    selectedMembers.add(member);
                }
                if (listener != null) {
                    listener.onMemberClick();
                }
                // The whole list is redrawn so the check icons follow the change.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    interface OnMemberClickListener {
        void onMemberClick();
    }

}
