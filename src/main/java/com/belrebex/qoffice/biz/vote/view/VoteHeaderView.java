/*
 * Shows a vote's fixed facts from a VoteVo; setData can be called again to refresh them.
 */
package com.belrebex.qoffice.biz.vote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.uban.R;

/**
 * Top of a vote's detail: its subject, who started it, when it ends and its rule (how many options
 * one may choose, whether it is anonymous).
 */
public class VoteHeaderView extends LinearLayout {

    private final TextView subjectView;
    private final TextView sponsorView;
    private final TextView endTimeView;
    private final TextView ruleView;

    public VoteHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_vote_header, this, true);
        subjectView = (TextView) findViewById(R.id.vote_subject);
        sponsorView = (TextView) findViewById(R.id.vote_sponsor);
        endTimeView = (TextView) findViewById(R.id.vote_end_time);
        ruleView = (TextView) findViewById(R.id.vote_rule);
    }

    public void setData(VoteVo vote) {
        Context context = getContext();
        subjectView.setText(vote.getSubject());
        sponsorView.setText(vote.getUserName());
        endTimeView.setText(TimeUtils.formatDateTime(vote.getEndTime()));
        String rule;
        int options = vote.getVoteOptions() == null ? 0 : vote.getVoteOptions().size();
        // Example with 5 options: 0 or 1 gives single choice, 3 gives "up to 3", and 5 or more
        // gives the no-limit text. This matches the labels that ChooseType.setData(int) offers for
        // 5 options.
        if (vote.getOptCanBeSelected() <= 1) {
            rule = context.getString(R.string.vote_single_choice);
        } else if (vote.getOptCanBeSelected() < options) {
            rule = context.getString(R.string.vote_multiple_choice, vote.getOptCanBeSelected());
        } else {
            rule = context.getString(R.string.vote_multiple_choice2);
        }
        // The anonymous mark is added after the rule text, joined by a middle dot.
        if (vote.isAnonymous()) {
            rule += " · " + context.getString(R.string.vote_anonymous);
        }
        ruleView.setText(rule);
    }
}
