/*
 * Lists the videos in the external MediaStore as VideoItem entries with id, file path and
 * duration. Where the thumbnails table has a row for a video's id, that thumbnail path is added
 * too. One lazily created shared instance serves all callers. The query runs on the calling thread
 * and opens a second cursor for each video, so its cost grows with the number of videos.
 */
package com.belrebex.qoffice.biz.selector.media;

import android.database.Cursor;
import android.provider.MediaStore;

import com.belrebex.component.BaseApplication;
import com.belrebex.qoffice.biz.selector.support.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class VideoQuery {

    String projection[] = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
    private static VideoQuery instance;

    private VideoQuery() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static VideoQuery getInstance() {
        if (instance == null) {
            instance = new VideoQuery();
        }
        return instance;
    }

    public List<VideoItem> queryVideos() {

        List<VideoItem> videos = new ArrayList<>();


        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID};

        String[] mediaColumns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};

        Cursor cursor = BaseApplication.getInstance().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null);
        // A null cursor returns null rather than an empty list, while an empty video table gives
        // an empty list, so callers must handle both.
        if (cursor == null) {
            return null;
        }

        if (cursor.moveToFirst()) {
            do {
                VideoItem video = new VideoItem();
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                // Looks up this video's thumbnail row by matching VIDEO_ID to the integer id read
                // from the media cursor.
                Cursor thumbCursor = BaseApplication.getInstance().getContentResolver().query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                        MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                // With no thumbnail row, the thumbnail path stays unset. The cursor is closed in
                // either case.
                if (thumbCursor.moveToFirst()) {
                    video.setThumbnailPath(thumbCursor.getString(thumbCursor
                            .getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
                }
                thumbCursor.close();
                video.setId(id);
                // The path comes from the DATA column (mediaColumns[1]) and the duration from
                // DURATION (mediaColumns[5]). getColumnIndexOrThrow throws if a column is absent.
                video.setPath(cursor.getString(cursor
                        .getColumnIndexOrThrow(mediaColumns[1])));
                long duration = cursor.getLong(cursor
                        .getColumnIndexOrThrow(mediaColumns[5]));
                video.setDuration(duration);
                videos.add(video);
            } while (cursor.moveToNext());
        }
        // Closes the main cursor only after every row has been read into the list.
        cursor.close();
        return videos;
    }

}
