/*
 * Takes the chat detail screen's inflated view tree, stores each required view into the matching
 * field of the target activity, and wires click listeners on the tappable views to the activity's
 * handler methods. The constructor must be given a tree that holds every id it looks up, because
 * each lookup is a required one and ButterKnife's Utils throws IllegalStateException when an id is
 * absent or a view has the wrong type. Views that got a listener are also kept in private fields
 * so unbind can detach them. unbind clears the activity's fields, removes every listener and drops
 * the target, so it can run only once per binding.
 */
package com.belrebex.qoffice.biz.im;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.widget.viewpager.ImageDotView;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.core.widget.MarqueeText;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.fonticon.FontIconWidget;
import com.belrebex.core.widget.inputbar.AudioView;
import com.belrebex.core.widget.inputbar.SmileBar;
import com.belrebex.core.widget.refreshlist.PullToRefreshListView;
import com.belrebex.uban.R;

public class ChatDetailActivity_ViewBinding<T extends ChatDetailActivity> implements Unbinder {
    /**
     * The bound activity, non-null from construction until unbind; unbind uses its null state to
     * detect a repeated call.
     */
    protected T target;

    /**
     * One field per view that received a click listener, sixteen in all, kept only so unbind can
     * remove each listener; views bound without a handler, such as the title text, need no entry
     * here.
     */
    private View viewBack;
    private View viewDetailRight;
    private View viewPhone;
    private View viewSecurity;
    private View viewUnreadSelect;
    private View viewChatRefer;
    private View viewGoRank;
    private View viewNotice;
    private View viewReplyClose;
    private View viewSendMail;
    private View viewShareCancel;
    private View viewAddMember;
    private View viewOrgData;
    private View viewKqManage;
    private View viewMenuMore;
    private View viewNoticeClose;

    public ChatDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for every clickable lookup, so each block must finish storing the view in its
        // private field and attaching the listener before the next findRequiredView overwrites it.
        View view;
        // The description string is used only in the exception message when the id is missing,
        // naming both the field and the handler that depend on it.
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onBackClick'");
        target.mBack = view;
        viewBack = view;
        // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
        // clicks, so a quick double tap runs onBackClick once; every listener below behaves the
        // same way.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.chat_detail_title, "field 'mTitleView'", TextView.class);
        target.titleRelativeLayout = Utils.findRequiredViewAsType(source, R.id.chat_detail_title_layout, "field 'titleRelativeLayout'", RelativeLayout.class);
        target.mAddLayout = Utils.findRequiredView(source, R.id.chat_detail_gridview, "field 'mAddLayout'");
        target.mAddViewPage = Utils.findRequiredViewAsType(source, R.id.chat_add_viewpage, "field 'mAddViewPage'", ViewPager.class);
        target.mAddDotView = Utils.findRequiredViewAsType(source, R.id.chat_add_dot, "field 'mAddDotView'", ImageDotView.class);
        // These ids come from com.belrebex.base.R rather than com.belrebex.uban.R, so the layout has
        // to contain the base module's views.
        target.mFaceLayout = Utils.findRequiredView(source, com.belrebex.base.R.id.chat_smile_layout, "field 'mFaceLayout'");
        target.mFaceViewPage = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.chat_smile_viewpage, "field 'mFaceViewPage'", ViewPager.class);
        target.mFaceDotView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.chat_smile_dot, "field 'mFaceDotView'", ImageDotView.class);
        target.audioView = Utils.findRequiredViewAsType(source, R.id.audio, "field 'audioView'", AudioView.class);
        target.ll_pic_shortcut = Utils.findRequiredViewAsType(source, R.id.ll_chat_detail_pic_shortcut, "field 'll_pic_shortcut'", LinearLayout.class);
        target.im_pic_shortcut = Utils.findRequiredViewAsType(source, R.id.im_chat_detail_pic_shortcut, "field 'im_pic_shortcut'", SimpleDraweeView.class);
        target.mPanelLy = Utils.findRequiredViewAsType(source, R.id.cd_switchlayout, "field 'mPanelLy'", KPSwitchPanelLinearLayout.class);
        target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mPullRefreshListView'", PullToRefreshListView.class);
        // The view is first found as a plain View so the listener can be attached to it. castView
        // then checks that it is a TextView, and on a mismatch it throws IllegalStateException
        // naming mDetailView.
        view = Utils.findRequiredView(source, R.id.chat_detail_right, "field 'mDetailView' and method 'clickRight'");
        target.mDetailView = Utils.castView(view, R.id.chat_detail_right, "field 'mDetailView'", TextView.class);
        viewDetailRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRight();
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_detail_phone, "field 'mPhoneView' and method 'clickPhone'");
        target.mPhoneView = Utils.castView(view, R.id.chat_detail_phone, "field 'mPhoneView'", TextView.class);
        viewPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_detail_security, "field 'mSecurityView' and method 'clickSecurity'");
        target.mSecurityView = Utils.castView(view, R.id.chat_detail_security, "field 'mSecurityView'", TextView.class);
        viewSecurity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSecurity();
            }
        });
        target.mSmileBar = Utils.findRequiredViewAsType(source, R.id.smileBar, "field 'mSmileBar'", SmileBar.class);
        view = Utils.findRequiredView(source, R.id.unread_select, "field 'mNewChatTextView' and method 'clickUnread'");
        target.mNewChatTextView = Utils.castView(view, R.id.unread_select, "field 'mNewChatTextView'", TextView.class);
        viewUnreadSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUnread();
            }
        });
        // mChatRefer is stored as a plain View with no cast, so any view type under this id is
        // accepted.
        view = Utils.findRequiredView(source, R.id.chat_refer, "field 'mChatRefer' and method 'clickUnActive'");
        target.mChatRefer = view;
        viewChatRefer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUnActive();
            }
        });
        target.mailLayout = Utils.findRequiredView(source, R.id.mail_layout, "field 'mailLayout'");
        target.mailSubjectTV = Utils.findRequiredViewAsType(source, R.id.tv_mail_subject, "field 'mailSubjectTV'", TextView.class);
        target.mailContentTV = Utils.findRequiredViewAsType(source, R.id.tv_mail_content, "field 'mailContentTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_go_rank, "field 'mBtnGoRank' and method 'goRank'");
        target.mBtnGoRank = Utils.castView(view, R.id.btn_go_rank, "field 'mBtnGoRank'", Button.class);
        viewGoRank = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goRank();
            }
        });
        target.mNoticeRl = Utils.findRequiredView(source, R.id.notice_layout, "field 'mNoticeRl'");
        view = Utils.findRequiredView(source, R.id.notice, "field 'mNoticeTv' and method 'lookNotice'");
        // The notice view must be a MarqueeText; any other type fails the cast check here rather
        // than later when the activity uses it.
        target.mNoticeTv = Utils.castView(view, R.id.notice, "field 'mNoticeTv'", MarqueeText.class);
        viewNotice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lookNotice();
            }
        });
        target.mReplyLayout = Utils.findRequiredView(source, R.id.reply_layout, "field 'mReplyLayout'");
        target.mReplyText = Utils.findRequiredViewAsType(source, R.id.reply_text, "field 'mReplyText'", TextView.class);
        target.mReplyDivide = Utils.findRequiredView(source, R.id.reply_divide, "field 'mReplyDivide'");
        view = Utils.findRequiredView(source, R.id.reply_close, "field 'mReplyClose' and method 'replyClose'");
        target.mReplyClose = Utils.castView(view, R.id.reply_close, "field 'mReplyClose'", FontIconWidget.class);
        viewReplyClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.replyClose();
            }
        });
        target.mMaskView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.water, "field 'mMaskView'", ChatBgView.class);
        target.memberStatus = Utils.findRequiredViewAsType(source, R.id.member_status_tv, "field 'memberStatus'", TextView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.empty_view, "field 'mEmptyView'", StandardEmptyView.class);
        // Bound only for its click handler: the target gets no field, so the private field is the
        // only reference unbind has for detaching the listener.
        view = Utils.findRequiredView(source, R.id.tv_send_mail, "method 'sendMail'");
        viewSendMail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendMail();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share_cancel, "method 'cancleShareMail'");
        viewShareCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancleShareMail();
            }
        });
        // All four menu ids route to the same onClick, which receives the tapped view p0; that
        // view is the only thing that tells the single handler which menu item was chosen.
        view = Utils.findRequiredView(source, com.belrebex.base.R.id.menu_add_member, "method 'onClick'");
        viewAddMember = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.belrebex.base.R.id.menu_org_data, "method 'onClick'");
        viewOrgData = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.belrebex.base.R.id.menu_kq_manage, "method 'onClick'");
        viewKqManage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.belrebex.base.R.id.menu_more, "method 'onClick'");
        viewMenuMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.notice_close, "method 'closeNotice'");
        viewNoticeClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeNotice();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of dereferencing the cleared
        // listener fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the activity from holding views of the layout after unbinding;
        // every field assigned in the constructor is cleared here.
        target.mBack = null;
        target.mTitleView = null;
        target.titleRelativeLayout = null;
        target.mAddLayout = null;
        target.mAddViewPage = null;
        target.mAddDotView = null;
        target.mFaceLayout = null;
        target.mFaceViewPage = null;
        target.mFaceDotView = null;
        target.audioView = null;
        target.ll_pic_shortcut = null;
        target.im_pic_shortcut = null;
        target.mPanelLy = null;
        target.mPullRefreshListView = null;
        target.mDetailView = null;
        target.mPhoneView = null;
        target.mSecurityView = null;
        target.mSmileBar = null;
        target.mNewChatTextView = null;
        target.mChatRefer = null;
        target.mailLayout = null;
        target.mailSubjectTV = null;
        target.mailContentTV = null;
        target.mBtnGoRank = null;
        target.mNoticeRl = null;
        target.mNoticeTv = null;
        target.mReplyLayout = null;
        target.mReplyText = null;
        target.mReplyDivide = null;
        target.mReplyClose = null;
        target.mMaskView = null;
        target.memberStatus = null;
        target.mEmptyView = null;

        // Each anonymous listener captures target, so setting the listener to null also drops that
        // reference from the view.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewDetailRight.setOnClickListener(null);
        viewDetailRight = null;
        viewPhone.setOnClickListener(null);
        viewPhone = null;
        viewSecurity.setOnClickListener(null);
        viewSecurity = null;
        viewUnreadSelect.setOnClickListener(null);
        viewUnreadSelect = null;
        viewChatRefer.setOnClickListener(null);
        viewChatRefer = null;
        viewGoRank.setOnClickListener(null);
        viewGoRank = null;
        viewNotice.setOnClickListener(null);
        viewNotice = null;
        viewReplyClose.setOnClickListener(null);
        viewReplyClose = null;
        viewSendMail.setOnClickListener(null);
        viewSendMail = null;
        viewShareCancel.setOnClickListener(null);
        viewShareCancel = null;
        viewAddMember.setOnClickListener(null);
        viewAddMember = null;
        viewOrgData.setOnClickListener(null);
        viewOrgData = null;
        viewKqManage.setOnClickListener(null);
        viewKqManage = null;
        viewMenuMore.setOnClickListener(null);
        viewMenuMore = null;
        viewNoticeClose.setOnClickListener(null);
        viewNoticeClose = null;

        // Cleared last so that the guard at the top of unbind fails on any later call.
        this.target = null;
    }
}
