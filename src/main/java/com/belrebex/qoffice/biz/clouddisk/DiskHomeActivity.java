/*
 * Hosts two DiskHomeFragment tabs in a ViewPager and keeps, per tab, a stack of opened
 * directories. Tab clicks and page swipes both end in showTab, which refreshes the labels, the
 * selection, the upload and new-folder buttons and the title. A directory reported through click
 * is pushed on its tab's stack and a new fragment for it replaces the tab; onBackPressed first
 * leaves edit mode, then pops the stack and rebuilds the parent, closing only with an empty stack.
 * Bottom-bar clicks go to the current tab's fragment.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.clouddisk.adapter.DiskHomeViewPagerAdapter;
import com.belrebex.qoffice.biz.clouddisk.fragment.DiskHomeFragment;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * The cloud disk: two tabs, the own files (tab type 1) and the shares (tab type 2), each a
 * DiskHomeFragment. A tapped directory opens in the tab's place and back returns to its parent.
 * The bar at the bottom hands its actions (upload, new folder, edit, sort) to the tab shown.
 */
public class DiskHomeActivity extends SwipeBackActivity implements DiskActionHost, View.OnClickListener {

    /**
     * What a tab does with an action of the bottom bar (the action's view id).
     */
    public interface ActionListener {
        void onActionClick(int actionId);
    }

    private ViewPager pager;
    private DiskHomeViewPagerAdapter pagerAdapter;
    /**
     * One fragment per tab, index 0 own files and 1 shares; the pager adapter is given this list,
     * and the casts below rely on what it holds.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The directories opened in each tab, the one shown last.
     */
    private final ArrayList<ArrayList<DiskFileInfoVo>> openedDirs = new ArrayList<>();
    private TextView titleView;
    private TextView[] tabViews;
    private View operationsContainer;

    public static void startActivity(Context context) {
        startActivity(context, false);
    }

    /**
     * With isFileShare the shares tab is shown first.
     */
    public static void startActivity(Context context, boolean isFileShare) {
        Intent intent = new Intent(context, DiskHomeActivity.class);
        intent.putExtra("file_share", isFileShare);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_home);
        initBack();
        titleView = (TextView) findViewById(R.id.tvTitle);
        operationsContainer = findViewById(R.id.layout_operations);
        tabViews = new TextView[]{(TextView) findViewById(R.id.tab_my_disk), (TextView) findViewById(R.id.tab_share)};
        // Each listener captures its own copy of the index, since the loop variable cannot be used
        // inside the anonymous class.
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
        }
        findViewById(com.belrebex.base.R.id.action_upload).setOnClickListener(this);
        findViewById(com.belrebex.base.R.id.action_newdir).setOnClickListener(this);
        findViewById(com.belrebex.base.R.id.action_edit).setOnClickListener(this);
        findViewById(com.belrebex.base.R.id.action_sort).setOnClickListener(this);

        // Both tabs start at their root (a null directory); the second argument is the tab type, 1
        // for own files and 2 for shares.
        fragments.add(DiskHomeFragment.newInstance(null, 1));
        fragments.add(DiskHomeFragment.newInstance(null, 2));
        // One empty directory stack per tab, in the same order as fragments.
        openedDirs.add(new ArrayList<DiskFileInfoVo>());
        openedDirs.add(new ArrayList<DiskFileInfoVo>());
        pagerAdapter = new DiskHomeViewPagerAdapter(getSupportFragmentManager(), this, fragments);
        pager = (ViewPager) findViewById(R.id.disk_pager);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // showTab is also called directly, since the page listener does not fire when the pager is
        // already on the chosen page, e.g. page 0 at start.
        int first = getIntent().getBooleanExtra("file_share", false) ? 1 : 0;
        pager.setCurrentItem(first);
        showTab(first);
    }

    private void showTab(int position) {
        if (position == 1) {
            // The shares tab has been seen: its "new" mark goes.
            PrefsStore.getInstance().putBoolean("have_new_disk_share_tab", false);
        }
        for (int i = 0; i < tabViews.length; i++) {
            // Every tab's label is read again from the adapter, and only the tab at position is
            // marked selected.
            tabViews[i].setText(pagerAdapter.getPageTitle(i));
            tabViews[i].setSelected(i == position);
        }
        // Uploads and new folders go to the own files only.
        int ownOnly = position == 0 ? View.VISIBLE : View.GONE;
        findViewById(com.belrebex.base.R.id.action_upload).setVisibility(ownOnly);
        findViewById(com.belrebex.base.R.id.action_newdir).setVisibility(ownOnly);
        showTitle(position);
    }

    private void showTitle(int position) {
        ArrayList<DiskFileInfoVo> dirs = openedDirs.get(position);
        // The title is the tab's last opened directory, or the disk name at its root; e.g. after
        // opening A then B it reads B.
        titleView.setText(dirs.isEmpty() ? getString(R.string.my_disk1) : dirs.get(dirs.size() - 1).getName());
    }

    public void hideOrShowOperationsContainer(boolean show) {
        operationsContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the four bar actions go to the current tab, which must implement ActionListener;
        // any other click goes to the base class.
        if (id == com.belrebex.base.R.id.action_upload || id == com.belrebex.base.R.id.action_newdir
                || id == com.belrebex.base.R.id.action_edit || id == com.belrebex.base.R.id.action_sort) {
            ((ActionListener) fragments.get(pager.getCurrentItem())).onActionClick(id);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void click(DiskHomeFragment fragment, DiskFileInfoVo fileInfo) {
        // Only directories are handled here; a file tap changes nothing on this screen.
        if (!fileInfo.isDir()) {
            return;
        }
        // A fragment that is not in the list, e.g. one already replaced, is ignored.
        int index = fragments.indexOf(fragment);
        if (index < 0) {
            return;
        }
        openedDirs.get(index).add(fileInfo);
        // The new fragment keeps the tab type of the one it replaces.
        showDir(index, DiskHomeFragment.newInstance(fileInfo, fragment.getTabType()));
    }

    private void showDir(int index, DiskHomeFragment fragment) {
        pagerAdapter.replaceFragment(index, fragment);
        pagerAdapter.notifyDataSetChanged();
        showTitle(index);
    }

    @Override
    public void onBackPressed() {
        int index = pager.getCurrentItem();
        DiskHomeFragment current = (DiskHomeFragment) fragments.get(index);
        // Back first leaves edit mode, without changing directory.
        if (current.isEditMode()) {
            current.exitEditMode();
            return;
        }
        ArrayList<DiskFileInfoVo> dirs = openedDirs.get(index);
        if (dirs.isEmpty()) {
            super.onBackPressed();
            return;
        }
        dirs.remove(dirs.size() - 1);
        // After popping, the new top is the parent; an empty stack gives null, the tab root. E.g.
        // stack [A, B] pops to [A] and shows A.
        DiskFileInfoVo parent = dirs.isEmpty() ? null : dirs.get(dirs.size() - 1);
        showDir(index, DiskHomeFragment.newInstance(parent, current.getTabType()));
    }
}
