/*
 * Shows one status group of members: a title, a subtitle and up to five avatar-and-name slots
 * inflated from item_member_status. setMembers hides the whole view for an empty list. Otherwise
 * it blanks all five slots and fills the first ones in list order, replacing the signed-in user's
 * name with the "me" string. setTitle and setSubTitle only set the header texts and do not depend
 * on setMembers, so they can be called in any order after construction.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import com.belrebex.uban.R;

import java.util.List;

/**
 * desc:
 * 仅显示前5位成员的头像和名称
 */

public class MemberStatusLayout extends LinearLayout {
    /**
     * Header text, set by setTitle.
     */
    private TextView statusTitleTv;
    /**
     * Second header text, set by setSubTitle; nothing here fills it from the member count.
     */
    private TextView statusNumTv;

    /**
     * Each slot is a layout holding an avatar and a name, and the layout's visibility decides
     * whether the slot shows at all.
     */
    private LinearLayout member1Layout;
    private AvatarImageView member1AvatarView;
    private TextView member1NameTv;
    private LinearLayout member2Layout;
    private AvatarImageView member2AvatarView;
    private TextView member2NameTv;
    private LinearLayout member3Layout;
    private AvatarImageView member3AvatarView;
    private TextView member3NameTv;
    private LinearLayout member4Layout;
    private AvatarImageView member4AvatarView;
    private TextView member4NameTv;
    private LinearLayout member5Layout;
    private AvatarImageView member5AvatarView;
    private TextView member5NameTv;

    private LinearLayout statusTitleLayout;
    private LinearLayout membersLayout;

    /**
     * Each constructor runs initViews, so the child views exist before any setter is called.
     */
    public MemberStatusLayout(Context context) {
        super(context);
        initViews();
    }

    public MemberStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MemberStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the parent attaches the layout's views to this view, which is why
        // the findViewById calls below can find them.
        inflate(getContext(), R.layout.item_member_status, this);
        // Children from the inflated layout are stacked vertically.
        this.setOrientation(VERTICAL);
        statusTitleLayout = findViewById(R.id.status_type_title_layout);
        statusTitleTv = findViewById(R.id.status_type_title_tv);
        statusNumTv = findViewById(R.id.status_type_num_tv);

        membersLayout = findViewById(R.id.show_member_layout);

        member1Layout = findViewById(R.id.member1_layout);
        member1AvatarView = findViewById(R.id.member1_avatar_view);
        member1NameTv = findViewById(R.id.member1_name_tv);

        member2Layout = findViewById(R.id.member2_layout);
        member2AvatarView = findViewById(R.id.member2_avatar_view);
        member2NameTv = findViewById(R.id.member2_name_tv);

        member3Layout = findViewById(R.id.member3_layout);
        member3AvatarView = findViewById(R.id.member3_avatar_view);
        member3NameTv = findViewById(R.id.member3_name_tv);

        member4Layout = findViewById(R.id.member4_layout);
        member4AvatarView = findViewById(R.id.member4_avatar_view);
        member4NameTv = findViewById(R.id.member4_name_tv);

        member5Layout = findViewById(R.id.member5_layout);
        member5AvatarView = findViewById(R.id.member5_avatar_view);
        member5NameTv = findViewById(R.id.member5_name_tv);

    }

    /**
     * Picks the label under an avatar: the member's own name, or the shared "me" string when the
     * member's uid equals the signed-in account's uid. The avatar itself always receives the real
     * name.
     */
    private String displayName(MemberAble memberAble) {
        String name = memberAble.getName();
        if (AccountManager.getInstance().getUid().equals(memberAble.getUid())) {
            name = getContext().getString(com.belrebex.base.R.string.me);
        }

        return name;
    }

    public void setMembers(List<? extends MemberAble> members) {
        // For an empty member list the whole view is GONE, header included, so it takes no space.
        if (CollectionUtils.isEmpty(members)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // All slots first become INVISIBLE so that a slot filled by an earlier, longer list
            // does not stay visible. INVISIBLE rather than GONE keeps the space of unused slots,
            // so the filled slots stay in place.
            member1Layout.setVisibility(INVISIBLE);
            member2Layout.setVisibility(INVISIBLE);
            member3Layout.setVisibility(INVISIBLE);
            member4Layout.setVisibility(INVISIBLE);
            member5Layout.setVisibility(INVISIBLE);

            // Each case fills slots 1 through n for n members, and the default branch uses only
            // indices 0 to 4. For example, 7 members fill slots 1 to 5 with members 0 to 4, and
            // members 5 and 6 are not displayed; 3 members leave slots 4 and 5 invisible.
            switch (members.size()) {
                // Each case repeats the work of the shorter cases before it, so a change to how
                // one slot is filled must be made in every case that fills that slot.
                case 1:
                    member1Layout.setVisibility(VISIBLE);
                    member1AvatarView.setUserInfo(members.get(0).getName(), members.get(0).getUid());
                    member1NameTv.setText(displayName(members.get(0)));
                    break;
                case 2:
                    member1Layout.setVisibility(VISIBLE);
                    member1AvatarView.setUserInfo(members.get(0).getName(), members.get(0).getUid());
                    member1NameTv.setText(displayName(members.get(0)));

                    member2Layout.setVisibility(VISIBLE);
                    member2AvatarView.setUserInfo(members.get(1).getName(), members.get(1).getUid());
                    member2NameTv.setText(displayName(members.get(1)));
                    break;
                case 3:
                    member1Layout.setVisibility(VISIBLE);
                    member1AvatarView.setUserInfo(members.get(0).getName(), members.get(0).getUid());
                    member1NameTv.setText(displayName(members.get(0)));

                    member2Layout.setVisibility(VISIBLE);
                    member2AvatarView.setUserInfo(members.get(1).getName(), members.get(1).getUid());
                    member2NameTv.setText(displayName(members.get(1)));

                    member3Layout.setVisibility(VISIBLE);
                    member3AvatarView.setUserInfo(members.get(2).getName(), members.get(2).getUid());
                    member3NameTv.setText(displayName(members.get(2)));
                    break;
                case 4:
                    member1Layout.setVisibility(VISIBLE);
                    member1AvatarView.setUserInfo(members.get(0).getName(), members.get(0).getUid());
                    member1NameTv.setText(displayName(members.get(0)));

                    member2Layout.setVisibility(VISIBLE);
                    member2AvatarView.setUserInfo(members.get(1).getName(), members.get(1).getUid());
                    member2NameTv.setText(displayName(members.get(1)));

                    member3Layout.setVisibility(VISIBLE);
                    member3AvatarView.setUserInfo(members.get(2).getName(), members.get(2).getUid());
                    member3NameTv.setText(displayName(members.get(2)));

                    member4Layout.setVisibility(VISIBLE);
                    member4AvatarView.setUserInfo(members.get(3).getName(), members.get(3).getUid());
                    member4NameTv.setText(displayName(members.get(3)));
                    break;
                // Zero never reaches this switch because the empty check above handles it, so
                // default only sees sizes of five and more.
                default:
                    member1Layout.setVisibility(VISIBLE);
                    member1AvatarView.setUserInfo(members.get(0).getName(), members.get(0).getUid());
                    member1NameTv.setText(displayName(members.get(0)));

                    member2Layout.setVisibility(VISIBLE);
                    member2AvatarView.setUserInfo(members.get(1).getName(), members.get(1).getUid());
                    member2NameTv.setText(displayName(members.get(1)));

                    member3Layout.setVisibility(VISIBLE);
                    member3AvatarView.setUserInfo(members.get(2).getName(), members.get(2).getUid());
                    member3NameTv.setText(displayName(members.get(2)));

                    member4Layout.setVisibility(VISIBLE);
                    member4AvatarView.setUserInfo(members.get(3).getName(), members.get(3).getUid());
                    member4NameTv.setText(displayName(members.get(3)));

                    member5Layout.setVisibility(VISIBLE);
                    member5AvatarView.setUserInfo(members.get(4).getName(), members.get(4).getUid());
                    member5NameTv.setText(displayName(members.get(4)));
                    break;
            }
        }
    }

    /**
     * Sets header text only, and the result is the same whether it runs before or after
     * setMembers; with an empty list the title is hidden along with the rest of the view.
     */
    public void setTitle(String title) {
        statusTitleTv.setText(title);
    }

    /**
     * Follows the same rules as setTitle, for the second header text.
     */
    public void setSubTitle(String subTitle) {
        statusNumTv.setText(subTitle);
    }
}
