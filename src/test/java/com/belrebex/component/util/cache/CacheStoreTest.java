/*
 * Checks the key-value caches. CacheStore keeps a plain string exactly as written, and readObject
 * rebuilds other objects by class. readString and getIntOrDefault fall back when a key is missing.
 * DensityUtil.getSavedAccounts reads its map from a string in the same store, and CacheHelper
 * keeps values under a group name plus a key.
 */
package com.belrebex.component.util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CacheStoreTest {

    /**
     * Plain fields with no accessors, so the round trip through putObject and readObject has to
     * carry the field values on its own.
     */
    public static class Login {
        String user;
        int type;
    }

    @Test
    public void textIsKeptAsItIsAndObjectsAsJson() {
        CacheStore store = CacheStore.getInstance();
        store.putObject("userid", "12345");
        assertEquals("12345", store.getRawString("userid"));
        Login login = new Login();
        login.user = "zhang";
        login.type = 2;
        store.putObject("rd_login_info", login);
        Login read = store.readObject("rd_login_info", Login.class);
        assertEquals("zhang", read.user);
        assertEquals(2, read.type);
        // Putting null clears the key: the raw value becomes null, while readString turns the
        // missing value into an empty string.
        store.putObject("userid", null);
        assertNull(store.getRawString("userid"));
        assertEquals("", store.readString("userid"));
        // This key is never written in these tests, so the default -1 comes back.
        assertEquals(-1, store.getIntOrDefault("step_sensor_type", -1));
    }

    @Test
    public void rememberedAccountsAreReadBack() {
        CacheStore.getInstance().putStringNow("rememberedAccountInfo", "{\"13800000000\":\"pw\"}");
        HashMap<String, String> accounts = DensityUtil.getSavedAccounts();
        assertEquals("pw", accounts.get("13800000000"));
        // An empty string is expected to give an empty map, not null.
        CacheStore.getInstance().putStringNow("rememberedAccountInfo", "");
        assertEquals(0, DensityUtil.getSavedAccounts().size());
    }

    @Test
    public void searchHistoryIsKeptPerGroupAndKey() {
        ArrayList<String> history = new ArrayList<>(Arrays.asList("a", "b"));
        CacheHelper.put(RuntimeEnvironment.getApplication(), "search_42", "history0", history);
        assertEquals(history, CacheHelper.get(RuntimeEnvironment.getApplication(), "search_42", "history0"));
        // Same group with another key gives null, so entries are kept per key within a group.
        assertNull(CacheHelper.get(RuntimeEnvironment.getApplication(), "search_42", "history1"));
        CacheHelper.remove(RuntimeEnvironment.getApplication(), "search_42", "history0");
        assertNull(CacheHelper.get(RuntimeEnvironment.getApplication(), "search_42", "history0"));
    }
}
