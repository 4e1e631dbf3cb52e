/*
 * Shows a swipeable full-screen gallery of images in one of three modes, chosen by the "type"
 * extra that the static start methods put on the Intent. onCreate binds the views and builds the
 * QR-code image handler, then calls loadImages, which reads the Intent and fills the ViewPager.
 * The three modes show comment attachments, vote option images with a position and name bar, or
 * chat or plain pictures. Each mode closes the screen when its list is missing or empty.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.qoffice.biz.im.adapter.ShowImageAdapter;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.qrcode.QrcodeResultHandler;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.taskdetail.adapter.ShowAttachmentImgAdapter;
import com.belrebex.qoffice.biz.vote.model.VoteOption;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends AppBaseActivity {

    /**
     * Kept hidden by default and made visible only in vote mode, where it holds the position,
     * option name and total count.
     */
    @BindView(R.id.action_bar)
    LinearLayout actionBar;

    private ViewPager viewPager;

    private ShowImageAdapter adapter;

    private ShowAttachmentImgAdapter attachmentAdapter;

    /**
     * Shared with both image adapters as their image listener, so each page hands its image events
     * to this one handler.
     */
    private QrcodeResultHandler imageHelper;

    private ViewGroup rootView;

    /**
     * Set only in the chat-message mode, and afterwards holds only the messages that kept a usable
     * picture.
     */
    private ArrayList<ImageMessageVo> messages;

    /**
     * Values of the "type" extra; any other value, including the default 0, selects the chat or
     * plain picture mode.
     */
    public final static int SHOW_COMMENT_ATTACHMENT_IMAGES = 1;
    public final static int SHOW_VOTE_IMAGES = 2;

    @BindView(com.belrebex.uban.R.id.position)
    TextView positionTv;

    @BindView(com.belrebex.uban.R.id.option)
    TextView option;

    @BindView(com.belrebex.uban.R.id.size)
    TextView sizeTv;

    /**
     * The vote option on the current page, replaced by showOptionAt on every page change.
     */
    private VoteOption currentOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.show_goods_image);
        ButterKnife.bind(this);

        imageHelper = new QrcodeResultHandler(this);

        viewPager = (ViewPager) findViewById(com.belrebex.uban.R.id.show_image_pageview);
        rootView = (ViewGroup) findViewById(com.belrebex.uban.R.id.show_image_root);

        loadImages();
    }

    /**
     * Picks the mode from "type". Types 1 and 2 read "urls" as a Serializable list, and the chat
     * mode reads "message" or "urls" as Parcelable lists. "position" is the start page in every
     * mode.
     */
    private void loadImages() {
        int type = getIntent().getIntExtra("type", 0);
        if (type == SHOW_COMMENT_ATTACHMENT_IMAGES) {
            ArrayList<AttachmentVO> urls = (ArrayList<AttachmentVO>) getIntent().getSerializableExtra("urls");
            if (urls == null || urls.size() == 0) {
                finish();
            } else {
                int position = getIntent().getIntExtra("position", 0);

                attachmentAdapter = new ShowAttachmentImgAdapter(getSupportFragmentManager(), urls);
                viewPager.setAdapter(attachmentAdapter);
                // Page 0 is already current after setAdapter, so the move is only needed for later
                // pages.
                if (position != 0) {
                    viewPager.setCurrentItem(position);
                }
            }
        } else if (type == SHOW_VOTE_IMAGES) {
            actionBar.setVisibility(View.VISIBLE);
            //显示投票的图片
            ArrayList<PictureVo> images = new ArrayList<>();

            final List<VoteOption> voteOptions = (List<VoteOption>) getIntent().getSerializableExtra("urls");
            if (CollectionUtils.isEmpty(voteOptions)) {
                finish();
            } else {
                for (VoteOption option : voteOptions) {
                    PictureVo vo = new PictureVo();
                    vo.setUrl(option.getImgUrl());
                    images.add(vo);
                }

                int position = getIntent().getIntExtra("position", 0);
                // This local adapter is separate from the field, so the field stays null in vote
                // mode.
                ShowImageAdapter adapter = new ShowImageAdapter(getSupportFragmentManager(), images, false, false, true);
                adapter.setImageListener(imageHelper);
                viewPager.setAdapter(adapter);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        //刷新position
                        showOptionAt(position, voteOptions);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // The explicit showOptionAt fills the labels for the starting page even when no
                // page change is reported, as at position 0.
                viewPager.setCurrentItem(position);
                showOptionAt(position, voteOptions);
                // The total count is set once, because the option list does not change while the
                // screen is open.
                sizeTv.setText(String.valueOf(voteOptions.size()));
            }
        } else {
            messages = getIntent().getParcelableArrayListExtra("message");
            ArrayList<PictureVo> images = null;
            int position = getIntent().getIntExtra("position", 0);
            if (messages != null) {
                images = new ArrayList<>();
                ArrayList<ImageMessageVo> kept = new ArrayList<>();
                int index = 0;
                int skipped = 0;
                for (ImageMessageVo im : messages) {
                    // Each message must carry a non-null picture. Messages whose picture has
                    // neither url nor path are dropped from both images and messages, and the
                    // start position is shifted back by the number dropped before it.
                    if (!TextUtils.isEmpty(im.picture.getUrl()) || !TextUtils.isEmpty(im.picture.getPath())) {
                        images.add(im.picture);
                        kept.add(im);
                    } else if (index < position) {
                        skipped++;
                    }
                    index++;
                }
                messages = kept;
                position -= skipped;
            } else {
                // Used when the Intent came from startActivity with a PictureVo list, which has no
                // "message" extra.
                images = getIntent().getParcelableArrayListExtra("urls");
            }
            if (images == null || images.size() == 0) {
                finish();
            } else {
                boolean isSecurity = getIntent().getBooleanExtra("isSecurity", false);
                boolean needToken = getIntent().getBooleanExtra("needToken", false);
                adapter = new ShowImageAdapter(getSupportFragmentManager(), images, isSecurity, needToken);
                // The message list is passed in step with images, without the entries that were
                // filtered out.
                adapter.setMessages(messages);
                adapter.setImageListener(imageHelper);
                viewPager.setAdapter(adapter);
                if (position != 0) {
                    viewPager.setCurrentItem(position);
                }
                // In secure mode a ChatBgView is laid over the root view after the pager is set
                // up.
                if (isSecurity) {
                    ChatBgView chatBgView = new ChatBgView(this, 1);
                    rootView.addView(chatBgView);
                }

            }
        }

    }
    /**
     * Updates the bar for a page. The label is 1-based, so page 0 shows "1". The root turns a grey
     * color when the option has no image URL and black when it has one. The position must be valid
     * for the option list.
     */
    private void showOptionAt(int position, List<VoteOption> options) {
        currentOption = options.get(position);
        positionTv.setText(String.valueOf(position + 1));
        if (TextUtils.isEmpty(currentOption.getImgUrl())) {
            rootView.setBackgroundColor(getResources().getColor(com.belrebex.uban.R.color.c_33));
        } else {
            rootView.setBackgroundColor(getResources().getColor(R.color.black));
        }
        option.setText(currentOption.getName());
    }

    /**
     * Carries no "type" extra, so loadImages takes the chat branch and filters the messages.
     */
    public static void startActivityFromChat(Context context, ArrayList<ImageMessageVo> images, int position, boolean isSecurity, boolean needToken) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putParcelableArrayListExtra("message", images);
        intent.putExtra("position", position);
        intent.putExtra("isSecurity", isSecurity);
        intent.putExtra("needToken", needToken);

        context.startActivity(intent);
    }

    /**
     * Carries no "type" and no "message" extras, so loadImages shows the PictureVo list as it is.
     */
    public static void startActivity(Context context, ArrayList<PictureVo> images, int position, boolean isSecurity, boolean needToken) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putParcelableArrayListExtra("urls", images);
        intent.putExtra("position", position);
        intent.putExtra("isSecurity", isSecurity);
        intent.putExtra("needToken", needToken);

        context.startActivity(intent);
    }

    /**
     * The passed type chooses the branch. SHOW_COMMENT_ATTACHMENT_IMAGES reads the list back as
     * AttachmentVO, and any other value falls through to the later branches.
     */
    public static void startActivity(Context context, ArrayList<AttachmentVO> images, int position, int type) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtra("urls", images);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * The cast needs the runtime list to be Serializable, as ArrayList is. loadImages reads it
     * back as a List of VoteOption.
     */
    public static void startActivityForVote(Context context, List<VoteOption> options, int position) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtra("urls", (Serializable) options);
        intent.putExtra("position", position);
        intent.putExtra("type", SHOW_VOTE_IMAGES);
        context.startActivity(intent);
    }
}
