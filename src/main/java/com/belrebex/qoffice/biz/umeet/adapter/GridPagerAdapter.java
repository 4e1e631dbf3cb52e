/*
 * Pages the members of a group call into nine-cell grids for a ViewPager. Each page is a GridView
 * backed by an inner PageAdapter that reads the shared members list directly, shifted by one for
 * the leading invite cell. updateMembers merges server status into the members, optionally posts
 * join or leave prompts to the handler, then calls notifyDataSetChanged; since getItemPosition
 * answers POSITION_NONE the pager rebuilds every page. Taps leave as a raw page index and cell
 * position, so the listener must map them back to a member with the same offset formula.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.protocol.phonemeeting.UserMeetingStatus;
import com.belrebex.qoffice.biz.umeet.PhoneCallUtils;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The parties of a group call in pages of nine cells. The first cell of the first page invites
 * more people; cell c of page p shows member p * 9 + c - 1. The list is the screen's own, so the
 * screen's changes show after notifyDataSetChanged.
 */
public class GridPagerAdapter extends PagerAdapter {
    private static final int PAGE_SIZE = 9;

    public interface OnItemClickListener {
        void onItemClick(View parent, int pageIndex, int holderIndex);
    }

    private final Context context;
    /**
     * Receives each prompt as message what 0 with the text as obj; when it is null, prompts are
     * dropped.
     */
    private final Handler promptHandler;
    private final List<PhoneMemberVo> members;
    private OnItemClickListener onItemClickListener;
    /**
     * True while the call is being placed: every member shows as ringing.
     */
    private boolean callMode;

    public GridPagerAdapter(Context context, Handler promptHandler, List<PhoneMemberVo> members) {
        this.context = context;
        this.promptHandler = promptHandler;
        this.members = members;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setCallMode(boolean callMode) {
        this.callMode = callMode;
        // Notifies at once so every cell switches between ringing and its own state together.
        notifyDataSetChanged();
    }

    public void updateMembers(ArrayList<UserMeetingStatus> statusList) {
        updateMembers(statusList, false);
    }

    /**
     * Applies the server's status of each member, matched by account id. Unless silent, a member
     * who connects or hangs up is announced through message 0 of the handler.
     */
    public void updateMembers(ArrayList<UserMeetingStatus> statusList, boolean silent) {
        if (statusList != null) {
            // Each status is compared with every member, so a status whose uid matches several
            // members updates all of them. A null or empty list changes nothing, but the pages are
            // still refreshed below.
            for (UserMeetingStatus status : statusList) {
                for (PhoneMemberVo member : members) {
                    if (PhoneCallUtils.isSameNumber(member.getUserId(), status.getUid())) {
                        // The old state is kept so only a real change is announced: a member
                        // already at 2 who is reported at 2 again stays silent.
                        int before = member.getState();
                        member.setState(status.getConnectStatus());
                        member.setRole(status.getRole());
                        member.setisForbidden(status.getIsForbidden());
                        if (!silent && before != status.getConnectStatus()) {
                            announce(member, status.getConnectStatus());
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    private void announce(PhoneMemberVo member, int state) {
        String text = null;
        // State 2 gets the join text and states 0 or 1 the exit text; any other state, such as 3,
        // posts nothing.
        if (state == 2) {
            text = member.getDisplayName() + context.getString(R.string.call_action_join_in_metting);
        } else if (state == 0 || state == 1) {
            text = member.getDisplayName() + context.getString(R.string.call_action_exit_metting);
        }
        if (text != null && promptHandler != null) {
            // obtainMessage sets what to 0 and obj to the text; the handler shows it on its own
            // thread.
            promptHandler.sendMessage(promptHandler.obtainMessage(0, text));
        }
    }

    @Override
    public int getCount() {
        // Ceiling division over the members plus the invite cell: 8 members make 9 cells and 1
        // page, 9 members make 10 cells and (10 + 8) / 9 = 2 pages. With no members there is still
        // one page, holding only the invite cell.
        return (members.size() + 1 + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt on every change, so the cells always show the current states.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int page) {
        // Every page gets a new GridView and PageAdapter; no page view is reused.
        GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.item_group_call_page, container, false);
        gridView.setAdapter(new PageAdapter(page));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    // The invite cell arrives as page 0, position 0; any other cell maps to member
                    // page * 9 + position - 1.
                    onItemClickListener.onItemClick(view, page, position);
                }
            }
        });
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the GridView itself as the page object, so this cast holds and
        // isViewFromObject can compare by identity.
        container.removeView((View) object);
    }

    /**
     * The cells of one page.
     */
    private class PageAdapter extends BaseAdapter {
        private final int page;

        PageAdapter(int page) {
            this.page = page;
        }

        @Override
        public int getCount() {
            int first = page * PAGE_SIZE;
            // Cells left after the earlier pages, capped at nine. E.g. 12 members: page 0 has
            // min(9, 13) = 9 cells and page 1 has min(9, 13 - 9) = 4.
            return Math.min(PAGE_SIZE, members.size() + 1 - first);
        }

        @Override
        public Object getItem(int position) {
            // The shift by one applies on every page, so page 1, cell 0 is member 8, the ninth
            // member, which did not fit on page 0 beside the invite cell.
            return page == 0 && position == 0 ? null : members.get(page * PAGE_SIZE + position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_members, parent, false);
            }
            AvatarImageView avatarView = (AvatarImageView) convertView.findViewById(R.id.avatar_view);
            TextView nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            TextView stateTv = (TextView) convertView.findViewById(R.id.state_tv);
            ImageView roleIv = (ImageView) convertView.findViewById(R.id.delete_iv);
            // A null item marks the invite cell.
            PhoneMemberVo member = (PhoneMemberVo) getItem(position);
            if (member == null) {
                avatarView.setImageResource(R.drawable.yb_xjsx_ic);
                nameTv.setText(R.string.add_people);
                stateTv.setText("");
                roleIv.setVisibility(View.GONE);
                // Returns early to skip member binding; hiding roleIv here clears a badge left
                // behind when a member cell is recycled as the invite cell.
                return convertView;
            }
            avatarView.setUserInfo(member.getDisplayName(), member.getUserId());
            nameTv.setText(member.getDisplayName());
            // In call mode every real state is overridden with 3, so each cell reads as ringing.
            int state = callMode ? 3 : member.getState();
            // Any state other than 3 and 2 reads as call over.
            if (state == 3) {
                stateTv.setText(R.string.ringing);
            } else if (state == 2) {
                stateTv.setText("");
            } else {
                stateTv.setText(R.string.call_over);
            }
            // A badge shows only while connected (state 2); role 2 wins over forbidden, so a
            // member with both shows only the role icon. The else branch hides it, so a recycled
            // cell never keeps a stale badge.
            if (state == 2 && member.getRole() == 2) {
                roleIv.setImageResource(R.drawable.dfth_thmb_zcr);
                roleIv.setVisibility(View.VISIBLE);
            } else if (state == 2 && member.isForbidden()) {
                roleIv.setImageResource(R.drawable.dfth_thmb_yjy);
                roleIv.setVisibility(View.VISIBLE);
            } else {
                roleIv.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
