/*
 * Plays one local video. newInstance stores the path through withPath, onCreateView sets up the
 * VideoView with a system media controller and starts playback at once, and onPause pauses it.
 */
package com.belrebex.qoffice.biz.office;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belrebex.uban.R;

/**
 * A video, played with the system's controls.
 */
public class VideoReadFragment extends FileReaderFragment {

    /**
     * Kept as a field so onPause can reach the view that onCreateView set up.
     */
    private VideoView videoView;

    public static VideoReadFragment newInstance(String path) {
        return withPath(new VideoReadFragment(), path);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_reader, container, false);
        videoView = (VideoView) view.findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(getActivity()));
        videoView.setVideoPath(getFile().getAbsolutePath());
        videoView.start();
        return view;
    }

    @Override
    public void onPause() {
        // There is no onResume here, so after a pause playback stays stopped until it is started
        // again from the controller.
        videoView.pause();
        super.onPause();
    }
}
