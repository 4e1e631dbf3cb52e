/*
 * A form row for picking members. It shows a title from the SelectMemberView styled attribute, up
 * to three avatars of the current selection, a count text when more than three are chosen, and an
 * icon that changes with whether anyone is selected. setSelectMember stores the caller's list and
 * redraws. setupSelectAction makes a tap open a contact picker that starts from that same list,
 * with maxCount as the limit, and the picked result goes back to the given Activity, not to this
 * view. setCountTv replaces the avatars with fixed text until the next setSelectMember.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectMemberView extends LinearLayout {
    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes afterwards show up
     * on the next refresh or click.
     */
    private List<UserVo> selectedMembers = new ArrayList<>();
    /**
     * Upper limit passed to the picker activities; getCount and setCount read and write this
     * value, not the number selected.
     */
    private int maxCount = 500;
    @BindView(R.id.members_layout)
    LinearLayout membersLayout;
    @BindView(R.id.add_member_fi)
    FontIcon addMemberFi;
    @BindView(R.id.member1_avatar_view)
    AvatarImageView member1AvatarView;
    @BindView(R.id.member2_avatar_view)
    AvatarImageView member2AvatarView;
    @BindView(R.id.member3_avatar_view)
    AvatarImageView member3AvatarView;
    @BindView(R.id.members_count_tv)
    TextView membersCountTv;
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView tvTitle;
    private String titleText;

    public SelectMemberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating into this view returns this view, so ButterKnife binds the fields against the
        // inflated children.
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_select_member, this);
        ButterKnife.bind(view);

        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.SelectMemberView);
        // Index 0 is the first attribute of the SelectMemberView styleable; it reads as null when
        // absent, which leaves the title empty.
        titleText = tArray.getString(0);
        tArray.recycle();

        initView();
    }

    public SelectMemberView(Context context) {
        // The shorter constructors chain into the three-argument one, so inflation and binding
        // happen once whichever constructor is used.
        this(context, null);
    }

    public SelectMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setSelectMember(List<UserVo> list) {
        this.selectedMembers = list;
        refreshMembers();
    }

    /**
     * Replaces whatever listener setupSelectAction installed. Passing null also hides the add
     * icon, and a later non-null listener does not show it again.
     */
    public void setMyOnClickListener(View.OnClickListener l) {
        membersLayout.setOnClickListener(l);
        if (l == null) {
            addMemberFi.setVisibility(INVISIBLE);
        }
    }

    public int getCount() {
        return maxCount;
    }

    public void setCount(int count) {
        this.maxCount = count;
    }

    public List<UserVo> getSelectMember() {
        // An empty list is swapped for a new ArrayList that this view keeps, so callers always get
        // a list they can add to. A non-empty list is returned as the same object that was passed
        // in.
        if (CollectionUtils.isEmpty(selectedMembers)) {
            selectedMembers = new ArrayList<>();
        }
        return selectedMembers;
    }

    public boolean hasMembers() {
        // Unlike getSelectMember, this check never replaces the stored list.
        if (selectedMembers != null && selectedMembers.size() > 0) {
            return true;
        }
        return false;
    }

    private void initView() {
        member1AvatarView.setTextSize(10f);
        member2AvatarView.setTextSize(10f);
        member3AvatarView.setTextSize(10f);
        tvTitle.setText(titleText);
    }

    private int type;
    private int extra;

    /**
     * The listener reads selectedMembers at click time, so it always opens the picker with the
     * latest selection. With a selection it opens SelectReceiverActivity pre-filled and passes
     * extra; with none it opens SelectPersonActivity and passes type instead. Only when type is
     * 1004 is the click also logged through MobclickAgent and EventLogger.
     */
    public void setupSelectAction(Activity activity, int type, int extra) {
        this.type = type;
        this.extra = extra;
        membersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1004 == type) {
                    MobclickAgent.onEvent(context, "workbench_assistantview_addparticipate_click");
                    EventLogger.logEvent(2580);
                }
                if (selectedMembers != null && selectedMembers.size() > 0) {
                    SelectReceiverActivity.startCommonActivityForResult(
                            activity, 1, maxCount, 0, 51, selectedMembers, extra);
                } else {
                    SelectPersonActivity.startCommonActivityForResult(
                            activity, 1, maxCount, 0, 51, type);
                }
            }
        });
    }

    /**
     * Shows the given text in place of the avatars and switches the icon to the selected glyph;
     * refreshMembers undoes this by hiding the count and redrawing the avatars.
     */
    public void setCountTv(String countTv) {
        membersCountTv.setVisibility(VISIBLE);
        membersCountTv.setText(countTv);
        addMemberFi.setText(com.belrebex.base.R.string.icon_font_xiayibu);
        member1AvatarView.setVisibility(GONE);
        member2AvatarView.setVisibility(GONE);
        member3AvatarView.setVisibility(GONE);
    }

    private void refreshMembers() {
        // Everything starts hidden so that a shorter selection does not leave avatars from a
        // longer one visible.
        membersCountTv.setVisibility(GONE);
        member1AvatarView.setVisibility(GONE);
        member2AvatarView.setVisibility(GONE);
        member3AvatarView.setVisibility(GONE);

        if (!CollectionUtils.isEmpty(selectedMembers)) {
            addMemberFi.setText(com.belrebex.base.R.string.icon_font_xiayibu);
            // One to three members each get an avatar. Four or more fill three avatars and show
            // task_member_more formatted with the full size, so 5 members give three avatars plus
            // a count text built from 5.
            switch (selectedMembers.size()) {
                case 1:
                    // uid + "" turns the uid into the String that setUserInfo takes.
                    member1AvatarView.setUserInfo(selectedMembers.get(0).name, selectedMembers.get(0).uid + "");
                    member1AvatarView.setVisibility(VISIBLE);
                    break;
                case 2:
                    member1AvatarView.setUserInfo(selectedMembers.get(0).name, selectedMembers.get(0).uid + "");
                    member2AvatarView.setUserInfo(selectedMembers.get(1).name, selectedMembers.get(1).uid + "");

                    member1AvatarView.setVisibility(VISIBLE);
                    member2AvatarView.setVisibility(VISIBLE);
                    break;
                case 3:
                    member1AvatarView.setUserInfo(selectedMembers.get(0).name, selectedMembers.get(0).uid + "");
                    member2AvatarView.setUserInfo(selectedMembers.get(1).name, selectedMembers.get(1).uid + "");
                    member3AvatarView.setUserInfo(selectedMembers.get(2).name, selectedMembers.get(2).uid + "");

                    member1AvatarView.setVisibility(VISIBLE);
                    member2AvatarView.setVisibility(VISIBLE);
                    member3AvatarView.setVisibility(VISIBLE);
                    break;
                default:
                    member1AvatarView.setUserInfo(selectedMembers.get(0).name, selectedMembers.get(0).uid + "");
                    member2AvatarView.setUserInfo(selectedMembers.get(1).name, selectedMembers.get(1).uid + "");
                    member3AvatarView.setUserInfo(selectedMembers.get(2).name, selectedMembers.get(2).uid + "");
                    membersCountTv.setText(String.format(context.getString(R.string.task_member_more), selectedMembers.size()));

                    member1AvatarView.setVisibility(VISIBLE);
                    member2AvatarView.setVisibility(VISIBLE);
                    member3AvatarView.setVisibility(VISIBLE);
                    membersCountTv.setVisibility(VISIBLE);
                    break;
            }
        } else {
            // With nobody selected only the icon changes, and the count text and avatars stay
            // hidden.
            addMemberFi.setText(com.belrebex.base.R.string.icon_font_tianjia);
        }
    }

}
