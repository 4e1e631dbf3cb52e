/*
 * Keeps its own copy of the votes. Callers replace it, extend it a page at a time or change one
 * vote at a time, and each change refreshes the list view. Votes are matched by id through a
 * linear search. The id also serves as the row id, so rows follow votes and not positions.
 */
package com.belrebex.qoffice.biz.vote.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rows of the vote list: subject, who started it, when it ends, and the user's state (new, voted
 * or ended).
 */
public class VoteCenterAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * A private list, so later changes to the caller's list don't reach the adapter.
     */
    private final List<VoteVo> votes = new ArrayList<>();

    public VoteCenterAdapter(Activity activity, List<VoteVo> votes) {
        this.activity = activity;
        if (votes != null) {
            this.votes.addAll(votes);
        }
    }

    public void setVotes(List<VoteVo> list) {
        votes.clear();
        if (list != null) {
            votes.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds a page after the listed votes, leaving out any vote already listed.
     */
    public void addVotes(List<VoteVo> list) {
        if (list != null) {
            for (VoteVo vote : list) {
                // A vote added earlier in this same page is found too, so duplicates inside one
                // page are also dropped. Each check scans the whole list.
                if (indexOf(vote.getVoteId()) < 0) {
                    votes.add(vote);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void removeVote(long voteId) {
        Iterator<VoteVo> it = votes.iterator();
        while (it.hasNext()) {
            // Removes every vote with this id, not only the first.
            if (it.next().getVoteId() == voteId) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the listed vote of the same id, or puts a new one at the top.
     */
    public void updateVote(VoteVo vote) {
        if (vote == null) {
            return;
        }
        int index = indexOf(vote.getVoteId());
        if (index >= 0) {
            votes.set(index, vote);
        } else {
            // Example: updating vote 7 while votes 3 and 5 are listed gives 7, 3, 5.
            votes.add(0, vote);
        }
        notifyDataSetChanged();
    }

    private int indexOf(long voteId) {
        for (int i = 0; i < votes.size(); i++) {
            if (votes.get(i).getVoteId() == voteId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return votes.size();
    }

    @Override
    public VoteVo getItem(int position) {
        return votes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Using the vote id keeps a row's id stable when votes above it are added or removed.
        return votes.get(position).getVoteId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_vote_center, parent, false);
        }
        VoteVo vote = votes.get(position);
        ((TextView) convertView.findViewById(R.id.vote_subject)).setText(vote.getSubject());
        ((TextView) convertView.findViewById(R.id.vote_sponsor)).setText(vote.getUserName());
        ((TextView) convertView.findViewById(R.id.vote_end_time)).setText(TimeUtils.formatDateTime(vote.getEndTime()));
        TextView state = (TextView) convertView.findViewById(R.id.vote_state);
        // The checks run in order, so an ended vote shows as ended even if the user voted. The new
        // label appears only for a vote that has neither ended nor been voted on and whose status
        // is 0; any other status leaves the label empty.
        if (vote.isEnded()) {
            state.setText(R.string.vote_time_outdate);
        } else if (vote.hasVoted()) {
            state.setText(R.string.vote_success);
        } else if (vote.status == 0) {
            state.setText(R.string.vote_state_new);
        } else {
            state.setText("");
        }
        return convertView;
    }
}
