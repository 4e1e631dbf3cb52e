/*
 * Shows a group's members in a five-column grid and handles taps on them. The group id, name,
 * member id and security flag come from the argument bundle built by newInstance. The host pushes
 * the member list later through setMembers, which refills the list the adapter was built with and
 * refreshes it. A tap finds the member by the index in the view's tag: in security mode nothing
 * happens, in the adapter's editable mode another member is removed through the conversation
 * manager, and otherwise the member's detail screen opens. The empty view replaces the grid only
 * when there are no members and memberId is zero.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.core.BaseFragment;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.emptyview.CommonEmptyView;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.im.adapter.GroupMemberAdapter;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ShowMemberFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView memberRecyclerView;
    /**
     * Created eagerly and never reassigned, so members set before the view exists land in the same
     * list initView hands to the adapter.
     */
    private List<GroupMemberVo> members = new ArrayList<>();
    private long groupId;
    private long memberId;
    private String groupName;
    private GroupVo group;
    private CommonEmptyView emptyView;
    private GroupMemberAdapter adapter;
    /**
     * Read only in onClick; setSecurityMode does not change it.
     */
    private boolean securityMode;

    public static ShowMemberFragment newInstance(boolean securityMode, long groupId, String groupName, long memberId) {

        Bundle args = new Bundle();
        args.putBoolean("isSecurity", securityMode);
        args.putLong("cid", groupId);
        args.putLong("mid", memberId);
        args.putString("name", groupName);
        ShowMemberFragment fragment = new ShowMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        securityMode = getArguments().getBoolean("isSecurity");
        groupId = getArguments().getLong("cid");
        memberId = getArguments().getLong("mid");
        groupName = getArguments().getString("name");
        // The group is looked up in the cache once at creation and passed to the adapter.
        group = AppContext.getInstance().getGroupCache().getGroup(groupId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_member_fragment,container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        memberRecyclerView = (RecyclerView) view.findViewById(R.id.all_group_member_gridview);
        emptyView = (CommonEmptyView) view.findViewById(com.belrebex.base.R.id.no_record_emptyview);
        // This fragment is passed to the adapter as the click listener for member cells.
        adapter = new GroupMemberAdapter(getActivity(), members, group, this);
        memberRecyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        memberRecyclerView.setLayoutManager(gridLayoutManager);
        // A non-zero memberId keeps the grid visible even when the list is empty.
        if(members.size()==0&&memberId==0){
            memberRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else {
            memberRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        // Expects an Integer index in the tag; the range check drops taps whose index no longer
        // fits the list, such as after a removal.
        int index = (Integer) v.getTag();
        if(index<0||index>=members.size()){
            return;
        }
        // Security mode blocks both removal and the detail screen.
        if(securityMode){
            return;
        }
        final GroupMemberVo member = members.get(index);

        if(adapter.isEditable()){
            //点击删除群成员
            if(!AccountManager.getInstance().getUid().equals(member.uid)){
                showProgressDialog();
                AppContext.getInstance().getConversationManager().removeMember(groupId, member.uid, member.name, new DataCallback(getActivity()) {
                    @Override
                    public void onDataSuccess(Object o) {
                        hideProgressDialog();
                        // Removes the first entry with the same uid; the break stops the for-each
                        // right after the removal, so the iterator never steps over the changed
                        // list.
                        for (GroupMemberVo vo : members) {
                            if (vo.uid.equals(member.uid)) {
                                members.remove(vo);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        // On failure the dialog is hidden after the base handling and the list
                        // stays as it was.
                        super.onException(errorCode, errorMsg);
                        hideProgressDialog();
                    }
                });
            }
        }else {
            // The uid goes in as a string, with the group source and group name for the detail
            // screen.
            PersonDetailActivity.startActivity(getActivity(), member.name, member.uid + "", "", FriendSource.SOURCE_TRIB, groupName);
        }

    }

    /**
     * Turns the adapter's editable (removal) mode on or off with the given flag; the securityMode
     * field read by onClick stays as it is. Before the view exists the adapter is null and the
     * call has no effect.
     */
    public void setSecurityMode(boolean securityMode) {
        if(adapter!=null) {
            adapter.setEditable(securityMode);
        }
    }

    /**
     * memberVoList must not be null, because addAll reads it. The list is refilled rather than
     * replaced, so the instance the adapter got in initView stays current.
     */
    public void setMembers(List<GroupMemberVo> memberVoList){
        this.members.clear();
        this.members.addAll(memberVoList);
        if(memberRecyclerView!=null) {
            // Same empty-view rule as initView; the null checks let this run before the view
            // exists.
            if (members.size() == 0 && memberId == 0) {
                memberRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                memberRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
}
