/*
 * Shows one collected item in full. onCreate reads the CollectionVo passed in the launch intent,
 * fills the header with the sender's avatar, name and collect time, then reveals only the text,
 * picture or audio view that matches the content type. Actions go through a CollectionPresenter,
 * which reports back through the CollectionView callbacks. A popup under the more icon is built on
 * first use and offers delete and send-to-chat. A successful delete finishes the screen with the
 * item's unique id as result data, so the caller can drop the row from its list.
 */
package com.belrebex.qoffice.biz.collection;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.ContentFormatter;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.PopupHelper;
import com.belrebex.core.widget.StatusPopupWindow;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.collection.model.CollectionListVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CollectionDetailActivity extends SwipeBackActivity implements CollectionView {

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.avatar_view)
    AvatarImageView avatarView;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.text_tv)
    TextView textTv;
    @BindView(com.belrebex.base.R.id.record_view)
    RecordProgressView recordView;
    @BindView(R.id.pic_view)
    SimpleDraweeView picView;
    @BindView(R.id.time_tv)
    TextView timeTv;

    private Unbinder unbinder;

    private CollectionPresenter presenter;

    /**
     * Item shown on this screen, read once from the "collectionVo" extra; the picture preview,
     * delete and forward actions all use this same object.
     */
    private CollectionVo collectionVo;
    /**
     * Stays null until the first tap on the more icon, then is reused; the toggle and touch
     * handlers check for null before using it.
     */
    private StatusPopupWindow popupWindow;

    /**
     * Puts the item under the same "collectionVo" key that onCreate reads. The caller gets
     * RESULT_OK with a "delete" extra only when the item is deleted here.
     */
    public static void startActivityForResult(Activity context, CollectionVo vo, int requestCode) {
        Intent intent = new Intent(context, CollectionDetailActivity.class);
        intent.putExtra("collectionVo", vo);
        context.startActivityForResult(intent, requestCode);
    }


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);
        unbinder = ButterKnife.bind(this);
        // The presenter and unbinder are set before the null check. onDestroy still runs after an
        // early finish, and it calls both without checking for null.
        presenter = new CollectionPresenter(this);
        collectionVo = getIntent().getParcelableExtra("collectionVo");

        // Without an item there is nothing to show, so the screen closes at once.
        if (collectionVo == null) {
            finish();
            return;
        }

        // This screen only plays audio, so the record widget's delete control is hidden.
        recordView.setDeleteViewVisible(false);

        // A long press copies the whole text to the clipboard.
        textTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return copyText(v);
            }
        });

        titleTv.setText(com.belrebex.base.R.string.details);
        rightTv.setVisibility(View.GONE);
        moreFi.setVisibility(View.VISIBLE);
        avatarView.setUserInfo(collectionVo.getName(), collectionVo.getUid());
        nameTv.setText(collectionVo.getName());
        timeTv.setText(getString(R.string.collection_time, DateFormatter.formatDetailedTime(collectionVo.getCollectTime())));

        // Content type picks one body view: 1 is text, 2 is picture and 3 is audio. Any other code
        // closes the screen, even though the header has already been filled.
        switch (collectionVo.getContentType()){
            case 1:
                textTv.setVisibility(View.VISIBLE);
                textTv.setText(ContentFormatter.format(this, collectionVo.getTextVo()));
                // Runs after setText so it works on the final formatted content.
                new PopupHelper().linkify(this, textTv);
                break;
            case 2:
                PictureVo pictureVo = collectionVo.getPictureVo();
                // A missing picture or audio payload leaves the body empty but keeps the screen
                // open.
                if (pictureVo != null) {
                    loadPicture(pictureVo);
                }
                break;
            case 3:
                AudioVo audioVo = collectionVo.getAudioVo();
                if (audioVo != null) {
                    recordView.setVisibility(View.VISIBLE);
                    recordView.setAudio(audioVo.getUrl(), audioVo.getDuration(), audioVo.getVoice());
                    recordView.setRecordBackground(R.drawable.xx_qp_br);
                    recordView.refreshView();
                }
                break;
            default:
                finish();
                return;
        }
    }

    /**
     * Returns true so the long click counts as consumed once the copy and toast are done.
     */
    final boolean copyText(final View v) {
        ClipboardUtils.copy(textTv.getText().toString());
        showToast(getString(com.belrebex.base.R.string.copy_success));
        return true;
    }

    /**
     * Shows and sizes the picture view, then hands Fresco a request for the URL after
     * appendAuthParams. An empty URL leaves the view sized but with no image.
     */
    private void loadPicture(PictureVo pictureVo) {
        picView.setVisibility(View.VISIBLE);
        // Resizing must run first, because the width and height read below come from the layout
        // params it sets.
        resizePictureView(pictureVo, picView);
        String url = CoreHelper.appendAuthParams(pictureVo.getUrl());
        if (!TextUtils.isEmpty(url)) {
            // For this CDN host, a size query built from the view is appended only when the URL
            // has no query yet. This keeps two query strings from being joined.
            if (url.contains("qiniucdn.com") && !url.contains("?")) {
                int imageWidth = picView.getLayoutParams().width;
                // Width 0 or below (unsized, or a negative MATCH_PARENT/WRAP_CONTENT) falls back
                // to the screen width minus 20dp. For example, 1080px at density 3 gives 1080 - 60
                // = 1020.
                if (imageWidth <= 0) {
                    imageWidth = BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(BaseApplication.getInstance(), 20.0F);
                }
                int imageHeight = picView.getLayoutParams().height;
                // Height falls back to 150dp, which is 450px at density 3.
                if (imageHeight <= 0) {
                    imageHeight = DensityUtil.dpToPx(BaseApplication.getInstance(), 150.0F);
                }
                url += "?imageView2/1/w/" + imageWidth + "/h/" + imageHeight;
            }

            Uri uri = Uri.parse(url);

            // The placeholder shows until the request finishes.
            picView.getHierarchy().setPlaceholderImage(R.drawable.chat_picture_holder);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
            // Animated images start playing as soon as they load.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setAutoPlayAnimations(true)
                    .build();
            picView.setController(controller);
        }
    }


    /**
     * Sets the view to the usable width (screen minus 30dp) and a height that keeps the picture's
     * aspect ratio. For example, a 1080px screen at density 3 gives maxWidth 990, so an 800x600
     * picture gets height (600/800)*990 = 742. A zero width or height returns early so nothing
     * divides by zero. The cast requires the view's parent to be a LinearLayout.
     */
    protected void resizePictureView(PictureVo pictureVo, ImageView pictureView) {
        if (pictureVo != null) {
            float width = pictureVo.getWidth();
            float height = pictureVo.getHeight();
            if (width == 0 || height == 0) {
                return;
            }
            int maxWidth = getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(this, 30.0F);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pictureView.getLayoutParams();
            params.width = maxWidth;
            params.height = (int)((height / width) * maxWidth);
            pictureView.setLayoutParams(params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and click listeners, then detaches the presenter; no view
        // field may be used after this.
        unbinder.unbind();
        presenter.detachView();
    }

    /**
     * These two list callbacks stay empty because the detail screen loads no lists.
     */
    @Override
    public void onLoadLocalSuccess(List<CollectionVo> list) {

    }

    @Override
    public void onLoadDataSuccess(CollectionListVo vo, boolean more) {

    }

    /**
     * Returns the deleted item's unique id under "delete" with RESULT_OK, which the list screen
     * matches to remove the row, then closes.
     */
    @Override
    public void onDeleteSuccess(CollectionVo vo) {
        Intent intent = new Intent();
        intent.putExtra("delete", vo.getUniqueId());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String e) {
        showToast(e);
    }

    @Override
    @OnClick({R.id.back_fi, R.id.pic_view, R.id.more_fi})
    public void onClick(View view) {
        // One handler serves all three clickable views. A picture tap opens the image viewer on a
        // one-item list at index 0.
        switch (view.getId()) {
            case R.id.back_fi:
                hideKeyBoard();
                finish();
                break;
            case R.id.pic_view:
                ArrayList<PictureVo> pictureVos = new ArrayList<>(1);
                pictureVos.add(collectionVo.getPictureVo());
                ShowImageActivity.startActivity(this, pictureVos, 0, false, true);
                break;
            case R.id.more_fi:
                togglePopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses the popup if it is showing. Otherwise it builds the popup on first use and shows
     * it below the more icon, shifted up by 42dp (-126px at density 3).
     */
    private void togglePopupWindow(){
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();

        } else {
            if (popupWindow == null) {
                initPopupWindow();
            }
            int xoff = 0;
            int yoff = (int)(-42 * getResources().getDisplayMetrics().density);
            popupWindow.showAsDropDown(moreFi, xoff, yoff);

        }
    }

    /**
     * 初始化收藏详情的更多操作弹窗（删除、发送）
     */
    public void initPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.pop_collection_detail, null, false);
        // Touches that reach the popup's root view, and are not taken by its buttons, dismiss it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onPopupTouch(v, event);
            }
        });

        popupWindow = new StatusPopupWindow(this, view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Being focusable lets the popup take input, including being dismissed by the back key.
        popupWindow.setFocusable(true);

        view.findViewById(R.id.collection_detail_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClick(v);
            }
        });

        view.findViewById(R.id.collection_detail_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClick(v);
            }
        });
    }

    /**
     * Returns false so the touch is not consumed after the dismiss.
     */
    private boolean onPopupTouch(View v, MotionEvent event) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        return false;
    }

    /**
     * Closes the menu and asks the presenter to delete. On success, onDeleteSuccess finishes the
     * screen.
     */
    final void onDeleteClick(View v) {
        popupWindow.dismiss();
        presenter.deleteCollection(collectionVo);
    }

    /**
     * Records the tap with both analytics calls before the presenter forwards the item from this
     * activity.
     */
    private void onSendClick(View view) {
        popupWindow.dismiss();
        MobclickAgent.onEvent(this, "myapp_collection_more_send_to_chat_click");
        EventLogger.logEvent(4302);
        presenter.forwardCollection(this, collectionVo);
    }
}
