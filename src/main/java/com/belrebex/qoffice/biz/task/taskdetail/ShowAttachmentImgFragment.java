/*
 * Shows one attachment image with zoom, loaded by Fresco from a URL kept in the fragment
 * arguments. newInstance stores the URL, and onCreate reads it back. onCreateView builds a
 * controller whose listener hides the progress bar once the final image is set and, on a failure,
 * also shows a toast. A tap on the image or the surrounding view finishes the host activity.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.image.ImageInfo;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.widget.zoomimage.ZoomableDraweeView;
import com.belrebex.uban.R;

/**
 * 附件图片查看界面
 */
public class ShowAttachmentImgFragment extends BaseFragment {

    private String imageUrl;
    private ZoomableDraweeView imageView;
    private ProgressBar progressBar;

    /**
     * Storing the URL in arguments rather than a field lets it survive the system recreating the
     * fragment.
     */
    public static ShowAttachmentImgFragment newInstance(String url) {
        ShowAttachmentImgFragment fragment = new ShowAttachmentImgFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty string when no arguments were set.
        imageUrl = getArguments() != null ? getArguments().getString("url") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_goods_image_item, container, false);
        imageView = (ZoomableDraweeView) view.findViewById(R.id.show_goods_image);
        progressBar = (ProgressBar) view.findViewById(com.belrebex.base.R.id.progressBar);
        Uri uri = Uri.parse(imageUrl);

        ControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            // A failed intermediate image, such as a progressive preview, also hides the spinner
            // and shows the failure toast.
            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
                progressBar.setVisibility(View.GONE);
                ToastUtils.showToast(getActivity(), com.belrebex.base.R.string.request_attachment_image_failed);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                ToastUtils.showToast(getActivity(), com.belrebex.base.R.string.request_attachment_image_failed);
            }

            @Override
            public void onFinalImageSet(
                    String id,
                    ImageInfo imageInfo,
                    Animatable animatable) {
                progressBar.setVisibility(View.GONE);
            }
        };

        // setOldController lets Fresco reuse the view's existing controller, and auto-play starts
        // animated images without a separate call.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(listener)
                .build();

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        // FIT_CENTER scales the whole image to fit inside the view and keeps its aspect ratio.
        builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        imageView.setHierarchy(builder.build());
        imageView.setController(controller);
        // The long-press handler returns false, so long presses are not consumed.
        imageView.setClickListeners(closeListener, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        view.setOnClickListener(closeListener);
        return view;
    }

    /**
     * Initialized as a field, so it already exists when onCreateView attaches it. The check skips
     * finish when the fragment is detached or the activity is already finishing, for example after
     * a second tap.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    };
}
