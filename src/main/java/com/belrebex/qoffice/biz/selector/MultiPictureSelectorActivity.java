/*
 * Lists the device's gallery pictures newest first, grouped into albums by bucket name, and lets
 * the user tick up to a maximum or shoot a new photo, then returns the chosen file paths to the
 * caller. Every starter goes through build, which packs the type, maximum, mode, show-original
 * flag and any preselected paths into the intent. onCreate reads them back and loadImages fills
 * allImages, albumImages and albums from the media store. showAlbum then copies one album into
 * shownImages, which the grid shows. selectedPaths is shared with the grid adapter and is the list
 * that the send button, toggle and the camera result return.
 */
package com.belrebex.qoffice.biz.selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.selector.adapter.AlbumAdapter;
import com.belrebex.qoffice.biz.selector.adapter.SelectedImageAdapter;
import com.belrebex.qoffice.biz.selector.support.AlbumItem;
import com.belrebex.qoffice.biz.selector.support.ImageItem;
import com.belrebex.uban.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks pictures of the phone's gallery, by album, up to a maximum; the first cell takes a new
 * photo. The chosen files come back to the caller under "bitmapUrls" (String[]) with "isOrigin"
 * (send the originals, offered to chats). In single mode (startSingleActivity) a tap on a picture
 * returns it at once.
 */
public class MultiPictureSelectorActivity extends SwipeBackActivity {
    /**
     * These intent keys are read back in onCreate; the video picker also uses EXTRA_MAX.
     */
    static final String EXTRA_TYPE = "type";
    static final String EXTRA_MAX = "maxCount";
    static final String EXTRA_MODE = "selectMode";
    static final String EXTRA_SHOW_ORIGIN = "showOrigin";
    static final String EXTRA_SELECTED = "selected";

    /** Several pictures with check boxes. */
    static final int MODE_MULTI = 0;
    /** One picture, returned on tap. */
    static final int MODE_SINGLE = 1;

    /**
     * Request code for the camera app; onActivityResult handles only results carrying it.
     */
    private static final int REQUEST_CAMERA = 20001;

    /**
     * At least 1, taken from the intent, with 9 when the caller gives none.
     */
    private int maxCount;
    private int selectMode;
    private final List<ImageItem> allImages = new ArrayList<>();
    /**
     * What the grid shows. In the All album this is a camera cell first and then allImages, so
     * grid positions run one ahead of allImages.
     */
    private final List<ImageItem> shownImages = new ArrayList<>();
    private final List<AlbumItem> albums = new ArrayList<>();
    /**
     * Maps each bucket display name to its pictures, in the order in which each bucket's newest
     * picture appears. A picture with no bucket name goes under the empty string.
     */
    private final Map<String, List<ImageItem>> albumImages = new LinkedHashMap<>();
    /**
     * Paths in tap order. The same list is handed to the grid adapter and is what finishWith
     * returns from the send button.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();

    private GridView gridView;
    private ListView albumList;
    private TextView albumButton;
    private TextView sendButton;
    private CheckBox originCheck;
    private SelectedImageAdapter adapter;
    /**
     * The file the camera app is asked to write. It is kept across recreation through the saved
     * state.
     */
    private File cameraFile;

    public static void startActivity(Activity activity, int type, int requestCode, int max) {
        activity.startActivityForResult(build(activity, type, max, MODE_MULTI, false, null), requestCode);
    }

    public static void startActivity(Activity activity, int type, int requestCode, int max, boolean showOrigin,
                                     ArrayList<String> selected) {
        activity.startActivityForResult(build(activity, type, max, MODE_MULTI, showOrigin, selected), requestCode);
    }

    public static void startSingleActivity(Activity activity, int requestCode) {
        // Maximum 1 and single mode: the send button is hidden and a tap on a picture returns it
        // at once.
        activity.startActivityForResult(build(activity, 0, 1, MODE_SINGLE, false, null), requestCode);
    }

    public static void startActivityFromChat(Activity activity, int type, int max, int requestCode) {
        activity.startActivityForResult(build(activity, type, max, MODE_MULTI, true, null), requestCode);
    }

    public static void startActivityForRolodex(Activity activity, int type, int requestCode, int max, boolean showOrigin) {
        activity.startActivityForResult(build(activity, type, max, MODE_MULTI, showOrigin, null), requestCode);
    }

    /** The result goes to the fragment; dirName (the folder the pictures go to) is shown as the title. */
    public static void startActivityForDisk(Activity activity, int type, int requestCode, int max, Fragment fragment,
                                            String dirName) {
        Intent intent = build(activity, type, max, MODE_MULTI, false, null);
        intent.putExtra("dirName", dirName);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForCustomSmile(Activity activity) {
        // Same as single mode, but with the fixed request code 10005, which the caller's
        // onActivityResult must match.
        activity.startActivityForResult(build(activity, 0, 1, MODE_SINGLE, false, null), 10005);
    }

    private static Intent build(Activity activity, int type, int max, int mode, boolean showOrigin, ArrayList<String> selected) {
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_MAX, max);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_SHOW_ORIGIN, showOrigin);
        if (selected != null) {
            intent.putStringArrayListExtra(EXTRA_SELECTED, selected);
        }
        return intent;
    }

    /** Makes a photo taken for the picker known to the gallery. */
    static void handleImageFile(ImageItem item, File file) {
        // Sets the item's path, then asks the media scanner to index the file so it appears in
        // later gallery queries. The application context is used because the method is static and
        // holds no activity.
        item.setPath(file.getAbsolutePath());
        MediaScannerConnection.scanFile(BaseApplication.getInstance(), new String[]{file.getAbsolutePath()}, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before anything else, so a photo shot while the activity was destroyed and
            // recreated can still be found in onActivityResult.
            String cameraPath = savedInstanceState.getString("cameraFile");
            if (cameraPath != null) {
                cameraFile = new File(cameraPath);
            }
        }
        setContentView(R.layout.multi_picture_selector);
        initBack();
        // Math.max keeps the maximum at least 1, so a caller's 0 or negative value allows one
        // picture.
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 9));
        selectMode = getIntent().getIntExtra(EXTRA_MODE, MODE_MULTI);
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        if (selected != null) {
            // Preselected paths count toward the maximum. loadImages ticks them again when they
            // match a gallery picture.
            selectedPaths.addAll(selected);
        }
        String dirName = getIntent().getStringExtra("dirName");
        if (!TextUtils.isEmpty(dirName)) {
            ((TextView) findViewById(R.id.tv_title)).setText(dirName);
        }

        gridView = (GridView) findViewById(R.id.picture_grid);
        albumList = (ListView) findViewById(R.id.list_view);
        albumButton = (TextView) findViewById(R.id.picture_album);
        sendButton = (TextView) findViewById(R.id.btn_ok);
        originCheck = (CheckBox) findViewById(R.id.check_box);
        // The original checkbox appears only when the caller asked for it, and finishWith reports
        // isOrigin as false while it is hidden.
        originCheck.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_ORIGIN, false) ? View.VISIBLE : View.GONE);
        sendButton.setVisibility(selectMode == MODE_SINGLE ? View.GONE : View.VISIBLE);

        // Both listeners read the cell's position from its tag as an index into shownImages. The
        // first toggles the check; the second handles a tap on the cell itself.
        adapter = new SelectedImageAdapter(this, shownImages, selectedPaths, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(shownImages.get((Integer) v.getTag()));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick((Integer) v.getTag());
            }
        }, selectMode);
        gridView.setAdapter(adapter);

        albumList.setAdapter(new AlbumAdapter(this, albums));
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showAlbum(position);
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album button only shows or hides the album list; picking an album hides it
                // again in showAlbum.
                albumList.setVisibility(albumList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selectedPaths);
            }
        });
        loadImages();
        updateSendButton();
    }

    private void loadImages() {
        allImages.clear();
        albums.clear();
        albumImages.clear();
        // Newest pictures come first, so the first item of All and of each bucket becomes that
        // album's cover.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    // Rows without a file path are skipped, so every listed item has a path to
                    // return.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    ImageItem item = new ImageItem(cursor.getInt(0), path);
                    item.setSelectState(selectedPaths.contains(path) ? 1 : 0);
                    allImages.add(item);
                    // A picture whose bucket name is null joins the album keyed by the empty
                    // string. Folders sharing a display name merge into one album.
                    String bucket = cursor.getString(2) == null ? "" : cursor.getString(2);
                    List<ImageItem> list = albumImages.get(bucket);
                    if (list == null) {
                        list = new ArrayList<>();
                        albumImages.put(bucket, list);
                    }
                    list.add(item);
                }
            } finally {
                cursor.close();
            }
        }
        // The All album comes first, with id 0 and a null cover when the gallery is empty. The
        // buckets follow with ids from 1 in map order.
        AlbumItem all = new AlbumItem(0, getString(R.string.all_pictures), allImages.isEmpty() ? null : allImages.get(0).getPath());
        all.count = allImages.size();
        albums.add(all);
        int id = 1;
        for (Map.Entry<String, List<ImageItem>> entry : albumImages.entrySet()) {
            // Every bucket list got at least one picture when it was created, so get(0) always
            // finds a cover.
            AlbumItem album = new AlbumItem(id++, entry.getKey(), entry.getValue().get(0).getPath());
            album.count = entry.getValue().size();
            albums.add(album);
        }
        showAlbum(0);
    }

    private void showAlbum(int position) {
        for (int i = 0; i < albums.size(); i++) {
            albums.get(i).selected = i == position;
        }
        AlbumItem album = albums.get(position);
        albumButton.setText(album.name);
        shownImages.clear();
        // Position 0 is All: an empty ImageItem goes first as the camera cell, which onItemClick
        // recognises. Other albums are looked up by name, which matches their bucket key.
        if (position == 0) {
            shownImages.add(new ImageItem());
            shownImages.addAll(allImages);
        } else {
            shownImages.addAll(albumImages.get(album.name));
        }
        // Hides the album list and redraws both adapters, so the new selected mark and the new
        // pictures both show.
        albumList.setVisibility(View.GONE);
        ((AlbumAdapter) albumList.getAdapter()).notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    private void onItemClick(int position) {
        ImageItem item = shownImages.get(position);
        // An item with id 0 and no path is taken to be the camera cell.
        if (item.getId() == 0 && TextUtils.isEmpty(item.getPath())) {
            takePhoto();
        } else if (selectMode == MODE_SINGLE) {
            ArrayList<String> one = new ArrayList<>();
            one.add(item.getPath());
            // Single mode returns the tapped picture at once, without touching selectedPaths.
            finishWith(one);
        } else {
            toggle(item);
        }
    }

    private void toggle(ImageItem item) {
        // State 1 means ticked. Unticking is always allowed; ticking is refused with a toast once
        // the maximum is reached. For example, with maximum 9 and 9 ticked, a tenth tap changes
        // nothing.
        if (item.getSelectState() == 1) {
            item.setSelectState(0);
            selectedPaths.remove(item.getPath());
        } else if (selectedPaths.size() >= maxCount) {
            ToastUtils.show(this, getString(R.string.picture_select_max, maxCount));
            return;
        } else {
            item.setSelectState(1);
            selectedPaths.add(item.getPath());
        }
        adapter.notifyDataSetChanged();
        updateSendButton();
    }

    private void updateSendButton() {
        sendButton.setText(getString(R.string.send) + "(" + selectedPaths.size() + "/" + maxCount + ")");
        // The label ends with the count over the maximum, such as (2/9). The button stays disabled
        // while nothing is ticked.
        sendButton.setEnabled(!selectedPaths.isEmpty());
    }

    private void takePhoto() {
        File dir = getExternalFilesDir(null);
        // Uses the app's external files folder when one is available, otherwise internal storage.
        // The time in milliseconds gives each shot a new file name.
        cameraFile = new File(dir == null ? getFilesDir() : dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            ToastUtils.show(this, getString(R.string.open_camera_fail));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result whose file exists is used; a cancelled shot leaves the
        // picker open.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            ImageItem item = new ImageItem();
            // The new file is handed, with a fresh ImageItem, to a task on the background
            // executor, so the picker finishes without waiting for it.
            BackgroundExecutor.execute(ImageFileTask.create(item, cameraFile));
            // In single mode the photo alone is returned. In multi mode it joins the ticked paths
            // only if there is room: with maximum 3 and 3 ticked, the result is those three
            // without the photo.
            ArrayList<String> paths = new ArrayList<>(selectMode == MODE_SINGLE ? new ArrayList<String>() : selectedPaths);
            if (paths.size() < maxCount) {
                paths.add(cameraFile.getAbsolutePath());
            }
            finishWith(paths);
        }
    }

    private void finishWith(List<String> paths) {
        // An empty list returns nothing and leaves the screen open.
        if (paths.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("bitmapUrls", paths.toArray(new String[paths.size()]));
        // isOrigin is true only when the checkbox is shown and ticked; isSelectDirManual is always
        // false from this screen.
        intent.putExtra("isOrigin", originCheck.getVisibility() == View.VISIBLE && originCheck.isChecked());
        intent.putExtra("isSelectDirManual", false);
        setResult(RESULT_OK, intent);
        finish();
    }
}
