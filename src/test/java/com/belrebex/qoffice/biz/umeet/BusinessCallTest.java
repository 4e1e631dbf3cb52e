package com.belrebex.qoffice.biz.umeet;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.Collections;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A business call from the call records: the dial pad finds the colleague by the number typed,
 * the call is placed through the server and, once hung up, the server's record of it is stored;
 * a long press on the record deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessCallTest {

    private StubServer server;
    private Activity main;

    @Before
    public void login() throws Exception {
        server = TestHost.startServer();
        main = TestHost.login("13800000001", "chen1234");
        TestHost.idle(1000);
    }

    @After
    public void stop() throws Exception {
        AccountManager.getInstance().clearPushTokens(false);
        TestHost.idle(200);
        server.stop();
    }

    @Test
    public void aNumberDialledIsCalledAndTheCallIsInTheRecords() throws Exception {
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(300);
        main.findViewById(R.id.phone).performClick();
        Activity records = TestHost.follow(main, 3000);
        callWangFang(records);

        // The server's record of the ended call reaches the app's call records store.
        PhoneRecordVo latest = Collections.min(DbManager.getInstance().phoneRecordDao().getAllRecords());
        assertTrue(latest.isSingleMeeting());
        assertEquals("Wang Fang", latest.getP2pMember().getName());

        // A long press deletes the record here and on the server, which counts a new version.
        TestHost.idle(500);
        View row = recordRow(records.getWindow().getDecorView());
        assertTrue(row.performLongClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1000);
        assertTrue(DbManager.getInstance().phoneRecordDao().getAllRecords().isEmpty());
        assertEquals(1, PrefsStore.getInstance().getInt("phone_record_del_version"));
    }

    @Test
    public void twoCallsToOnePersonShowAsOneRecordOfTwoEachTimeTheRecordsOpen() throws Exception {
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(300);
        main.findViewById(R.id.phone).performClick();
        Activity records = TestHost.follow(main, 3000);
        callWangFang(records);
        callWangFang(records);
        TestHost.idle(1000);
        for (int open = 0; open < 3; open++) {
            records.finish();
            main.findViewById(R.id.phone).performClick();
            records = TestHost.follow(main, 3000);
            TestHost.idle(1000);
            String shown = TestHost.texts(records);
            assertTrue(shown, shown.contains("[Wang Fang(2)]"));
        }
    }

    /** From the call records: the dial pad, 13800000002, a business call, hung up at once. */
    private static void callWangFang(Activity records) throws InterruptedException {
        records.findViewById(R.id.dail_number_layout).performClick();
        Activity dial = TestHost.follow(records, 3000);
        GridView pad = (GridView) dial.findViewById(R.id.gv_dial);
        for (char digit : "13800000002".toCharArray()) {
            int key = digit == '0' ? 10 : digit - '1';
            pad.performItemClick(pad.getChildAt(key), key, key);
            TestHost.idle(100);
        }
        TestHost.idle(500);
        dial.findViewById(R.id.fiw_call).performClick();
        Activity select = TestHost.follow(dial, 3000);
        TestHost.idle(1000);
        assertTrue(TestHost.texts(select).contains("[Wang Fang]"));
        select.findViewById(R.id.bussiness_call_layout).performClick();
        Activity call = TestHost.follow(select, 3000);
        // The call is placed a second after the screen opens.
        TestHost.idle(1500);
        call.findViewById(R.id.close_iv).performClick();
        TestHost.idle(1500);
        assertTrue(call.isFinishing());
        select.finish();
        dial.finish();
        TestHost.idle(300);
    }

    private static View recordRow(View v) {
        if (v.getTag() instanceof PhoneRecordVo && v.hasOnLongClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = recordRow(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
