/*
 * Drives a RecyclerView of call records whose first row is always a header with frequent contacts.
 * That row is followed either by one row per PhoneRecordVo or, when the record list is null or
 * empty, by a single empty-state row. getItemViewType and getItemCount agree on this layout, and
 * onBindViewHolder shifts positions by one to skip the header. Record rows carry their
 * PhoneRecordVo as a view tag, and the holder's handlers read that tag to start a call, open the
 * detail screen or confirm deletion.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.PhoneSelectActivity;
import com.belrebex.qoffice.biz.umeet.RecordDetailActivity;
import com.belrebex.qoffice.biz.umeet.SinglePhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RecordV2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position 0 always maps to TYPE_FREQUENTS; later positions map to TYPE_EMPTY or
     * TYPE_RECORD_ITEM depending on whether records is empty.
     */
    private static final int TYPE_FREQUENTS = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_RECORD_ITEM = 3;

    private Context context;
    private List<PhoneRecordVo> records;
    /**
     * Null until setFrequentMembers is called; bindFrequentContacts treats null like a short list,
     * so the header strip stays hidden.
     */
    private List<PhoneMemberVo> frequentMembers;
    private int selectedPosition = -1;
    /**
     * Read by EmptyViewHolder.updateVisibility; it is false by default, so the empty row takes
     * space but stays hidden until setEmptyVisible(true) is called.
     */
    private boolean emptyVisible = false;

    public RecordV2Adapter(Context context, List<PhoneRecordVo> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * Each setter calls notifyDataSetChanged, which rebinds every row so that the header and the
     * empty row read the new state.
     */
    public void setEmptyVisible(boolean visible) {
        this.emptyVisible = visible;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setFrequentMembers(List<PhoneMemberVo> members) {
        this.frequentMembers = members;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        // An unknown viewType leaves holder null; getItemViewType only returns the three handled
        // codes.
        switch (viewType) {
            case TYPE_FREQUENTS:
                View headView = inflater.inflate(R.layout.head_frequence_phone, parent, false);
                holder = new HeaderViewHolder(headView);
                break;
            case TYPE_EMPTY:
                View emptyView = inflater.inflate(R.layout.empty_phone_record, parent, false);
                // Sizes the empty row to fill the parent below its first child. For example, a
                // parent 1600 px tall whose first child is 400 px gives a 1200 px row at full
                // width. The parent must already hold a measured first child.
                int heightMeasure = parent.getMeasuredHeight() - parent.getChildAt(0).getMeasuredHeight();
                int widthMeasure = parent.getMeasuredWidth();
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(widthMeasure, heightMeasure));
                holder = new EmptyViewHolder(emptyView);
                break;
            case TYPE_RECORD_ITEM:
                View recordView = inflater.inflate(R.layout.phone_record_item, parent, false);
                holder = new RecordViewHolder(recordView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class; each holder reads the adapter's current fields when it
        // is bound.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindFrequentContacts();
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).updateVisibility();
        } else if (holder instanceof RecordViewHolder) {
            // Position 0 is the header, so record rows are offset by one: position 1 shows
            // records[0] and position 3 shows records[2].
            int recordIndex = position - 1;
            PhoneRecordVo vo = records.get(recordIndex);
            ((RecordViewHolder) holder).bind(vo);
        }
    }

    @Override
    public int getItemCount() {
        // With no records there are two rows, the header and the empty-state row; otherwise there
        // is one header plus one row per record, so 4 records give 5 rows.
        if (CollectionUtils.isEmpty(records)) {
            return 2;
        }
        return records.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount: position 1 is the empty row only when records is empty, so
        // positions past 1 occur only when there are records.
        if (position == 0) {
            return TYPE_FREQUENTS;
        } else {
            if (CollectionUtils.isEmpty(records)) {
                return TYPE_EMPTY;
            } else {
                return TYPE_RECORD_ITEM;
            }
        }
    }

    /**
     * Deletes the record, and every record merged into its row, on the server and here. The
     * adapter's list is not changed here: the screen reloads on the UmeetHistoryTagEvent that
     * follows.
     */
    static void deleteRecord(PhoneRecordVo vo) {
        AppContext.getInstance().getPhoneRecordService().deleteRecord(vo);
    }

    /**
     * Holds one call record row; the constructor wires a click and a long click on the row and a
     * click on the action icon, each through a listener built around this holder.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {

        /**
         * Record type value that bind treats as a multi-party call.
         */
        private static final int TYPE_PHONE_CALL = 2;

        @BindView(R.id.phone_record_icon)
        FontIcon icon;
        @BindView(R.id.phone_record_title)
        TextView title;
        @BindView(R.id.phone_record_time)
        TextView time;
        @BindView(R.id.phone_record_desc)
        TextView desc;
        //呼出电话或多方通话时显示的标志
        @BindView(R.id.in_or_out)
        FontIcon inOrOut;

        public RecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(RecordClickListener.create(this));
            itemView.setOnLongClickListener(RecordLongClickListener.create(this));
            icon.setOnClickListener(RecordActionClickListener.create(this));
        }

        /**
         * Reads the PhoneRecordVo that bind stored as the clicked view's tag and does nothing when
         * there is no tag or the record has no members. At most one branch runs, checked in the
         * order single meeting, group call, normal call.
         */
        void onCallClicked(View view) {
            PhoneRecordVo cm = (PhoneRecordVo) view.getTag();
            if (cm != null && cm.getUmeetMembers() != null && cm.getUmeetMembers().size() > 0) {
                if (cm.isSingleMeeting()) {
                    PhoneMemberVo m = null;
                    // Picks the other party: if the first member is the current user, take the
                    // second, or none when the list holds only that user; otherwise take the
                    // first. For example, [me, other] and [other, me] both give other, and [me]
                    // gives none.
                    if (cm.getUmeetMembers().get(0).getUserId().equals(AccountManager.getInstance().getUid())) {
                        m = cm.getUmeetMembers().size() > 1 ? cm.getUmeetMembers().get(1) : null;
                    } else {
                        m = cm.getUmeetMembers().get(0);
                    }
                    if (m != null) {
                        SinglePhoneCallActivity.startActivity(context, m.getUserId(), m.getName(), m.getPhone());
                        MobclickAgent.onEvent(context, "calllogfastsinglecall_click");
                        EventLogger.logEvent(603);
                    }

                } else if (cm.isGroupCall()) {
                    // A group call passes the record's whole member list on unfiltered.
                    GroupPhoneCallActivity.startCallForMemberVo(context, cm.getUmeetMembers());
                } else if (cm.isNormalCall()) {
                    PhoneMemberVo m = null;
                    // Same choice of the other party as for single meetings.
                    if (cm.getUmeetMembers().get(0).getUserId().equals(AccountManager.getInstance().getUid())) {
                        m = cm.getUmeetMembers().size() > 1 ? cm.getUmeetMembers().get(1) : null;
                    } else {
                        m = cm.getUmeetMembers().get(0);
                    }
                    // Dials only when the chosen member has a non-empty phone number; context is
                    // cast to Activity, so this path needs the adapter to be built with an
                    // Activity context.
                    if (m != null && !TextUtils.isEmpty(m.getPhone())) {
                        CoreHelper.callPhoneWithNames((Activity) context, m.getPhone(), m.getName(), m.getUserId());

                    }
                }
            }
        }

        /**
         * Asks for confirmation before deleting the pressed record, and the handler built from vo
         * receives the dialog's outcome. It returns true even without a tag, which marks the long
         * press as consumed so Android does not also deliver a click.
         */
        final boolean onItemLongClick(View view) {
            PhoneRecordVo vo = (PhoneRecordVo) view.getTag();
            if (vo != null) {
                ConfirmDialog dialog = new ConfirmDialog(context, DeleteConfirmHandler.create(vo));
                TextView tvContent = (TextView) View.inflate(context, com.belrebex.base.R.layout.dialog_text_view, null);
                tvContent.setText(context.getResources().getString(com.belrebex.base.R.string.delete_this_phone_record));
                dialog.setCustomView(tvContent);
                dialog.show();
            }
            return true;
        }

        /**
         * Opens the detail screen for the record tagged on the view; views without a tag are
         * ignored.
         */
        void onDetailClicked(View view) {
            PhoneRecordVo vo = (PhoneRecordVo) view.getTag();
            if (vo != null) {
                RecordDetailActivity.startActivity(context, vo);
            }
        }

        /**
         * Tags both the row and the action icon with vo so the click handlers above can read it
         * back, then fills the row according to the record type.
         */
        public void bind(PhoneRecordVo vo) {
            itemView.setTag(vo);
            icon.setTag(vo);
            // Multi-party calls always show the conference icon and list member names; a count
            // above 1 is appended, so count 3 gives the multi-call label followed by (3).
            if (vo.type == TYPE_PHONE_CALL) {
                inOrOut.setVisibility(View.VISIBLE);
                inOrOut.setText(com.belrebex.base.R.string.icon_font_dianhuahuiyi);
                if (vo.count > 1) {
                    title.setText(context.getString(com.belrebex.base.R.string.multi_call) + "(" + vo.count + ")");
                } else {
                    title.setText(context.getString(com.belrebex.base.R.string.multi_call));
                }
                desc.setText(vo.getMembersName());
            } else {
                // For other record types the outgoing icon shows only when the current user
                // created the record; records created by others hide it with GONE, so it takes no
                // space.
                if (AccountManager.getInstance().getUid().equals(vo.createId)) {
                    inOrOut.setText(com.belrebex.base.R.string.icon_font_bochudianhua);
                    inOrOut.setVisibility(View.VISIBLE);
                } else {
                    inOrOut.setVisibility(View.GONE);
                }
                // Without a peer member both texts are cleared, so a recycled row never keeps the
                // previous record's text.
                PhoneMemberVo member = vo.getP2pMember();
                if (member != null) {
                    String name = null;
                    if (vo.count > 1) {
                        name = member.getDisplayName() + "(" + vo.count + ")";
                    } else {
                        name = member.getDisplayName();
                    }
                    title.setText(name);
                    // The description is the call type label, followed directly by the department
                    // when there is one.
                    if (TextUtils.isEmpty(vo.department)) {
                        desc.setText(getCallTypeLabel(vo));
                    } else {
                        desc.setText(getCallTypeLabel(vo) + vo.department);
                    }
                } else {
                    title.setText("");
                    desc.setText("");
                }
            }
            // Unread records are shown in the brand color except normal calls, which always use
            // the main text color; setting the color in both branches keeps a recycled row from
            // showing a stale one.
            if (vo.isUnread() && !vo.isNormalCall()) {
                title.setTextColor(context.getResources().getColor(com.belrebex.mail.R.color.c_brand));
            } else {
                title.setTextColor(context.getResources().getColor(R.color.s_text_main_color));
            }
            time.setText(DateFormatter.formatChatTime(vo.time));
        }

        private String getCallTypeLabel(PhoneRecordVo vo) {
            return vo.isSingleMeeting() ? context.getString(R.string.phone_bussiness_call_1) : context.getString(R.string.phone_call_1);
        }
    }

    /**
     * Header row with five frequent contact slots; the holder handles avatar slot clicks itself
     * and clicks on the time layout through a separate listener.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.left_time_tv)
        TextView leftTimeTv;
        @BindView(R.id.left_time_layout)
        RelativeLayout leftTimeLayout;
        @BindView(R.id.avatar0_view)
        AvatarImageView avatar0View;
        @BindView(R.id.name0_tv)
        TextView name0Tv;
        @BindView(R.id.avatar0_layout)
        LinearLayout avatar0Layout;
        @BindView(R.id.avatar1_view)
        AvatarImageView avatar1View;
        @BindView(R.id.name1_tv)
        TextView name1Tv;
        @BindView(R.id.avatar1_layout)
        LinearLayout avatar1Layout;
        @BindView(R.id.avatar2_view)
        AvatarImageView avatar2View;
        @BindView(R.id.name2_tv)
        TextView name2Tv;
        @BindView(R.id.avatar2_layout)
        LinearLayout avatar2Layout;
        @BindView(R.id.avatar3_view)
        AvatarImageView avatar3View;
        @BindView(R.id.name3_tv)
        TextView name3Tv;
        @BindView(R.id.avatar3_layout)
        LinearLayout avatar3Layout;
        @BindView(R.id.avatar4_view)
        AvatarImageView avatar4View;
        @BindView(R.id.name4_tv)
        TextView name4Tv;
        @BindView(R.id.avatar4_layout)
        LinearLayout avatar4Layout;
        @BindView(R.id.frequence_contact_layout)
        LinearLayout contactLayout;
        @BindView(R.id.divider_line)
        View dividerLine;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            leftTimeLayout.setOnClickListener(HeaderClickListener.create(this));
            avatar0Layout.setOnClickListener(this);
            avatar1Layout.setOnClickListener(this);
            avatar2Layout.setOnClickListener(this);
            avatar3Layout.setOnClickListener(this);
            avatar4Layout.setOnClickListener(this);
        }

        /**
         * Opens the resources page in a web view for the user's current organization.
         */
        final void openHelpPage(View view) {
            CommonWebViewActivity.startActivity(context, UrlConfig.resourcesUrl, AccountManager.getInstance().getCurrentOrgId());
        }

        /**
         * The time layout is always hidden here. The contact strip shows only with at least five
         * frequent members and then fills exactly the first five slots: with 7 members the last
         * two are not shown, and with 4 the strip and the divider are hidden.
         */
        public void bindFrequentContacts() {
            leftTimeLayout.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(frequentMembers) || frequentMembers.size() < 5) {
                contactLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            } else {
                contactLayout.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
                avatar0Layout.setTag(frequentMembers.get(0));
                avatar0View.setUserInfo(frequentMembers.get(0).getDisplayName(), frequentMembers.get(0).getUserId());
                name0Tv.setText(frequentMembers.get(0).getDisplayName());
                avatar1Layout.setTag(frequentMembers.get(1));
                avatar1View.setUserInfo(frequentMembers.get(1).getDisplayName(), frequentMembers.get(1).getUserId());
                name1Tv.setText(frequentMembers.get(1).getDisplayName());
                avatar2Layout.setTag(frequentMembers.get(2));
                avatar2View.setUserInfo(frequentMembers.get(2).getDisplayName(), frequentMembers.get(2).getUserId());
                name2Tv.setText(frequentMembers.get(2).getDisplayName());
                avatar3Layout.setTag(frequentMembers.get(3));
                avatar3View.setUserInfo(frequentMembers.get(3).getDisplayName(), frequentMembers.get(3).getUserId());
                name3Tv.setText(frequentMembers.get(3).getDisplayName());
                avatar4Layout.setTag(frequentMembers.get(4));
                avatar4View.setUserInfo(frequentMembers.get(4).getDisplayName(), frequentMembers.get(4).getUserId());
                name4Tv.setText(frequentMembers.get(4).getDisplayName());
            }
        }

        @Override
        public void onClick(View view) {
            // All five slots share one branch; the member comes from the tag set by
            // bindFrequentContacts, so a slot that was never filled has no tag and does nothing.
            switch (view.getId()) {
                case R.id.avatar0_layout:
                case R.id.avatar1_layout:
                case R.id.avatar2_layout:
                case R.id.avatar3_layout:
                case R.id.avatar4_layout: {
                    PhoneMemberVo vo = (PhoneMemberVo) view.getTag();
                    if (vo != null) {
                        PhoneSelectActivity.startActivity(context, vo);
                    }
                    break;
                }
            }
        }
    }

    /**
     * The empty-state row; it has no views of its own to bind.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * INVISIBLE rather than GONE keeps the row's full-height layout in place while hiding its
         * content.
         */
        public void updateVisibility() {
            if (emptyVisible) {
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
