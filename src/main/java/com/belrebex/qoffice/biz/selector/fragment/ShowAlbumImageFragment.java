/*
 * Shows one album image in a zoomable PhotoView. newInstance stores the image address in the
 * fragment arguments and onCreate reads it back. onCreateView starts a two-step load: a 300
 * request whose completion callback chains a 1000 request that reuses the drawable already on
 * screen. Photo taps are routed to an optional click listener that a host sets through
 * setPhotoTapListener.
 */
package com.belrebex.qoffice.biz.selector.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrebex.component.widget.photoview.PhotoView;
import com.belrebex.core.BaseFragment;
import com.belrebex.uban.R;

public class ShowAlbumImageFragment extends BaseFragment {

    private PhotoView photoView;
    private String url;
    private View.OnClickListener photoTapListener;

    public static ShowAlbumImageFragment newInstance(String url) {
        ShowAlbumImageFragment fragment = new ShowAlbumImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ShowAlbumImageFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the address becomes the empty string rather than null, so loadImage
        // still receives a non-null value.
        url = getArguments() != null ? getArguments().getString("url") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_album_image_item, container, false);
        photoView = (PhotoView) view.findViewById(R.id.show_album_image);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        loadImage(url);
        photoView.setOnPhotoTapListener(this::onPhotoTap);
        return view;
    }

    /**
     * Taps are ignored until setPhotoTapListener is given a non-null listener.
     */
    final void onPhotoTap(View view, float x, float y) {
        if (photoTapListener != null) {
            photoTapListener.onClick(view);
        }
    }

    public void loadImage(String url) {
        // load a small preview first, then the full-size image once it is shown
        photoView.loadImage(url, 300, null, () -> loadFullImage(url));
    }

    /**
     * Passes the currently displayed drawable as the third argument and null as the completion
     * callback, so the chain ends after this second load.
     */
    final void loadFullImage(String url) {
        photoView.loadImage(url, 1000, photoView.getDrawable(), null);
    }

    public void setPhotoTapListener(View.OnClickListener photoTapListener) {
        this.photoTapListener = photoTapListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
