/*
 * Shows either the members of a group conversation or the read receipts of one message, split
 * across one or two ShowMemberFragment tabs. onCreate reads the intent extras, looks up the group
 * and decides the mode, and setupViews builds the fragments and tab titles. loadMembers then takes
 * the member list from one of three places: the read-receipt request, the static list a caller
 * passed in, or the group-members request. The list is split into two sub-lists, the tab titles
 * and count label are updated, and dispatchMembers hands the sub-lists to the fragments. A
 * kick-out event lowers the shown member count, and the edit button toggles edit mode on every
 * fragment.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.MyViewPagerAdapter;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.data.MemberListResult;
import com.belrebex.qoffice.biz.im.fragment.ShowMemberFragment;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天成员
 */
public class ChatMemberActivity extends SwipeBackActivity {

    /**
     * Read from the "cid" extra, defaulting to 0; a 0 id or an unknown group makes onCreate finish
     * at once.
     */
    private long groupId;
    /**
     * Read from the "mid" extra, defaulting to 0; any value above zero switches the screen to
     * read-receipt mode, with two tabs and the getReadMembers request.
     */
    private long memberId;
    private GroupVo group;
    private TextView memberCount;
    private boolean mIsSecurity;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private boolean editMode;
    private TextView groupMemberEdit;

    /**
     * Static hand-off from the first startActivity overload to the new instance, so it is shared
     * by every instance and cleared in onDestroy; while it is non-null, loadMembers uses it
     * instead of requesting members.
     */
    public static ArrayList<GroupMemberVo> sMemberVos;

    private MyViewPagerAdapter myViewPagerAdapter;
    private List<Fragment> fragments = new ArrayList<>(2);
    private List<String> tabList = new ArrayList<>();
    /**
     * Set for groups of type 2, whose members are split into active and inactive tabs by
     * GroupMemberVo.isActive.
     */
    private boolean isMsgMember;
    /**
     * Total shown in the count label; kept so kick-out events can decrement it without reloading,
     * and it stays 0 in read-receipt mode.
     */
    private int memberCountInt;

    /**
     * The list is stored in the static field rather than the intent, so it must be set before the
     * new activity's onCreate runs, which happens after startActivity returns.
     */
    public static void startActivity(Context from, long id, ArrayList<GroupMemberVo> vos) {
        Intent intent = new Intent(from, ChatMemberActivity.class);
        intent.putExtra("cid", id);
        sMemberVos = vos;
        from.startActivity(intent);
    }

    public static void startActivity(Context from, long id, boolean isSecurity) {
        Intent intent = new Intent(from, ChatMemberActivity.class);
        intent.putExtra("cid", id);
        intent.putExtra("mIsSecurity", isSecurity);
        from.startActivity(intent);
    }

    /**
     * Only this overload passes "mid", so it is the only entry point into read-receipt mode.
     */
    public static void startActivity(Context from, long id, long mId, boolean isSecurity) {
        Intent intent = new Intent(from, ChatMemberActivity.class);
        intent.putExtra("cid", id);
        intent.putExtra("mid", mId);
        intent.putExtra("mIsSecurity", isSecurity);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the early finish below; onDestroy still runs after finish, so the
        // unregister call there stays balanced.
        EventBus.getDefault().register(this);
        setContentView(R.layout.group_member);

        groupId = getIntent().getLongExtra("cid", 0);
        memberId = getIntent().getLongExtra("mid", 0);
        mIsSecurity = getIntent().getBooleanExtra("mIsSecurity", false);
        group = AppContext.getInstance().getGroupManager().getGroup(groupId);
        // Both checks are needed: setupViews and the callbacks dereference group, for example
        // group.createId and group.name.
        if (groupId == 0 || group == null) {
            finish();
            return;
        }

        if (group.type == 2) {
            isMsgMember = true;
        }

        // Two title slots are always reserved, because updateReadMembers and updateActiveMembers
        // overwrite index 0 and 1 with tabList.set, which would fail on a shorter list.
        if (memberId > 0) {
            //私聊或是群发消息已读已送达
            tabList.add("");
            tabList.add("");
        } else {
            tabList.add(getString(com.belrebex.base.R.string.has_actived, ""));
            tabList.add(getString(com.belrebex.base.R.string.not_actived, ""));
        }
        setupViews();
        loadMembers();
    }

    private void setupViews() {
        initBack();

        groupMemberEdit = (TextView) findViewById(R.id.group_member_edit);
        groupMemberEdit.setOnClickListener(this);
        // 如果私聊或是群发消息不是我，或者判断不是我创建的群组不显示编辑
        if (memberId == 0 && AccountManager.getInstance().getUid().equals(group.createId)
                && !group.isSecurit && group.type != 2) {
            // The edit toggle only appears in member-list mode, for the group's creator, in a
            // group that is neither a security group nor type 2.
            groupMemberEdit.setVisibility(View.VISIBLE);
        }
        tabLayout = (TabLayout) findViewById(com.belrebex.base.R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The first fragment always exists; dispatchMembers fills it with read members or with
        // active or all members, depending on the mode.
        ShowMemberFragment activeFragment = ShowMemberFragment.newInstance(mIsSecurity, groupId, group.name, memberId);
        fragments.add(activeFragment);
        // The same condition is repeated in dispatchMembers, and the two must stay in step, since
        // it reads fragments.get(1) only under it. With a single fragment the tab strip is hidden,
        // even though tabList still holds two titles.
        if (isMsgMember || memberId > 0) {
            ShowMemberFragment notActiveFragment = ShowMemberFragment.newInstance(mIsSecurity, groupId, group.name, memberId);
            fragments.add(notActiveFragment);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragments, tabList);
        viewPager.setAdapter(myViewPagerAdapter);
        tabLayout.setTabsFromPagerAdapter(myViewPagerAdapter); //给Tabs关联上ViewPager
        // A limit of 1 keeps the neighbouring page alive, so both tabs stay in memory while the
        // user swipes between them.
        viewPager.setOffscreenPageLimit(1);//设置缓存页面

        memberCount = (TextView) findViewById(com.belrebex.base.R.id.textView);
        // In read-receipt mode the label keeps this fixed text, because only updateActiveMembers
        // rewrites it with a count.
        if (memberId > 0) {
            memberCount.setText(com.belrebex.base.R.string.message_read_detail);
        }
    }

    private void loadMembers() {
        // The three branches are exclusive: read receipts for a message, a fresh member request
        // when no list was handed in, or the handed-in list.
        if (memberId != 0) {
            showProgressDialog();
            AppContext.getInstance().getConversationManager().getReadMembers(String.valueOf(groupId), memberId, new DataCallback<MemberListResult>(ChatMemberActivity.this) {
                @Override
                public void onDataSuccess(MemberListResult data) {
                    if (data != null) {
                        // An empty or null result leaves the blank tab titles from onCreate in
                        // place, but the progress dialog is still dismissed below.
                        if (data.members != null && data.members.size() > 0) {
                            updateReadMembers(data.members, data.isSms);
                        }
                    }
                    hideProgressDialog();
                }

                @Override
                public void onException(int errorCode, String errorDesc) {
                    super.onException(errorCode, errorDesc);
                    hideProgressDialog();
                }
            });
        } else if (sMemberVos == null) {
            AppContext.getInstance().getConversationManager().getGroupMembers(String.valueOf(groupId), new DataCallback<List<GroupMemberVo>>(ChatMemberActivity.this) {
                @Override
                public void onDataSuccess(List<GroupMemberVo> memberVos) {
                    if (memberVos != null) {
                        //处理创建人
                        for (GroupMemberVo vo : memberVos) {
                            if (vo.uid.equals(group.createId)) {
                                memberVos.remove(vo);
                                memberVos.add(0, vo);
                                // Leaving the for-each right after changing the list avoids a
                                // ConcurrentModificationException on the next iteration. The
                                // creator ends up at index 0, and everyone else keeps their order.
                                break;
                            }
                        }
                        updateActiveMembers(memberVos);
                    }
                }
            });
        } else {
            // Used synchronously, so a list handed in through startActivity skips the progress
            // dialog and the network call.
            updateActiveMembers(sMemberVos);
        }
    }

    private void updateReadMembers(List<GroupMemberVo> members, boolean isSms) {
        if (members == null || members.size() == 0) {
            return;
        }
        List<GroupMemberVo> activeMember = new ArrayList<>();
        List<GroupMemberVo> notActiveMember = new ArrayList<>();
        for (GroupMemberVo vo : members) {
            // For example, 5 members with 3 marked isRead give the titles with counts "3" and "2",
            // unless isSms replaces the second with the fixed arrived label.
            if (vo.isRead) {
                activeMember.add(vo);
            } else {
                notActiveMember.add(vo);
            }
        }
        tabList.set(0, getString(com.belrebex.base.R.string.read_member_count, String.valueOf(activeMember.size())));
        if (isSms) {
            tabList.set(1, getString(com.belrebex.base.R.string.msm_arrived));
        } else {
            tabList.set(1, getString(com.belrebex.base.R.string.unread_count_2, String.valueOf(notActiveMember.size())));
        }

        dispatchMembers(activeMember, notActiveMember);
    }

    private void updateActiveMembers(List<GroupMemberVo> members) {
        if (members == null || members.size() == 0) {
            return;
        }
        List<GroupMemberVo> activeMember = new ArrayList<>();
        List<GroupMemberVo> notActiveMember = new ArrayList<>();
        for (GroupMemberVo vo : members) {
            // Outside type-2 groups, every member goes to the first list. The second list stays
            // empty and its fragment was never created.
            if (isMsgMember) {
                if (vo.isActive) {
                    activeMember.add(vo);
                } else {
                    notActiveMember.add(vo);
                }
            } else {
                activeMember.add(vo);
            }
        }
        // A count of zero keeps the label set in onCreate, whose argument was an empty string. For
        // example, 4 active and 1 inactive give "(4)" and "(1)" and a total of 5.
        if (activeMember.size() > 0)
            tabList.set(0, getString(com.belrebex.base.R.string.has_actived, "(" + activeMember.size() + ")"));
        if (notActiveMember.size() > 0)
            tabList.set(1, getString(com.belrebex.base.R.string.not_actived, "(" + notActiveMember.size() + ")"));

        memberCountInt = activeMember.size() + notActiveMember.size();
        memberCount.setText(getString(com.belrebex.base.R.string.group_members, String.valueOf(memberCountInt)));

        dispatchMembers(activeMember, notActiveMember);
    }

    private void dispatchMembers(List<GroupMemberVo> activeMember, List<GroupMemberVo> notActiveMember) {
        // Expects setupViews to have filled fragments in the same mode; index 0 and 1 line up with
        // tabList's titles.
        ShowMemberFragment activeFragment = (ShowMemberFragment) fragments.get(0);
        activeFragment.setMembers(activeMember);

        if (isMsgMember || memberId > 0) {
            ShowMemberFragment notActiveFragment = (ShowMemberFragment) fragments.get(1);
            notActiveFragment.setMembers(notActiveMember);
        }
        // Runs after the titles in tabList have been changed, so the tabs are rebuilt after the
        // new titles are set.
        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来。
    }

    public void onEventMainThread(EventConversationChange change) {
        // EventBus calls methods named onEventMainThread on the main thread. Only member-list mode
        // for this group reacts, and only when the change names a kicked-out member, so each such
        // event lowers the count by one.
        if (memberId == 0 && String.valueOf(groupId).equals(change.cid) && !TextUtils.isEmpty(change.kickoutMemberId)) {
            //减去被踢出的人数
            memberCount.setText(getString(com.belrebex.base.R.string.group_members, String.valueOf(--memberCountInt)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing the static list keeps a later launch without a list from reusing this one
        // instead of requesting fresh members.
        if (sMemberVos != null) {
            sMemberVos = null;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.group_member_edit:
                // Every fragment gets the same flag, and the button text flips between the
                // complete and edit strings to match.
                editMode = !editMode;
                for (Fragment fragment : fragments) {
                    ((ShowMemberFragment) fragment).setSecurityMode(editMode);
                }
                // 切换编辑状态
                if (editMode) {
                    groupMemberEdit.setText(com.belrebex.base.R.string.complete);
                } else {
                    groupMemberEdit.setText(com.belrebex.base.R.string.edit);
                }

                break;
            default:
                break;
        }
    }
}
