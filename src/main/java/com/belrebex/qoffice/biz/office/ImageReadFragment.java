/*
 * Shows one local image file. newInstance stores the path in the arguments through withPath, and
 * onCreateView inflates the image layout and hands that file to the ImageView as a file URI.
 */
package com.belrebex.qoffice.biz.office;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrebex.uban.R;

/**
 * A picture.
 */
public class ImageReadFragment extends FileReaderFragment {

    public static ImageReadFragment newInstance(String path) {
        return withPath(new ImageReadFragment(), path);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_reader, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.iv_image);
        // The image is read when the view is created, and a fresh view reads it again.
        image.setImageURI(Uri.fromFile(getFile()));
        return view;
    }
}
