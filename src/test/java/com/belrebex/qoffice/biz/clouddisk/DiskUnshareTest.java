package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.fragment.DiskHomeFragment;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * A share withdrawn by its owner (the shares tab, the row's delete, confirm) leaves the shares
 * (the server's too), while the file stays in the owner's disk.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskUnshareTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
        Screens.signOut();
    }

    @After
    public void stop() {
        Screens.signOut();
        server.stop();
    }

    @Test
    public void withdrawnShareLeavesTheSharesButNotTheDisk() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity disk = DiskManageTest.openDisk(main);
        DiskManageTest.upload(disk, "salaries.txt", "Draft salary bands\n".getBytes(StandardCharsets.UTF_8));
        DiskManageTest.shareWithWang(disk, "salaries.txt");

        disk.finish();

        disk = DiskManageTest.openDisk(main);
        disk.findViewById(R.id.tab_share).performClick();
        TestHost.idle(1500);
        // The row of the shares page (the own files' page, kept beside it, lists the file too).
        View row = Screens.findText(page(disk, 2), "salaries.txt");
        while (row.findViewById(R.id.item_menu) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_more).performClick();
        TestHost.idle(100);
        row.findViewById(com.belrebex.base.R.id.disk_item_menu_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);
        assertNull(Screens.findText(page(disk, 2), "salaries.txt"));
        disk.finish();

        // Opened again: the shares come from the server, and the file is still in the disk.
        disk = DiskManageTest.openDisk(main);
        disk.findViewById(R.id.tab_share).performClick();
        TestHost.idle(1500);
        assertNotNull(Screens.findText(page(disk, 1), "salaries.txt"));
        assertNull(Screens.findText(page(disk, 2), "salaries.txt"));
    }

    /** The view of the disk's page of that tab type (1 own files, 2 shares). */
    private static View page(Activity disk, int tabType) {
        for (Fragment fragment : ((FragmentActivity) disk).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiskHomeFragment && ((DiskHomeFragment) fragment).getTabType() == tabType) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + tabType);
    }
}
