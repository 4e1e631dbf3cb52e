/*
 * Pages through photo files at full size and returns the user's decision to the screen that
 * started it for a result. The path list from the intent is the single source for the pager, the
 * title counter and the result data. Deleting and retaking remove the files from disk as well as
 * from the list. The changed flag, set by any deletion, decides whether leaving by back reports
 * the remaining list or a cancel.
 */
package com.belrebex.qoffice.biz.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.component.util.FileUtils;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * Full-size look at the photos just taken. With several photos one can be deleted and "done"
 * hands them all on; a single photo can be retaken or used. The result codes are what the photo
 * screen expects: RESULT_OK with the remaining paths under "data_back" and the shown one under
 * "data_position" after a delete, 3 when no photo is left or a retake is asked for, 4 with the
 * paths when they are to be used, and RESULT_CANCELED when nothing changed.
 */
public class PhotoPreviewActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Both values lie above RESULT_FIRST_USER, so they cannot clash with RESULT_OK or
     * RESULT_CANCELED.
     */
    static final int RESULT_RETAKE = 3;
    static final int RESULT_USE = 4;

    private ArrayList<String> paths;
    /**
     * Chosen by the caller; it picks between the delete/done button pair and the retake/use pair.
     */
    private boolean single;
    private boolean changed;
    private ViewPager viewPager;
    private TextView titleTv;

    public static void startActivity(Activity activity, int position, ArrayList<String> paths, int requestCode) {
        startActivity(activity, position, paths, requestCode, false);
    }

    public static void startActivity(Activity activity, int position, ArrayList<String> paths, int requestCode, boolean single) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("paths", paths);
        intent.putExtra("single", single);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        paths = getIntent().getStringArrayListExtra("paths");
        // A missing extra becomes an empty list, which shows no page and a blank title.
        if (paths == null) {
            paths = new ArrayList<>();
        }
        single = getIntent().getBooleanExtra("single", false);

        titleTv = (TextView) findViewById(R.id.title_tv);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        // Keeps the "n/total" title in step with swipes; deleteCurrent calls updateTitle itself.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));

        findViewById(R.id.back_fi).setOnClickListener(this);
        View deleteTv = findViewById(R.id.delete_tv);
        View doneTv = findViewById(R.id.done_tv);
        View retakeTv = findViewById(R.id.retake_tv);
        View useTv = findViewById(R.id.use_tv);
        deleteTv.setOnClickListener(this);
        doneTv.setOnClickListener(this);
        retakeTv.setOnClickListener(this);
        useTv.setOnClickListener(this);
        deleteTv.setVisibility(single ? View.GONE : View.VISIBLE);
        doneTv.setVisibility(single ? View.GONE : View.VISIBLE);
        retakeTv.setVisibility(single ? View.VISIBLE : View.GONE);
        useTv.setVisibility(single ? View.VISIBLE : View.GONE);
        updateTitle();
    }

    private void updateTitle() {
        // For example, on the second of five photos the title reads 2/5.
        titleTv.setText(paths.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + paths.size());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_fi) {
            onBackPressed();
        } else if (id == R.id.delete_tv) {
            deleteCurrent();
        } else if (id == R.id.done_tv || id == R.id.use_tv) {
            // Done and use return the current list whether or not anything was deleted.
            setResult(RESULT_USE, new Intent().putStringArrayListExtra("data_back", paths));
            finish();
        } else if (id == R.id.retake_tv) {
            // Every listed file is deleted before returning, so no photo survives a retake.
            for (String path : paths) {
                FileUtils.deleteFile(path);
            }
            setResult(RESULT_RETAKE);
            finish();
        }
    }

    private void deleteCurrent() {
        if (paths.isEmpty()) {
            return;
        }
        int position = viewPager.getCurrentItem();
        // The file is removed from disk at once, so a later cancel cannot bring it back, and back
        // reports the shrunken list.
        FileUtils.deleteFile(paths.remove(position));
        changed = true;
        // Deleting the last photo ends the screen the same way a retake does.
        if (paths.isEmpty()) {
            setResult(RESULT_RETAKE);
            finish();
            return;
        }
        viewPager.getAdapter().notifyDataSetChanged();
        // Stays on the same index when possible and otherwise on the new last photo: deleting the
        // third of three shows the second, titled 2/2.
        viewPager.setCurrentItem(Math.min(position, paths.size() - 1));
        updateTitle();
    }

    @Override
    public void onBackPressed() {
        if (changed) {
            Intent data = new Intent();
            data.putStringArrayListExtra("data_back", paths);
            // data_position is the page on screen when the user leaves.
            data.putExtra("data_position", viewPager.getCurrentItem());
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page after
            // notifyDataSetChanged, so the page of a deleted photo is not kept.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoPreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Decodes at about 1024 pixels through the thumbnail helper; a file that is not a
            // picture gives a null bitmap and an empty page.
            imageView.setImageBitmap(PhotoPreviewAdapter.decodeThumbnail(paths.get(position), 1024));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
