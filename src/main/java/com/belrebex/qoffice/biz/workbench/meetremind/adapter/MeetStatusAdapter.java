/*
 * Lists members as fixed-height rows, each showing an avatar, a name and status lines that depend
 * on the member's concrete class. Rows read shared adapter state: the member list, indexed by
 * adapter position, and an optional owner uid that swaps the owner's name for a fixed label.
 * Clicking a row opens that member's person detail page. setOwnerUid does not notify, so it only
 * affects rows bound after the call.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderMemberVo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.SignMemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindMemberVo;
import com.belrebex.uban.R;

import java.util.List;

public class MeetStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference, not copied, so the item count and click lookups always read the list's
     * current contents.
     */
    private final List<MemberAble> members;
    private String ownerUid;

    public MeetStatusAdapter(Context context, List<MemberAble> members) {
        this.context = context;
        this.members = members;
    }

    public void setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_meet_status, parent, false);
        // The height is forced to 55 dp and the width to match_parent, overriding the layout's own
        // values. The params are present because the view was inflated against parent.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = DensityUtil.dp2px(context, 55);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        return new MeetStatusAdapter.MeetStatusItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberAble memberVo = members.get(position);
        if (holder instanceof MeetStatusAdapter.MeetStatusItem) {
            ((MeetStatusAdapter.MeetStatusItem) holder).bind(memberVo);
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    class MeetStatusItem extends RecyclerView.ViewHolder {
        @BindView(R.id.item_root_layout)
        View itemRootLayout;
        @BindView(com.belrebex.base.R.id.member_avatar_view)
        AvatarImageView memberAvatarView;
        @BindView(com.belrebex.base.R.id.member_name_tv)
        TextView memberNameTv;
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.reason_tv)
        TextView reasonTv;

        @BindView(R.id.bottom_line_view)
        View bottomLineView;


        public MeetStatusItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemRootLayout.setOnClickListener(MeetStatusClickListener.create(this));
        }

        void onItemClick(View view) {
            // Looks the member up by the row's position at click time, then passes an empty string
            // and FriendSource.SOURCE_NULL as the last two arguments.
            MemberAble memberAble = members.get(getPosition());
            PersonDetailActivity.startActivity(context,memberAble.getName(),memberAble.getUid(),"", FriendSource.SOURCE_NULL);
        }

        public void bind(MemberAble memberVo) {
            memberAvatarView.setUserInfo(memberVo.getName(), memberVo.getUid());
            // The owner label replaces the name only when ownerUid is set and equals this member's
            // uid. Otherwise an empty name sets empty text, so a recycled row never keeps the
            // previous member's name.
            if (!TextUtils.isEmpty(ownerUid) && ownerUid.equals(memberVo.getUid()))
                memberNameTv.setText(R.string.meet_owner);
            else {
                if (!TextUtils.isEmpty(memberVo.getName())) {
                    memberNameTv.setText(memberVo.getName());
                } else {
                    memberNameTv.setText("");
                }
            }

            if (memberVo instanceof SignMemberVo) {
                SignMemberVo signMemberVo = (SignMemberVo) memberVo;
                // Sign members show a formatted sign time only when signTime is positive; zero or
                // a negative value hides the line.
                if (signMemberVo.getSignTime() > 0) {
                    timeTv.setVisibility(View.VISIBLE);
                    timeTv.setText(TimeUtils.formatSignTime(signMemberVo.getSignTime()));
                } else {
                    timeTv.setVisibility(View.GONE);
                }
            } else if (memberVo instanceof MeetInviteMemberVo) {
                MeetInviteMemberVo meetInviteMemberVo = (MeetInviteMemberVo) memberVo;
                // An invite member shows the reply time and reply text only when its status is 3
                // and the reply is non-empty; otherwise both lines are hidden.
                if (meetInviteMemberVo.getStatus() == 3 && !TextUtils.isEmpty(meetInviteMemberVo.getReply())) {
                    timeTv.setVisibility(View.VISIBLE);
                    timeTv.setText(DateFormatter.formatDetailedTime(meetInviteMemberVo.getGmtReply()));
                    reasonTv.setVisibility(View.VISIBLE);
                    reasonTv.setText(meetInviteMemberVo.getReply());
                } else {
                    timeTv.setVisibility(View.GONE);
                    reasonTv.setVisibility(View.GONE);
                }
            } else if (memberVo instanceof TeamRemindMemberVo) {
                TeamRemindMemberVo teamRemindMemberVo = (TeamRemindMemberVo) memberVo;
                // Team remind members never show a time line.
                timeTv.setVisibility(View.GONE);
            } else if (memberVo instanceof OrderMemberVo) {
                OrderMemberVo orderMemberVo = (OrderMemberVo) memberVo;
                // Refused order members show the refuse time and reason; all other order members
                // hide both lines.
                if (orderMemberVo.getIsRefuse()) {
                    timeTv.setVisibility(View.VISIBLE);
                    timeTv.setText(DateFormatter.formatDetailedTime(orderMemberVo.getRefuseTime()));
                    reasonTv.setVisibility(View.VISIBLE);
                    reasonTv.setText(orderMemberVo.getReason());
                } else {
                    timeTv.setVisibility(View.GONE);
                    reasonTv.setVisibility(View.GONE);
                }

            }

            // Hides the divider on the last row. Example: with 5 members, position 4 gives 4 >= 4
            // and the line is hidden, while position 3 shows it.
            if (getAdapterPosition() >= getItemCount() - 1)
                bottomLineView.setVisibility(View.GONE);
            else
                bottomLineView.setVisibility(View.VISIBLE);
        }
    }
}
