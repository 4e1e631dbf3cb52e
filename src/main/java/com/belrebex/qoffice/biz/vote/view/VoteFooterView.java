/*
 * Fills the bottom of a vote's detail from a VoteVo in setVote, which runs after the vote is
 * loaded and again whenever it changes. The Vote button starts disabled, and the screen enables it
 * through setCanClick when a choice is made. The attendee row opens the member screen for this
 * vote.
 */
package com.belrebex.qoffice.biz.vote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.vote.ActVoteMember;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.uban.R;

/**
 * Bottom of a vote's detail: the Vote button for an attendee who has not voted while the vote is
 * open (enabled once an option is checked), the state otherwise, and the row that opens the
 * attendee list (voted and not yet voted for the creator).
 */
public class VoteFooterView extends LinearLayout {

    private final Button submitButton;
    private final TextView stateView;
    private final TextView attendersView;

    public VoteFooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_vote_footer, this, true);
        submitButton = (Button) findViewById(R.id.vote_submit);
        stateView = (TextView) findViewById(R.id.vote_state);
        attendersView = (TextView) findViewById(R.id.vote_attenders);
    }

    public void setVote(final VoteVo vote, View.OnClickListener voteListener) {
        Context context = getContext();
        // Example: on an open vote the user has not voted in, the button shows only if the user is
        // listed, or is the creator with isCreatorIncluded. An ended vote always hides it.
        boolean canVote = !vote.isEnded() && !vote.hasVoted() && isAttender(vote);
        submitButton.setVisibility(canVote ? VISIBLE : GONE);
        submitButton.setOnClickListener(voteListener);
        // Each call disables the button again, so a refresh resets it until the screen enables it
        // again.
        setCanClick(false);
        // Ended is checked first, so an ended vote shows the ended text even if the user voted.
        if (vote.isEnded()) {
            stateView.setText(R.string.vote_time_outdate);
        } else if (vote.hasVoted()) {
            stateView.setText(R.string.vote_success);
        } else {
            stateView.setText("");
        }
        int count = vote.getAttenders() == null ? 0 : vote.getAttenders().size();
        attendersView.setText(context.getString(R.string.vote_member_size, count));
        attendersView.setOnClickListener(v -> ActVoteMember.startActivity(v.getContext(), vote.getVoteId(), -1, vote.isSelf()));
    }

    public void setCanClick(boolean canClick) {
        submitButton.setEnabled(canClick);
    }

    /**
     * Matches the current uid against the attendee uids. A null current uid matches nobody, which
     * leaves only the creator rule.
     */
    private static boolean isAttender(VoteVo vote) {
        String uid = AccountManager.getInstance().getUid();
        if (vote.getAttenders() != null) {
            for (VoteUser user : vote.getAttenders()) {
                if (uid != null && uid.equals(user.uid)) {
                    return true;
                }
            }
        }
        return vote.isSelf() && vote.isCreatorIncluded;
    }
}
