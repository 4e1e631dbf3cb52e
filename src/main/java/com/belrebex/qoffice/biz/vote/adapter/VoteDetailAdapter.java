/*
 * Builds one row per option of the vote given to setVote and keeps this session's checked options
 * in an id-to-text map. Each getView asks canVote and canSeeResult, which are worked out from the
 * vote and the current account, whether to show the checkbox and the result line. Checkbox changes
 * go through onCheck, which keeps the limit, redraws the rows and reports a copy of the map.
 */
package com.belrebex.qoffice.biz.vote.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.vote.ActVoteMember;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.uban.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The options of a vote's detail. While the user may still vote, each row has a checkbox and at
 * most optCanBeSelected may be checked. The results (count and share of each option) show to the
 * creator, and to the others when the creator lets them see results (only once they voted or the
 * vote ended, if so set). Tapping a result of a vote that is not anonymous lists who chose it.
 */
public class VoteDetailAdapter extends BaseAdapter {

    /**
     * What the rows tell the detail screen.
     */
    public interface CheckListener {
        /**
         * The checked options changed: option id to option text.
         */
        void onCheckBoxChanged(Map<Integer, String> options);

        /**
         * A check beyond the limit was refused.
         */
        void onCantSelect(int maxSelectCount);

        /**
         * index is the picture's place among getImages().
         */
        void onClickImg(int index, VoteOption option);
    }

    private final Context context;
    private final CheckListener listener;
    private VoteVo vote;
    private final List<VoteOption> options = new ArrayList<>();
    /**
     * A linked map, so the options reach the listener in the order they were checked.
     */
    private final Map<Integer, String> checked = new LinkedHashMap<>();

    public VoteDetailAdapter(Context context, CheckListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The vote must not be null, since its options are read at once. A new vote also drops every
     * check made on the previous one.
     */
    public void setVote(VoteVo vote) {
        this.vote = vote;
        options.clear();
        if (vote.getVoteOptions() != null) {
            options.addAll(vote.getVoteOptions());
        }
        checked.clear();
        notifyDataSetChanged();
    }

    /**
     * The options that have a picture, in list order.
     */
    public List<VoteOption> getImages() {
        // Built again on each call, so the index passed to onClickImg matches the current options.
        // Example: option A without a picture, then B and C with one, give B index 0 and C index
        // 1.
        List<VoteOption> images = new ArrayList<>();
        for (VoteOption option : options) {
            if (!TextUtils.isEmpty(option.getImgUrl())) {
                images.add(option);
            }
        }
        return images;
    }

    boolean canVote() {
        // An ended vote, or one already voted on, can't be voted on. Otherwise the account votes
        // if it is among the attendees, or if it created the vote and included itself.
        if (vote == null || vote.isEnded() || vote.hasVoted()) {
            return false;
        }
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

    boolean canSeeResult() {
        if (vote == null) {
            return false;
        }
        if (vote.isSelf()) {
            return true;
        }
        if (!vote.isResultShown()) {
            return false;
        }
        // When isRsltShownAtd is set, results show only once the user voted or the vote ended.
        // When it is not set, they show at once.
        return !vote.isRsltShownAtd() || vote.hasVoted() || vote.isEnded();
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public VoteOption getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return options.get(position).optionId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vote_option, parent, false);
        }
        final VoteOption option = options.get(position);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.option_check);
        TextView name = (TextView) convertView.findViewById(R.id.option_name);
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.option_image_view);
        TextView result = (TextView) convertView.findViewById(R.id.option_result);
        ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.option_result_bar);

        name.setText(option.getName());
        if (TextUtils.isEmpty(option.getImgUrl())) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            image.setImageURI(Uri.parse(option.getImgUrl()));
            image.setOnClickListener(v -> listener.onClickImg(getImages().indexOf(option), option));
        }

        boolean canVote = canVote();
        check.setVisibility(canVote ? View.VISIBLE : View.GONE);
        // The listener is removed before the box is set, so filling a reused row doesn't run
        // onCheck for the option it showed before.
        check.setOnCheckedChangeListener(null);
        boolean mine = vote.mySelection != null && vote.mySelection.contains(option.optionId);
        // A box shows checked if it was checked here or is among the user's earlier selection.
        check.setChecked(checked.containsKey(option.optionId) || mine);
        check.setOnCheckedChangeListener((button, isChecked) -> onCheck(button, option, isChecked));

        if (canSeeResult()) {
            int total = 0;
            for (VoteOption o : options) {
                total += o.count;
            }
            // Integer division rounds each share down. Example: counts 3, 2 and 2 give 42, 28 and
            // 28 percent, which add up to 98.
            int percent = total == 0 ? 0 : option.count * 100 / total;
            result.setText(context.getString(R.string.vote_option_result, option.count, percent));
            result.setVisibility(View.VISIBLE);
            bar.setVisibility(View.VISIBLE);
            bar.setProgress(percent);
            if (!vote.isAnonymous() || vote.isSelf()) {
                result.setOnClickListener(v -> ActVoteMember.startActivity(context, vote.getVoteId(), option.optionId, false));
            } else {
                result.setOnClickListener(null);
            }
        } else {
            result.setVisibility(View.GONE);
            bar.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void onCheck(android.widget.CompoundButton button, VoteOption option, boolean isChecked) {
        if (isChecked) {
            // A limit of 0 or less allows every option. Example: with a limit of 2 and options 1
            // and 3 checked, option 5 is refused and 2 is reported.
            int max = vote.getOptCanBeSelected() <= 0 ? options.size() : vote.getOptCanBeSelected();
            if (max == 1) {
                // a single choice moves the check instead of refusing it
                checked.clear();
            } else if (checked.size() >= max) {
                // Unchecking the box runs this method again with isChecked false, which finds
                // nothing to remove and reports the unchanged set.
                button.setChecked(false);
                listener.onCantSelect(max);
                return;
            }
            checked.put(option.optionId, option.getName());
        } else {
            checked.remove(option.optionId);
        }
        // Redrawing every row lets the previously checked row show unchecked when a single choice
        // moves.
        notifyDataSetChanged();
        // The listener gets a copy, so keeping it doesn't tie it to later checks.
        listener.onCheckBoxChanged(new LinkedHashMap<>(checked));
    }
}
