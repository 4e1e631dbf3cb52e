package com.belrebex.qoffice.biz.collection;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites: a web page saved from its menu shows in the list (service tab, own profile,
 * favourites) and is gone from it after delete.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static final String PAGE = "https://h5t.portal.example/apps/notice/index.html";

    /** The service tab, the own profile, its favourites. */
    static Activity openFavourites(Activity main) throws InterruptedException {
        main.findViewById(R.id.tab_service).performClick();
        TestHost.idle(1000);
        main.findViewById(R.id.presonal_layout).performClick();
        Activity profile = TestHost.follow(main, 3000);
        profile.findViewById(R.id.shoucang_layout).performClick();
        Activity list = TestHost.follow(profile, 3000);
        TestHost.idle(1000);
        return list;
    }

    @Test
    public void favouriteSavedShowsInTheListAndIsGoneAfterDelete() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        CoreHelper.openAppWithArgs(main, "30002", "", "", 0);
        Activity web = TestHost.follow(main, 3000);
        web.findViewById(R.id.common_webview_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.webview_collect).performClick();
        TestHost.idle(1500);
        assertEquals(web.getString(com.belrebex.base.R.string.chat_collect_success), ShadowToast.getTextOfLatestToast());

        Activity list = openFavourites(main);
        View row = Screens.waitForText(list, PAGE, 5000);
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        Screens.pickDialogItem(0);
        TestHost.idle(1500);
        assertNull(Screens.findText(list.getWindow().getDecorView(), PAGE));

        // Opened again, the list comes from the server.
        list.finish();
        list = openFavourites(main);
        TestHost.idle(1000);
        assertNull(Screens.findText(list.getWindow().getDecorView(), PAGE));
    }
}
