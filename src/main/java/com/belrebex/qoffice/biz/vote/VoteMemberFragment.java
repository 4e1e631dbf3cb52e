/*
 * Keeps a vote's member list in a field that outlives the fragment's view and shows it through an
 * adapter made with each view. setMembers may run at any time: it replaces the stored members and
 * refreshes the adapter only while one exists. A later onCreateView builds a new adapter over the
 * stored members.
 */
package com.belrebex.qoffice.biz.vote;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a vote's attendee list. The members may arrive before the page has its view; they
 * show once it has.
 */
public class VoteMemberFragment extends Fragment {

    /**
     * The adapter reads this same list object, so it is changed in place and never reassigned.
     */
    private final List<VoteUser> members = new ArrayList<>();
    private MemberAdapter adapter;

    public static VoteMemberFragment newInstance() {
        return new VoteMemberFragment();
    }

    public void setMembers(List<VoteUser> list) {
        members.clear();
        if (list != null) {
            members.addAll(list);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vote_member, container, false);
        ListView list = (ListView) view.findViewById(R.id.vote_member_list);
        // An empty member list shows the empty view instead of the list.
        list.setEmptyView(view.findViewById(R.id.vote_member_empty));
        adapter = new MemberAdapter();
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter with the view keeps setMembers from notifying a list that is no
        // longer shown.
        adapter = null;
    }

    private class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public VoteUser getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so the ids change whenever the members are replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The list may pass back a row for reuse, so the avatar and name are set on every call
            // and a reused row shows no old member.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vote_member, parent, false);
            }
            VoteUser user = members.get(position);
            AvatarImageView avatar = (AvatarImageView) convertView.findViewById(R.id.vote_member_avatar);
            avatar.setUserInfo(user.name, user.uid);
            ((TextView) convertView.findViewById(R.id.vote_member_name)).setText(user.name);
            return convertView;
        }
    }
}
