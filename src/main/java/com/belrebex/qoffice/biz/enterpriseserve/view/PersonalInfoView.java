/*
 * A header that shows the signed-in user's name and avatar, with throttled clicks that open either
 * a full-size avatar viewer or the personal center. The constructor inflates and binds the layout.
 * bindClicks then loads the user data from AccountManager and subscribes the avatar and the
 * surrounding layout to click streams. Each stream goes through a small consumer to
 * onPortraitClick or onProfileClick, and both handlers record a Umeng analytics event and an
 * EventLogger event.
 */
package com.belrebex.qoffice.biz.enterpriseserve.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.MycenterActivity;
import com.belrebex.qoffice.biz.persondetail.helper.PersonDetailHelper;
import com.belrebex.qoffice.biz.task.util.NameFormatter;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.UrlConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PersonalInfoView extends LinearLayout {
    private Context context;
    @BindView(R.id.head_image)
    AvatarImageView avatarView;
    @BindView(com.belrebex.uban.R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(com.belrebex.uban.R.id.presonal_layout)
    RelativeLayout presonalLayout;

    private String userId;
    private String userName;
    /**
     * True until the avatar's first load callback. It is passed to PersonDetailHelper.loadAvatar
     * and then cleared whether or not the load succeeded.
     */
    private boolean firstLoad = true;

    public PersonalInfoView(Context context) {
        this(context,null);
    }

    public PersonalInfoView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PersonalInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(com.belrebex.uban.R.layout.fragment_service_header_personal, this);
        // Binding must come before bindClicks, which reads the bound avatar, name and layout
        // views.
        ButterKnife.bind(root);
        bindClicks();
    }

    /**
     * Can be called again to refresh. Each call re-reads the uid and name, replaces the avatar
     * load listener and ends with the onUserInfoLoaded hook.
     */
    public void loadUserInfo() {
        userId = AccountManager.getInstance().getUid();
        userName = AccountManager.getInstance().getUserName();
        nameTv.setText(NameFormatter.format(userName));
        avatarView.setOnImgLoadListener(new AvatarImageView.OnImgLoadListener() {
            @Override
            public void onImgLoaded(boolean success) {
                // Only a successful load calls PersonDetailHelper.loadAvatar, with the uid
                // converted to a Long.
                if (success) {
                    PersonDetailHelper.loadAvatar(getContext(), avatarView, null, firstLoad, 0L, userName, Long.valueOf(userId));
                }
                firstLoad = false;
            }
        });
        avatarView.setUserInfo(userName, userId);
        onUserInfoLoaded();
    }

    /**
     * An empty hook run at the end of each loadUserInfo call, which subclasses may override.
     */
    public void onUserInfoLoaded() {
    }

    private void bindClicks() {
        // The constructor reaches loadUserInfo only through this call.
        loadUserInfo();
        // Clicks are throttled to one per 500 ms
        com.jakewharton.rxbinding2.view.RxView.clicks(avatarView)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(PortraitClickConsumer.create(this));
        com.jakewharton.rxbinding2.view.RxView.clicks(presonalLayout)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(ProfileClickConsumer.create(this));

    }

    final void onPortraitClick(Object v) throws Exception {
        MobclickAgent.onEvent(context, "service_perinformation_portrait_click");
        EventLogger.logEvent(3477);
        // Without a loaded avatar, the click is only logged. Otherwise the viewer gets one picture
        // at index 0 with a fixed 600 by 800 size. Its path and URL both point at the avatar
        // endpoint for the uid read from AccountManager at click time.
        if (avatarView.isLoaded()) {
            ArrayList<PictureVo> pictureVos = new ArrayList<>();
            PictureVo picture = new PictureVo();
            String uid = AccountManager.getInstance().getUid();
            picture.setPath(UrlConfig.fileSystemUrl + "sfs/avatar?uid=" + uid);
            picture.setUrl(UrlConfig.fileSystemUrl + "sfs/avatar?uid=" + uid);
            picture.setWidth(600);
            picture.setHeight(800);
            pictureVos.add(picture);
            ShowImageActivity.startActivity(context, pictureVos, 0, false,false);
        }
    }

    final void onProfileClick(Object v) throws Exception {
        MycenterActivity.startactivity(context);
        MobclickAgent.onEvent(context, "service_perinformation_notportrait_click");
        EventLogger.logEvent(3478);
    }
}
