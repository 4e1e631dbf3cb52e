package com.belrebex.qoffice.biz.workbench.meetremind.fragement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.qoffice.biz.workbench.meetremind.adapter.MeetStatusAdapter;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a members' status screen (unread, refused, read; signed in or not): the list of its
 * members, the owner marked. The screen hands the members over before or after the tab is shown.
 */
public class MeetSignStatusFragment extends Fragment {

    private final List<MemberAble> members = new ArrayList<>();
    private String creatorUid;
    private MeetStatusAdapter adapter;

    public static MeetSignStatusFragment newInstance() {
        return new MeetSignStatusFragment();
    }

    /**
     * The tab that the fragment manager restored for this position of the pager (under
     * FragmentPagerAdapter's tag), or a new one.
     */
    public static MeetSignStatusFragment findOrCreate(FragmentManager manager, int pagerId, int position) {
        MeetSignStatusFragment fragment = (MeetSignStatusFragment) manager
                .findFragmentByTag("android:switcher:" + pagerId + ":" + position);
        return fragment != null ? fragment : newInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MeetStatusAdapter(getContext(), members);
        adapter.setOwnerUid(creatorUid);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public void setMembers(List<? extends MemberAble> list) {
        members.clear();
        if (list != null) {
            members.addAll(list);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
        if (adapter != null) {
            adapter.setOwnerUid(creatorUid);
            adapter.notifyDataSetChanged();
        }
    }
}
