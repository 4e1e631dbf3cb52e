/*
 * Shows a QR code for the current user, or for a group when a non-zero groupId extra is passed,
 * and lets it be shared or saved. onCreate resolves the group, and bindViews fills the header with
 * either the group's member grid or the user's avatar. QR generation is submitted as task "code",
 * which posts the bitmap back with ThreadUtils.runOnUiThread. Sharing and saving both go through
 * ensureScreenshot. It does nothing until the QR bitmap exists, then captures the code_content
 * view once and caches it. onDestroy recycles both bitmaps.
 */
package com.belrebex.qoffice.biz.friends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.BitmapScaler;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.share.QqShareHelper;
import com.belrebex.core.share.WeChatShareHelper;
import com.belrebex.core.util.ScreenshotUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarListView;
import com.belrebex.core.widget.imageview.IconView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.adapter.GroupAvatarAdapter;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class MyCodeActivity extends SwipeBackActivity implements IconView.OnIconClickListener {

    @BindView(R.id.my_code_image)
    ImageView mCodeView;
    @BindView(R.id.heand_name)
    TextView mNameView;
    @BindView(R.id.head_image)
    AvatarImageView mAvatarView;
    @BindView(R.id.share_uban)
    IconView ivUban;
    @BindView(R.id.share_qq)
    IconView ivQQ;
    @BindView(R.id.share_wechat)
    IconView ivWeChat;
    @BindView(R.id.share_moment)
    IconView ivMoment;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.code_group_avatar)
    GroupAvatarListView mGridView;

    /**
     * Null means the personal code is shown.
     */
    private GroupVo group;
    /**
     * Set by generateQrCode. While it is null, ensureScreenshot returns false, so every share and
     * save is ignored.
     */
    private Bitmap qrCodeBitmap;
    /**
     * Captured on the first share or save and reused afterwards, so it shows the screen as it
     * looked at that moment.
     */
    private Bitmap screenshot;

    public static void startActivity(Context context, long groupId) {
        Intent intent = new Intent(context, MyCodeActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_code);
        ButterKnife.bind(this);


        // A default of 0 means no group, which selects the personal code.
        long groupId = getIntent().getLongExtra("groupId", 0);
        if (groupId != 0) {
            group = AppContext.getInstance().getGroupManager().getGroup(groupId);
            // An id that is not found locally finishes the screen before any view is bound.
            if (group == null) {
                finish();
                return;
            }
        }

        initBack();
        bindViews();
        // Only groups replace the title; the personal code keeps the layout's title.
        if(group != null){
            mTitleView.setText(getString(R.string.group_code));
        }
    }

    private void bindViews() {
        // The same uid feeds the avatar and the QR content in both branches.
        String uid = AccountManager.getInstance().getUid();
        if (group != null) {
            mGridView.setVisibility(View.VISIBLE);
            mAvatarView.setVisibility(View.GONE);
            GroupAvatarAdapter mAdapter = new GroupAvatarAdapter(this);
            mAdapter.setTextSize(10);
            mGridView.setAdapter(mAdapter);
            List<GroupUser> list = group.members;
            // list is group.members itself, so the placeholder user with id "0" is added to the
            // group's own member list. A 2-member group therefore gives the adapter 3 entries.
            if(list.size() == 2){
                GroupUser user = new GroupUser();
                user.setUserId("0");
                list.add(user);
            }
            mAdapter.setData(group.members);
            mAdapter.setListView(mGridView);
            mAdapter.refreshLayout();
            // Uses memberCount, not the list size, so the placeholder does not change the count
            // shown; for example "Team(2)".
            mNameView.setText(group.name + "(" + group.memberCount + ")");
        } else {
            mGridView.setVisibility(View.GONE);
            mAvatarView.setVisibility(View.VISIBLE);
            String name = AccountManager.getInstance().getUserName();
            mAvatarView.setUserInfo(name, uid);
            mNameView.setText(name);
        }
        // The lambda captures uid, which was read once above.
        submitTask("code", () -> generateQrCode(uid));
        // All four share icons get the same listener and action mode; their clicks arrive in
        // onIconClick, not through Butter Knife.
        ivUban.setActionMode(2);
        ivUban.setIconClickListener(this);
        ivQQ.setIconClickListener(this);
        ivQQ.setActionMode(2);
        ivWeChat.setIconClickListener(this);
        ivWeChat.setActionMode(2);
        ivMoment.setIconClickListener(this);
        ivMoment.setActionMode(2);
    }

    final void generateQrCode(String uid) {
        if (group != null) {
            // Group content is groupShareUrl plus the group cid, followed by userId and token
            // parameters. Personal content is uidShareUrl plus the uid.
            String qrContent = UrlConfig.groupShareUrl + group.cid + "&userId="
                    + uid + "&token=" + group.groupToken;
            qrCodeBitmap = DensityUtil.createQrCode(qrContent, getResources()
                    .getDimensionPixelSize(R.dimen.code_size));
        } else {
            String qrContent = UrlConfig.uidShareUrl + uid;
            qrCodeBitmap = DensityUtil.createQrCode(qrContent, getResources()
                    .getDimensionPixelSize(R.dimen.code_size));
        }

        // If createQrCode returns null, nothing is shown and sharing and saving stay inert.
        if (qrCodeBitmap != null) {
            ThreadUtils.runOnUiThread(() -> showQrCode());
        }
    }

    final void showQrCode() {
        mCodeView.setImageBitmap(qrCodeBitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after recycling, so a late ensureScreenshot call returns false instead of using a
        // recycled bitmap.
        if (qrCodeBitmap != null) {
            qrCodeBitmap.recycle();
            qrCodeBitmap = null;
        }

        if (screenshot != null) {
            screenshot.recycle();
            screenshot = null;
        }
    }

    @Override
    public void onIconClick(IconView iv) {
        // Clicks are silently ignored when no screenshot can be produced.
        if (ensureScreenshot()) {
            switch (iv.getId()) {
                case R.id.share_wechat:
                    // The WeChat and Moment icons differ only in the boolean passed to shareImage.
                    WeChatShareHelper.getInstance().shareImage(this, true, screenshot);
                    break;
                case R.id.share_moment:
                    WeChatShareHelper.getInstance().shareImage(this, false, screenshot);
                    break;
                case R.id.share_qq:
                    // All QQ share outcomes are ignored.
                    QqShareHelper.getInstance().shareImage(this, screenshot, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {

                        }

                        @Override
                        public void onError(UiError uiError) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;
                case R.id.share_uban:
                    PictureVo pictureVo = new PictureVo();
                    pictureVo.setWidth(screenshot.getWidth());
                    pictureVo.setHeight(screenshot.getHeight());
                    // A random UUID name keeps each forwarded image from overwriting an earlier
                    // one.
                    File file = new File(FileUtils.getImageDir(this), UUID.randomUUID() + ".jpg");
                    // Saved at quality 90. The path is set only when saving succeeds, but the
                    // message is forwarded either way.
                    if (BitmapScaler.saveBitmap(file.getAbsolutePath(), screenshot, 90)) {
                        pictureVo.setPath(file.getAbsolutePath());
                    }

                    ForwardMessageVo vo = new ForwardMessageVo();
                    vo.setPicture(pictureVo);
                    vo.setType(2);

                    SelectChatActivity.startActivity(this, vo);
                    break;
            }
        }
    }

    private boolean ensureScreenshot() {
        // The screenshot is taken only after the QR bitmap exists, so it always contains the code.
        if (qrCodeBitmap == null) return false;
        if (screenshot == null) {
            screenshot = ScreenshotUtils.captureView(findViewById(R.id.code_content));
        }

        return screenshot != null;
    }

    @OnClick(R.id.code_save)
    void saveClick() {
        if (ensureScreenshot()) {
            String fileName = UUID.randomUUID().toString() + ".jpg";
            // Saves into the public DCIM/Camera folder on external storage.
            String imageDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
            boolean shouldNotSave = false;
            File folder = new File(imageDirPath);
            // An existing folder is used as is. Otherwise mkdirs is tried, and if that fails the
            // user sees no_store_device and nothing is written.
            shouldNotSave = folder.exists() ? false : !folder.mkdirs();
            if (shouldNotSave) {
                ToastUtils.show(this, R.string.no_store_device);
                return;
            }

            // Quality 100. The return value is not checked; success is judged by the file check
            // below.
            BitmapScaler.saveBitmap(imageDirPath + File.separator + fileName, screenshot, 100);
            File imageFile = new File(imageDirPath, fileName);
            // Short-circuit: the gallery insert is attempted only if the file exists, and success
            // needs a non-null result from it.
            boolean success = imageFile.exists() && DensityUtil.insertImageToGallery(this, imageDirPath, fileName) != null;

            if (success) {
                ToastUtils.show(this, R.string.save_image_success);
            } else {
                ToastUtils.show(this, R.string.save_image_fail);
            }

        }
    }

}
