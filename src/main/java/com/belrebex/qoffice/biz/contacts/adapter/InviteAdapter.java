/*
 * Renders an alphabetically sectioned list of users, each row with an invite button whose state
 * comes from a per-organization, per-user timestamp stored in PrefsStore. getView reads that
 * timestamp to choose the button's text and enabled state. onClick sends an SMS request through
 * ContactClientWrapper on an IO thread and handles the result on the main thread. On success it
 * writes the timestamp and calls notifyDataSetChanged, so the next getView shows the row as sent.
 * setOrgId should be called before rows are drawn or tapped, because orgId is part of both the
 * preference key and the request, and it is 0 until then.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.exception.ExceptionUtils;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.letter.LetterIndex;
import com.belrebex.qoffice.biz.contacts.data.ContactClientWrapper;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class InviteAdapter extends BaseListAdapter<UserVo> implements View.OnClickListener {

    /**
     * Maps list positions to alphabetical sections; getView shows a header only where this returns
     * a non-negative section index for the position.
     */
    private LetterIndex shortNameIndexer;
    private long orgId;


    public InviteAdapter(Context context, List<UserVo> list, LetterIndex shortNameIndexer) {
        super(context, list);
        this.shortNameIndexer = shortNameIndexer;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.invite_item, null);
        }

        UserVo branchVo = mList.get(position);
        TextView title = ViewHolderUtils.findView(convertView, R.id.tv_title);
        TextView subTitle = ViewHolderUtils.findView(convertView, R.id.tv_sub_title);
        AvatarImageView avatar = ViewHolderUtils.findView(convertView, R.id.img_avatar);
        TextView tvInvite = ViewHolderUtils.findView(convertView, R.id.invite);
        View sectionLayout = ViewHolderUtils.findView(convertView, R.id.section_layout);
        TextView sectionTitle = ViewHolderUtils.findView(convertView, R.id.contacts_list_item_section_tv);
        // Both branches set the header's visibility explicitly because a recycled convertView may
        // still show a header from another row.
        int sectionIndex = shortNameIndexer.getSectionIndex(position);
        if (sectionIndex >= 0) {
            sectionLayout.setVisibility(View.VISIBLE);
            sectionTitle.setText(shortNameIndexer.getSectionTitle(sectionIndex));
        } else {
            sectionLayout.setVisibility(View.GONE);

        }

        title.setText(branchVo.name);
        if (TextUtils.isEmpty(branchVo.title)) {
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(branchVo.title);
        }

        // The key has the form "single_invite_<orgId>_<uid>", so org 7 and uid 42 give
        // "single_invite_7_42"; it must match the key written in onClick. A missing entry reads as
        // 0, meaning no invite is recorded.
        long lastInviteTime = PrefsStore.getInstance().getLongOrDefault("single_invite_" + orgId + "_" + branchVo.uid, 0);

        // The default enabled, unsent state is restored first because convertView may carry a
        // disabled state left over from another row.
        tvInvite.setEnabled(true);
        tvInvite.setText(mContext.getString(R.string.has_been_unsent_unactivated));
        if (lastInviteTime > 0) {
            // Only a timestamp that DensityUtil.isRecentlySent accepts disables the button; an
            // older one leaves the enabled state set above.
            if (DensityUtil.isRecentlySent(lastInviteTime)) {
                tvInvite.setEnabled(false);
                tvInvite.setText(mContext.getString(R.string.has_been_sent));
            }
        }

        avatar.setTextSize(10);
        avatar.setUserInfo(branchVo.name, String.valueOf(branchVo.uid));

        // The position tag lets the single shared listener find this row's user in onClick; it is
        // rewritten on every bind, so recycled views stay correct.
        tvInvite.setTag(position);
        tvInvite.setOnClickListener(this);

        return convertView;

    }


    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invite:
                MobclickAgent.onEvent(mContext, "addphonecontact_invite_click");
                // The tag is the adapter position stored by getView, so it indexes mList directly.
                int index = (int) view.getTag();
                final UserVo userVo = mList.get(index);
                if (TextUtils.isEmpty(userVo.mobile)) {
                    ToastUtils.show(mContext, R.string.call_no_phone);
                    return;
                }
                // The button is disabled at once to block repeat taps while the request is in
                // flight; only onError re-enables it.
                view.setEnabled(false);
                ContactClientWrapper.getInstance().sendActiveSmsByMobile(orgId, userVo.mobile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                ToastUtils.show(mContext, R.string.active_single_success);
                                // This writes the same key that getView reads, so the refresh
                                // triggered by notifyDataSetChanged can show the row as sent.
                                PrefsStore.getInstance().putLongNow("single_invite_" + orgId + "_" + userVo.uid, System.currentTimeMillis());
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the view is re-enabled so the user can retry, and no
                                // timestamp is stored.
                                ToastUtils.show(mContext, ExceptionUtils.getErrorMessage(mContext, (Exception) e));
                                view.setEnabled(true);
                            }
                        });
                break;

        }
    }
}
