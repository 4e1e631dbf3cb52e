/*
 * Shows one chat, vote or preview image full screen in a zoomable Fresco view, choosing an
 * existing local file, a cached downscaled preview or a remote URL as its source. Remote URLs can
 * be resized for the CDN host and can have auth parameters appended. For chat images marked as
 * originals, it looks for a downloaded original and its rotated, downscaled cache copy; when
 * neither is usable it offers a download with progress and stores the resulting path on the
 * message. A tap finishes the host activity. A long press builds a menu of forward, collect, save
 * and disk actions, then decodes the image in the background and adds a QR entry when a code is
 * found. The url field is shared by loading, saving and forwarding, and setImageList must run
 * before onCreateView for the message-based paths to apply.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.belrebex.base.R;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.BitmapScaler;
import com.belrebex.component.util.BitmapUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.zoomimage.ZoomableDraweeView;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.clouddisk.DiskSelectDirActivity;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeFormatter;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversationImpl;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.qrcode.QrcodeResultHandler;
import com.belrebex.qoffice.biz.selector.media.ImageNameGenerator;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import io.reactivex.observers.DisposableCompletableObserver;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Each instance shows a single image. The arguments bundle carries the source and display flags,
 * while the message list and QR handler arrive through setImageList instead of the bundle.
 */
public class ShowImageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Remote URL or local file path of the image. getImageUri may rewrite it by appending a resize
     * query, and saving, forwarding and disk upload all read the rewritten value.
     */
    private String url;
    /**
     * Preview location from the path argument. It is used only when it is an existing local file
     * not starting with http, and in that case it wins over url.
     */
    private String path;
    private ZoomableDraweeView imageView;
    private TextView lookOriginText;
    private ProgressBar loadingProgress;
    /**
     * Pixel size from the arguments, or 0 when the vote factory built the fragment. loadImageSize
     * fills these from the decoded bitmap when either is 0, and the tall-image rule height/width >
     * 2 reads them.
     */
    private int width;
    private int height;
    /**
     * Position of this image in messageList. onCreateView and saveImageToPhone check size() >
     * index before reading that entry.
     */
    private int index;
    /**
     * When true, no long-press listener is attached, so no menu and no QR scan are offered.
     */
    private boolean isSecurity;
    /**
     * Whether remote URLs get parameters added by CoreHelper.appendAuthParams. onCreate defaults
     * it to true when the argument is missing.
     */
    private boolean needToken;
    private boolean isGif;
    private boolean isForVote = false;
    private boolean canLongClick = true;
    /**
     * Chat messages backing this image. It is null for votes and plain previews, which switches
     * the menu to the non-chat items and skips the original-image handling.
     */
    private List<ImageMessageVo> messageList;
    /**
     * Receives the decoded QR text when the QR menu item is chosen; handleMenuAction calls it
     * directly once QR text exists.
     */
    private QrcodeResultHandler qrCodeCallback;
    //原图下载
    private View originProgressLayout;
    private ProgressBar originProgressBar;
    private TextView originProgressText;
    /**
     * Byte size of the original as reported by the message, used to turn the download percentage
     * into byte counts.
     */
    private long originSize;

    /**
     * Set only when the background QR decode finds non-empty text.
     */
    private String qrCodeText;//取出来的二维码内容
    /**
     * Created on the first long press and reused afterwards; its items are replaced on every
     * showMenu call.
     */
    ListDialog menuDialog;
    /**
     * Packs all display options into the arguments bundle so they survive fragment recreation;
     * onCreate reads them back under the same keys.
     */
    public static ShowImageFragment newInstance(String url, String previewImageUrl, int width, int height, boolean isSecurity, boolean needToken,boolean isGif) {
        ShowImageFragment fragment = new ShowImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putString("path", previewImageUrl);
        bundle.putBoolean("isSecurity", isSecurity);
        bundle.putBoolean("needToken", needToken);
        bundle.putBoolean("isGif",isGif);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For votes and simple previews: no size, no token and never a GIF. The vote flag is stored
     * under the key mIsForVote, which is the key onCreate reads. Width and height are left out, so
     * they read as 0 and the final decoded size decides the scale type instead.
     */
    public static ShowImageFragment newInstanceForVote(String url, String previewImageUrl, boolean canLongClick,boolean isForVote) {
        ShowImageFragment fragment = new ShowImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("path", previewImageUrl);
        bundle.putBoolean("isSecurity", false);
        bundle.putBoolean("needToken", false);
        bundle.putBoolean("isGif", false);
        bundle.putBoolean("mIsForVote", isForVote);
        bundle.putBoolean("canLongClick", canLongClick);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Supplies the chat context that the bundle does not carry. These are plain fields, so they
     * must be set before onCreateView runs. After the system recreates the fragment, they stay
     * empty until this is called again.
     */
    public void setImageList(int index, List<ImageMessageVo> messageList, QrcodeResultHandler qrCodeCallback) {
        this.index = index;
        this.messageList = messageList;
        this.qrCodeCallback = qrCodeCallback;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments() != null ? getArguments().getString("url") : "";
        path = getArguments() != null ? getArguments().getString("path") : "";
        width = getArguments().getInt("width");
        height = getArguments().getInt("height");
        isSecurity = getArguments().getBoolean("isSecurity", false);
        // needToken and canLongClick default to true when their keys are absent; the other flags
        // default to false.
        needToken = getArguments().getBoolean("needToken", true);
        isGif=getArguments().getBoolean("isGif",false);
        isForVote = getArguments().getBoolean("mIsForVote",false);
        canLongClick = getArguments().getBoolean("canLongClick",true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout supplies the zoomable image, a spinner, the look-original label and the
        // download progress block. The label starts hidden and is shown only when an original can
        // be fetched.
        RelativeLayout view = (RelativeLayout) inflater.inflate(com.belrebex.uban.R.layout.show_goods_image_item, container, false);
        imageView = (ZoomableDraweeView) view.findViewById(com.belrebex.uban.R.id.show_goods_image);
        loadingProgress = (ProgressBar) view.findViewById(R.id.progressBar);
        lookOriginText = (TextView) view.findViewById(com.belrebex.uban.R.id.look_origin);
        lookOriginText.setVisibility(View.GONE);

        originProgressLayout = view.findViewById(com.belrebex.uban.R.id.origin_progress_layout);
        originProgressBar = (ProgressBar) view.findViewById(com.belrebex.uban.R.id.origin_progress);
        // Progress is set as a whole percentage from 0 to 100 by the download callback.
        originProgressBar.setMax(100);
        originProgressText = (TextView) view.findViewById(com.belrebex.uban.R.id.origin_progress_text);

        // Null when neither a local file nor a non-empty url is available.
        Uri uri = getImageUri();
        // With no source, the spinner is hidden and the empty placeholder layout is added. No
        // click listener is attached, so taps do nothing here.
        if (uri == null) {
            loadingProgress.setVisibility(View.GONE);
            View emptyView = inflater.inflate(com.belrebex.uban.R.layout.empty_vote_image_view, view ,false);
            view.addView(emptyView);
        } else {
            loadingProgress.setVisibility(View.VISIBLE);
            // Set to 1 once a local preview file has been found or created. While it stays 0 for
            // an original image, the look-original label is offered.
            int needPreview = 0;

            // Original-image handling applies only to chat images whose message index is in range.
            if (messageList != null && messageList.size() > index) {
                ImageMessageVo imageMessageVo = messageList.get(index);
                PictureVo pictureVo = imageMessageVo.picture;
                // For images sent as originals, a local copy is preferred over the remote URL. The
                // preview cache file is named by the MD5 of ImageNameGenerator's name for the
                // original path and BitmapUtils.getMaxSize(); downloadOrigin writes the same name.
                if (pictureVo.isOrigin()) {
                    //原图
                    if(!TextUtils.isEmpty(pictureVo.getOriginPath())) {
                        //thumb_md5的方式
                        String name = Md5Utils.getStringMd5(ImageNameGenerator.getInstance().generateName(pictureVo.getOriginPath(), BitmapUtils.getMaxSize()));
                        File cacheFile = new File(FileUtils.getImageCacheDir(getActivity()), name);
                        if(cacheFile.exists()) {
                            uri = Uri.parse("file://" + cacheFile.getAbsolutePath());
                            needPreview = 1;
                        }
                    } else {
                        // When no origin path is recorded yet, a full download, if any, is in the
                        // image cache dir under the MD5 of the picture URL, which is the path
                        // downloadOrigin saves to.
                        String imageName = FileUtils.getImageCacheDir(getActivity()) + File.separator + Md5Utils.getStringMd5(pictureVo.getUrl());
                        File file = new File(imageName);
                        if(file.exists()) {
                            // Records the found original on the message and persists it through
                            // its conversation, so later openings take the shorter branch above.
                            pictureVo.setOriginPath(imageName);
                            ChatConversationImpl conversation = (ChatConversationImpl)
                                    AppContext.getInstance().getConversationManager().getConversation(imageMessageVo.cid);
                            conversation.updateMessage(imageMessageVo);
                            //thumb_md5的方式
                            String md5name = Md5Utils.getStringMd5(ImageNameGenerator.getInstance().generateName(pictureVo.getOriginPath(), BitmapUtils.getMaxSize()));
                            File cacheFile = new File(FileUtils.getImageCacheDir(getActivity()), md5name);
                            if(cacheFile.exists()) {
                                uri = Uri.parse("file://" + cacheFile.getAbsolutePath());
                                needPreview = 1;
                            } else {
                                // With no preview yet, the original is decoded within the max
                                // size, rotated by the file's rotation degree, and saved under the
                                // preview name with a quality derived from the unrotated bitmap.
                                // Only a successful save switches the uri to the new file.
                                int execIndex = BitmapUtils.getRotateDegree(getActivity(), file.getAbsolutePath(), (Uri)null);
                                Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath(), BitmapUtils.getMaxSize(), BitmapUtils.getMaxSize());
                                if(bitmap != null) {
                                    Bitmap oldBitmap = bitmap;
                                    bitmap = BitmapUtils.rotate(bitmap, execIndex);
                                    if(bitmap != null) {
                                        String root = FileUtils.getImageCacheDir(getActivity());
                                        boolean result = BitmapScaler.saveBitmap(root,
                                                md5name, bitmap, BitmapUtils.getCompressQuality(oldBitmap, BitmapUtils.getMaxSize()));
                                        if(result) {
                                            bitmap.recycle();
                                            uri = Uri.parse("file://" + root + File.separator + md5name);
                                            needPreview = 1;
                                        }
                                    }

                                }
                            }
                        }
                    }
                    // No local copy could be used, so the download is offered with its formatted
                    // size; originSize is kept for the progress text.
                    if(needPreview == 0) {
                        lookOriginText.setVisibility(View.VISIBLE);
                        String size = FileUtils.formatSize(pictureVo.getSize());
                        originSize = pictureVo.getSize();
                        lookOriginText.setText(getString(R.string.look_origin, size));
                        lookOriginText.setOnClickListener(this);
                    }
                }
            }
            // The root view also finishes the activity on tap, which covers the area outside the
            // image.
            if(uri != null) {
                loadImage(uri);
                view.setOnClickListener(imageClickListener);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.belrebex.uban.R.id.look_origin:
                downloadOrigin();
                break;
        }
    }

    /**
     * Resolves the display source in this order: an existing local path, an existing local url,
     * then the remote url, resized for the CDN host and optionally signed. loadImageSize and
     * decodeQrCodeAsync call it again, so its rewrite of url has to be repeatable.
     */
    private Uri getImageUri() {
        Uri uri = null;
        // A path that begins with http is treated as remote and skipped, even if it names a file.
        if (!TextUtils.isEmpty(path) && !path.startsWith("http") && new File(path).exists()) {
            uri = Uri.parse("file://" + path);
        }
        if (uri == null && !TextUtils.isEmpty(url)) {
            if (!url.startsWith("http") && new File(url).exists()) {
                uri = Uri.parse("file://" + url);
            }
            if (uri == null) {
                // Images on this CDN host are requested at no more than 1.5 times the screen in
                // each direction that overflows, keeping the aspect ratio. On a 1080x1920 screen,
                // a 2000x1000 image gives w = 1620 and h = 1000*1620/2000 = 810. A 3000x4000 image
                // first gives 1620x2160; because the original height 4000 also exceeds 1920, it
                // then gives h = 2880 and w = 3000*2880/4000 = 2160.
                if (url.contains("qiniucdn.com")) {
                    int w = width;
                    int h = height;
                    if(width > getActivity().getResources().getDisplayMetrics().widthPixels) {
                        w = (int)(getActivity().getResources().getDisplayMetrics().widthPixels * 1.5);
                        h = height * w / width;
                    }
                    if(height > getActivity().getResources().getDisplayMetrics().heightPixels) {
                        h = (int)(getActivity().getResources().getDisplayMetrics().heightPixels * 1.5);
                        w = width * h / height;
                    }
                    StringBuilder builder = null;
                    // The resize query is appended only when the URL has no query yet. This also
                    // stops repeated calls from appending it twice, because the rewritten url then
                    // contains a question mark.
                    if(!url.contains("?")) {
                        builder = new StringBuilder();
                        builder.append(url);
                    }
                    if (builder != null) {
                        builder.append("?imageView2/2/w/");
                        builder.append(w);
                        builder.append("/h/");
                        builder.append(h);
                        builder.append("/q/75");
                        // The rewritten URL is stored back into the field, so saving, forwarding
                        // and disk upload later use the resized address.
                        url = builder.toString();
                    }
                }
                // The auth parameters go only into the returned Uri; url itself stays unsigned.
                if (needToken) {
                    uri = Uri.parse(CoreHelper.appendAuthParams(url));
                } else {
                    uri = Uri.parse(url);
                }
            }
        }
        return uri;
    }

    /**
     * Builds a Fresco controller for the uri and a new hierarchy, then binds both to the zoomable
     * view. downloadOrigin calls it again to swap in the new preview.
     */
    private void loadImage(Uri uri) {
        // Passing the old controller lets Fresco reuse it. Animations play automatically, so GIFs
        // start as soon as they load.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(true);
        // Only the final-image callback does work. It hides the spinner and, for votes, picks the
        // scale type again from the real decoded size, since vote fragments have no size in their
        // arguments.
        ControllerListener<ImageInfo> listener = new ControllerListener<ImageInfo>() {
            @Override
            public void onSubmit(String id, Object extra) {

            }

            @Override
            public void onFinalImageSet(
                    String id,
                    ImageInfo imageInfo,
                    Animatable anim) {
                handleFinalImage(id, imageInfo, anim);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                handleIntermediateImage(id, imageInfo);
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }

            @Override
            public void onRelease(String id) {
            }

            public void handleFinalImage(String id, ImageInfo imageInfo,
                                         Animatable anim) {
                loadingProgress.setVisibility(View.GONE);
                if(isForVote) {
                    updateScaleType(imageInfo.getWidth(), imageInfo.getHeight());
                }
            }

            public void handleIntermediateImage(String id, ImageInfo imageInfo) {

            }
        };
        builder.setControllerListener(listener);
        AbstractDraweeController controller = builder.build();

        GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());
        // GIFs are centered without scaling. Very tall images are fitted to width by
        // ScaleTypeByHeight; the integer test height/width > 2 means at least three times as tall,
        // so 1000x3000 qualifies but 1000x2999 does not. Everything else is fit-centered, and
        // width > 0 guards the division.
        if (isGif) {
            hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER);
        } else if(width > 0 && height/width > 2) {
            hierarchyBuilder.setActualImageScaleType(new ScaleTypeByHeight(height));
        } else {
            hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
        // The drawable currently shown becomes the placeholder, so after the original download the
        // old image stays visible, center-cropped, until the new one arrives.
        if (imageView.getDrawable() != null) {
            hierarchyBuilder.setPlaceholderImage(imageView.getDrawable());
            hierarchyBuilder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
        imageView.setHierarchy(hierarchyBuilder.build());

        imageView.setController(controller);

        // Long press is wired only when it is allowed and the image is not security-restricted; a
        // null listener leaves long press unhandled.
        imageView.setClickListeners(imageClickListener, canLongClick && !isSecurity ? imageLongClickListener : null);

    }

    /**
     * A single tap on the image closes the viewer.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishActivity(v);
        }
    };

    /**
     * Builds the menu from the current state and shows it at once. It then starts a QR decode
     * that, on success, appends the QR item to the same list and refreshes the dialog.
     */
    private View.OnLongClickListener imageLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            final ArrayList<String> menuItems = new ArrayList<>();
            // Forward options need a remote URL: chat and vote images get forward, and other
            // images get send-to-chat. Because && binds tighter than ||, the test reads as (list
            // non-empty) or isForVote.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                if (messageList != null && messageList.size() > 0 || isForVote) {
                    menuItems.add(getString(R.string.forward));
                } else {
                    menuItems.add(getString(R.string.send_to_chat));
                }
            }
            // Votes get save-to-disk only when switch "1" is enabled and the enterprise cache
            // reports none, and they always get save-to-phone. Chat images get collect, album and,
            // with the same switch, disk. Other previews get only save-to-phone.
            if (isForVote) {
                if (AppContext.getInstance().getSwitchManager().isEnabled("1") && !EnterpriseTypeCache.getInstance().hasEnterprises()) {
                    menuItems.add(getString(R.string.save_to_disk));
                }
                menuItems.add(getString(R.string.save_to_phone));
            } else {
                if (messageList != null && messageList.size() > 0) {
                    menuItems.add(getString(com.belrebex.uban.R.string.collection));
                    menuItems.add(getString(R.string.save_to_album));
                    if (AppContext.getInstance().getSwitchManager().isEnabled("1")) {
                        menuItems.add(getString(R.string.save_to_disk));
                    }

                } else {
                    menuItems.add(getString(R.string.save_to_phone));
                }
            }

            // The result arrives on the UI thread only when a QR code with text is found. Failures
            // call nothing, so the menu keeps its first items.
            decodeQrCodeAsync(new DataListener<String>() {
                @Override
                public void onDataReceived(String result) {
                    qrCodeText = result;
                    menuItems.add(getString(R.string.image_qrcode));
                    showMenu(menuItems);
                }

                @Override
                public void onException(int state, String message) {
                }
            });

            showMenu(menuItems);
            // Returning false reports the long press as not consumed.
            return false;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results with request code 999 are handled here; everything else gets only the
        // base class handling above.
        if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            Bundle bundle = data.getExtras();
            final String uploadImageId = bundle.getString("upload_image_to_udisk_id");
            final String currentPath = bundle.getString("DIRNAME");
            ToastUtils.show(getActivity(), R.string.file_uploading);

            Uri uri;
            // Same source rule as saving to the phone: a url that is not http is a local path,
            // otherwise the signed remote URL is used. url may already carry the CDN resize query.
            if (!url.startsWith("http")) {
                uri = Uri.parse("file://" + url);
            } else {
                uri = Uri.parse(CoreHelper.appendAuthParams(url));
            }
            // Encoded bytes are fetched instead of a decoded bitmap, so the file written holds the
            // image as delivered and is not re-encoded. Callbacks run on the UI thread.
            Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(uri), getActivity())
                    .subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                        @Override
                        public void onNewResultImpl(
                                DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                            // The reference is closed in the inner finally and the data source in
                            // the outer one, so pooled memory is returned even when writing or
                            // copying throws.
                            try {
                                CloseableReference<PooledByteBuffer> imageReference = dataSource.getResult();
                                if (imageReference != null) {
                                    try {
                                        PooledByteBuffer imageRes = imageReference.get();
                                        int length = imageRes.size();
                                        // Copies the whole pooled buffer into a heap array before
                                        // the reference is released.
                                        byte[] bytes = new byte[length];
                                        imageRes.read(0, bytes, 0, length);
                                        File outputFile = FileUtils.createTempImageFile(getActivity());
                                        FileUtils.writeBytes(bytes, outputFile);

                                        List<DiskFileInfoVo> fileInfoVos = FileSizeFormatter.buildFileInfos(new String[] {outputFile.getAbsolutePath()}, currentPath, uploadImageId, "");
                                        AppContext.getInstance().getDiskManager().copyFiles(uploadImageId, fileInfoVos, null);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    } finally {
                                        CloseableReference.closeSafely(imageReference);
                                    }
                                }
                            } finally {
                                dataSource.close();
                            }
                        }

                        @Override
                        public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> closeableReferenceDataSource) {

                        }

                        @Override
                        public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        }
                    }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * Closes the host activity unless it is already gone or finishing.
     */
    void finishActivity(View v) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().finish();
    }

    /**
     * The dialog is created once with the first list. The item listener is replaced on every call,
     * so the click position always indexes the list passed in last.
     */
    private void showMenu(List<String> menuItems) {
        if (menuDialog == null) {
            menuDialog = new ListDialog(getActivity(), menuItems);
        }
        menuDialog.setOnItemClickListener((adapterView, view, position, id) ->
                onMenuItemClick(menuItems, adapterView, view, position, id));
        // Both branches replace the items, but the dialog is shown only when it is not already
        // visible. The QR callback therefore refreshes an open menu instead of reopening it.
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.updateItems(menuItems);
        } else {
            menuDialog.updateItems(menuItems);
            menuDialog.show();
        }
    }

    /**
     * Maps the clicked position back to its label, runs the action and closes the dialog.
     */
    final void onMenuItemClick(List menuItems, AdapterView<?> adapterView, View view, int position, long id) {
        String item = (String) menuItems.get(position);
        handleMenuAction(item);
        menuDialog.dismiss();
    }

    /**
     * Fills width and height from the decoded bitmap when either is still 0, for use by
     * forwardImage. The subscriber runs on the thread that delivers the result, and the bitmap is
     * read only for its size.
     */
    private void loadImageSize() {
        if(width == 0 || height == 0) {
            Uri uri = getImageUri();
            if (uri != null) {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setProgressiveRenderingEnabled(true)
                        .build();
                DataSource<CloseableReference<CloseableImage>>
                        dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(Bitmap bitmap) {
                        if (bitmap != null) {
                            width = bitmap.getWidth();
                            height = bitmap.getHeight();
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                    }
                }, CallerThreadExecutor.getInstance());
            }
        }
    }

    /**
     * Actions are matched by their displayed strings, so the labels here must match the ones built
     * in the long-press listener.
     */
    private void handleMenuAction(String action) {
        if (action.equals(getString(R.string.forward)) || action.equals(getString(R.string.send_to_chat))) {
            loadImageSize();
            forwardImage();
        } else if (action.equals(getString(com.belrebex.uban.R.string.collection))) {
            loadImageSize();
            collectImage();
        } else if (action.equals(getString(R.string.save_to_album)) || action.equals(getString(R.string.save_to_phone))) {
            saveImageToPhone();
        } else if (action.equals(getString(R.string.save_to_disk))) {
            // Disk saving waits until the preference flag firstasyncsuccess is true; before that,
            // a toast reports that the disk is still preparing.
            if (PrefsStore.getInstance().getBoolean("firstasyncsuccess")) {
                saveImageToDisk();
            } else {
                ToastUtils.show(getActivity(), getResources().getString(R.string.disk_is_preparing));
            }
        } else if (action.equals(getString(R.string.image_qrcode))) {
            // With empty QR text, nothing is passed to the callback.
            if (!TextUtils.isEmpty(qrCodeText)) {
                qrCodeCallback.handleResult(qrCodeText, false);
            }
        }
    }

    /**
     * Builds a forward payload of type 2 that holds the url and the current size, then opens the
     * chat picker with it.
     */
    private void forwardImage() {
        ForwardMessageVo forwardVo = new ForwardMessageVo();
        PictureVo pictureVo = new PictureVo();
        pictureVo.setHeight(height);
        pictureVo.setWidth(width);
        pictureVo.setUrl(url);
        forwardVo.setPicture(pictureVo);
        forwardVo.setContent(url);
        forwardVo.setType(2);
        SelectChatActivity.startActivity(getActivity(), forwardVo);
    }

    /**
     * Collects the chat image. The unique id joins the conversation type and message id, so type 2
     * and message 57 give "2_57". Conversation type 2 also gets a name made of the sender and the
     * conversation name. Nothing happens if the conversation cannot be found, and success or
     * failure is shown as a toast.
     */
    private void collectImage() {
        CollectionVo collectionVo = new CollectionVo();
        if (messageList != null && messageList.size() > 0) {
            ImageMessageVo imageMsg = messageList.get(index);
            String cid = imageMsg.cid;
            Conversation conversation = AppContext.getInstance().getConversationManager().getConversation(cid);
            if (conversation != null) {
                collectionVo.setUniqueId(conversation.getType() + "_" + imageMsg.getMessageId());
                collectionVo.setUid(imageMsg.sendId);
                if (conversation.getType() == 2) {
                    collectionVo.setName(imageMsg.name + " - " + conversation.getName());
                }
                collectionVo.setCollectTime(AccountManager.getInstance().getServerTime());
                collectionVo.setContentType(2);
                collectionVo.setPictureVo(imageMsg.picture);
                (AppContext.getInstance().getCollectionManager().addCollection(collectionVo))
                        .compose(RxTransformers.completableTransformer()).subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        showToast(getString(R.string.chat_collect_success));
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(getString(R.string.chat_collect_fail));
                    }
                });
            }
        }
    }

    /**
     * Records an analytics event and opens the disk folder picker with this fragment as the result
     * target; the chosen folder comes back through onActivityResult.
     */
    private void saveImageToDisk() {
        MobclickAgent.onEvent(getActivity(), "chatbubble_longpress_savetocloudfile");
        DiskSelectDirActivity.startActivity(getActivity(), this, true);
    }

    /**
     * First tries to copy a downloaded original into the gallery folder under a random UUID .jpg
     * name and notify the gallery. Otherwise it fetches the encoded image through Fresco and hands
     * the bytes to CoreHelper.saveImageToGallery.
     */
    private void saveImageToPhone() {
        MobclickAgent.onEvent(getActivity(), "chatbubble_longpress_savetophone");
        if (messageList != null && messageList.size() > index) {
            ImageMessageVo message = messageList.get(index);
            PictureVo pictureVo = message.picture;
            if (pictureVo.isOrigin() && !TextUtils.isEmpty(pictureVo.getOriginPath())) {
                File file = new File(pictureVo.getOriginPath());
                if(file.exists()) {
                    String name = UUID.randomUUID().toString() + ".jpg";
                    String targetPath = FileSizeFormatter.getImageSaveDir();
                    File targetFile = new File(targetPath, name);
                    FileUtils.copyFile(file, targetFile);
                    DensityUtil.notifyGallery(getActivity(), targetPath, name);
                    ToastUtils.show(getActivity(), R.string.save_image_success);
                    return;
                }
            }
        }

        // Fallback used when there is no list entry, no recorded original, or the original file no
        // longer exists.
        Uri uri;
        if (!url.startsWith("http")) {
            uri = Uri.parse("file://" + url);
        } else {
            uri = Uri.parse(CoreHelper.appendAuthParams(url));
        }

        Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(uri), getActivity())
                .subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                    @Override
                    public void onNewResultImpl(
                            DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        try {
                            CloseableReference<PooledByteBuffer> imageReference = dataSource.getResult();
                            if (imageReference != null) {
                                try {
                                    PooledByteBuffer imageRes = imageReference.get();
                                    int length = imageRes.size();
                                    byte[] bytes = new byte[length];
                                    imageRes.read(0, bytes, 0, length);
                                    CoreHelper.saveImageToGallery(getActivity(), bytes);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                } finally {
                                    CloseableReference.closeSafely(imageReference);
                                }
                            }
                        } finally {
                            dataSource.close();
                        }
                    }

                    @Override
                    public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> closeableReferenceDataSource) {

                    }

                    @Override
                    public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Decodes the current image through Fresco and scans it for a QR code off the main thread,
     * reporting only non-empty text back on the UI thread.
     */
    private void decodeQrCodeAsync(final DataListener<String> callback) {
        final Uri uri = getImageUri();
        if (uri != null) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setProgressiveRenderingEnabled(true)
                    .build();
            DataSource<CloseableReference<CloseableImage>>
                    dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(final Bitmap bitmap) {
                    if (bitmap != null) {
                        // Fresco's bitmap is valid only during this callback, so an ARGB_8888 copy
                        // is made for the background task; the copy is recycled after decoding.
                        final Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (copy == null) {
                                    return;
                                }
                                final Result result = decodeQrCode(copy);
                                copy.recycle();
                                if(result != null && !TextUtils.isEmpty(result.getText())) {
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onDataReceived(result.getText());
                                        }
                                    });
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                }
            }, CallerThreadExecutor.getInstance());
        }
    }

    /**
     * Reads every pixel into an int array (a 1080x1920 bitmap needs 2,073,600 entries), binarizes
     * it with ZXing's HybridBinarizer, and runs the QR reader with a UTF-8 character-set hint. Any
     * decode exception, including no code found, yields null.
     */
    private Result decodeQrCode(Bitmap bitmap) {
        Hashtable<DecodeHintType, String> hints = new Hashtable();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        Result result = null;
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            result = reader.decode(binaryBitmap, hints);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Scales the image uniformly to the parent's width and anchors it at the parent's top-left,
     * instead of shrinking it to fit the height.
     */
    private static class ScaleTypeByHeight extends ScalingUtils.AbstractScaleType {
        int imageHeight;
        public ScaleTypeByHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }
        @Override
        public void getTransformImpl(Matrix outTransform, Rect parentRect, int parentWidth, int parentHeight, float childWidth, float childHeight, float scaleX, float scaleY) {
            // take whole height;
            float dx = parentRect.left;
            float dy = parentRect.top;
            // Both axes use scaleX, the parent width divided by the image width, so the image
            // fills the width. The parent rect's bottom is set to the scaled full height: a
            // 1000-wide, 3000-tall image in a 1080-wide parent gives scale 1.08 and bottom 3240.
            parentRect.bottom =  (int)(imageHeight * scaleX);
            outTransform.setScale(scaleX, scaleX);
            // Adding 0.5 before the int cast rounds the non-negative offsets to whole pixels.
            outTransform.postTranslate((int)(dx + 0.5f), (int)(dy + 0.5f));
        }
    }

    /**
     * Same tall-image rule as loadImage, applied to the decoded size once it is known.
     */
    private void updateScaleType(int width, int height) {
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        if(width > 0 && height/width > 2) {
            hierarchy.setActualImageScaleType(new ScaleTypeByHeight(height));
        } else {
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Downloads the original through xUtils into the image cache under the MD5 of the picture URL,
     * the path onCreateView checks. It then builds the rotated preview, records the path on the
     * message and reloads the view.
     */
    private void downloadOrigin() {
        // Clicks while the label shows the completed text do nothing.
        if(!lookOriginText.getText().toString().equals(getString(R.string.has_complete))) {

            final ImageMessageVo message = messageList.get(index);
            final PictureVo picture = message.picture;
            org.xutils.common.Callback.ProgressCallback<File> imageFileProgressCallback = new org.xutils.common.Callback.ProgressCallback<File>() {

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {
                    lookOriginText.setVisibility(View.GONE);
                    originProgressLayout.setVisibility(View.VISIBLE);
                    originProgressBar.setProgress(0);
                    originProgressText.setText("0/" + FileUtils.formatSize(originSize));
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                    // Converts bytes to a whole percentage and back to an estimated byte count of
                    // originSize. For 512 of 2048 bytes the percentage is 25, and with originSize
                    // 4,000,000 the text shows 1,000,000 over 4,000,000, both formatted. The
                    // product is computed as long because originSize is long.
                    int process = (int) (((float) current / total) * 100);
                    originProgressBar.setProgress(process);
                    long fileCurSize = process * originSize / 100;
                    originProgressText.setText(FileUtils.formatSize(fileCurSize) + "/" + FileUtils.formatSize(originSize));
                }

                @Override
                public void onSuccess(File result) {

                    // Same preview steps as onCreateView: rotation degree, bounded decode, rotate,
                    // then save under the preview name with a quality taken from the unrotated
                    // bitmap.
                    int execIndex = BitmapUtils.getRotateDegree(getActivity(), result.getAbsolutePath(), (Uri)null);
                    Bitmap bitmap = BitmapUtils.decodeFile(result.getAbsolutePath(), BitmapUtils.getMaxSize(), BitmapUtils.getMaxSize());
                    if(bitmap != null) {
                        Bitmap oldBitmap = bitmap;
                        bitmap = BitmapUtils.rotate(bitmap, execIndex);
                        if(bitmap == null) {
                            ToastUtils.show(getActivity(), getActivity().getString(R.string.disk_downliad_error));
                            lookOriginText.setVisibility(View.VISIBLE);
                            return;
                        }
                        //thumb_md5的方式
                        String md5name = Md5Utils.getStringMd5(ImageNameGenerator.getInstance().generateName(result.getAbsolutePath(), BitmapUtils.getMaxSize()));
                        String root = FileUtils.getImageCacheDir(getActivity());
                        boolean bResult = BitmapScaler.saveBitmap(root,
                                md5name, bitmap, BitmapUtils.getCompressQuality(oldBitmap, BitmapUtils.getMaxSize()));
                        if(bResult) {
                            bitmap.recycle();
                            // Recording the original path and persisting the message lets later
                            // openings find the preview through the recorded path.
                            picture.setOriginPath(result.getAbsolutePath());
                            ChatConversationImpl conversation = (ChatConversationImpl)
                                    AppContext.getInstance().getConversationManager().getConversation(message.cid);
                            conversation.updateMessage(message);
                            Uri uri = Uri.parse("file://" + root + File.separator + md5name);
                            loadImage(uri);
                            lookOriginText.setVisibility(View.VISIBLE);
                            // Shows the completed label for 2000 ms, then hides it unless the
                            // fragment has been detached.
                            lookOriginText.setText(getString(R.string.has_complete));
                            lookOriginText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(!isDetached()) {
                                        lookOriginText.setVisibility(View.GONE);
                                    }
                                }
                            },2000);
                        } else {
                            ToastUtils.show(getActivity(), getActivity().getString(R.string.disk_downliad_error));
                            lookOriginText.setVisibility(View.VISIBLE);
                        }
                    }


                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.show(getActivity(), getActivity().getString(R.string.disk_downliad_error));
                    lookOriginText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    originProgressLayout.setVisibility(View.GONE);
                }
            };

            // The request uses CoreHelper.getThumbUrl of the picture URL. Auto-resume continues
            // partial downloads, and turning off auto-rename keeps the file at the fixed MD5 path.
            RequestParams params = new RequestParams(CoreHelper.getThumbUrl(picture.getUrl()));
            params.setAutoResume(true);
            params.setAutoRename(false);
            params.setSaveFilePath(FileUtils.getImageCacheDir(getActivity()) + File.separator + Md5Utils.getStringMd5(picture.getUrl()));
            params.setCancelFast(true);
            x.http().get(params, imageFileProgressCallback);
        }
    }

}
