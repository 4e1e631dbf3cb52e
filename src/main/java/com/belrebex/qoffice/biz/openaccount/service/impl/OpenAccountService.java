/*
 * Keeps the followed official accounts in a map keyed by openId, loads it from preferences on
 * first use and writes it back after each change. Server calls run on the background executor.
 * Their JSON is parsed with Gson and merged into the map under the service's lock, and the result
 * is posted to the callback through the component handler. The local mute flag is carried over
 * whenever a server copy replaces a known account.
 */
package com.belrebex.qoffice.biz.openaccount.service.impl;

import android.text.TextUtils;

import com.belrebex.component.ComponentManager;
import com.belrebex.component.aace.result.StringResult;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorCodeUtil;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.protocol.openaccount.OpenAccountClient;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.openaccount.model.AccountMenu;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The official accounts: the ones the user follows are kept here and in the user's preferences;
 * searching, reading and following go to the server, which answers with the accounts as JSON.
 */
public class OpenAccountService {

    /**
     * The followed list is stored under this preference key as one JSON list.
     */
    private static final String KEY_FOLLOWED = "followed_open_accounts";

    /**
     * Insertion order is kept, so the followed list is stored and returned in the order the server
     * listed it.
     */
    private final Map<String, OpenAccountVo> followed = new LinkedHashMap<>();
    /**
     * Set before the read, so preferences are read at most once per service instance.
     */
    private boolean loaded;

    /**
     * Every path that touches the map calls this first. It shares the service's lock with the
     * other blocks, so loading and merging can't interleave.
     */
    private synchronized void ensureLoaded() {
        if (!loaded) {
            loaded = true;
            List<OpenAccountVo> stored = PrefsStore.getInstance().getObject(KEY_FOLLOWED,
                    new TypeToken<List<OpenAccountVo>>() {
                    }.getType());
            if (stored != null) {
                for (OpenAccountVo account : stored) {
                    // If the stored list has a duplicate openId, the later entry wins.
                    followed.put(account.openId, account);
                }
            }
        }
    }

    private synchronized void store() {
        // A copy of the values is stored, in map order.
        PrefsStore.getInstance().putObject(KEY_FOLLOWED, new ArrayList<>(followed.values()));
    }

    /** A followed account, or null. */
    public synchronized OpenAccountVo getAccount(String openId) {
        ensureLoaded();
        // A null openId gives null without a map lookup.
        return openId == null ? null : followed.get(openId);
    }

    public void getFollowedAccounts(final DataListener<List<OpenAccountVo>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ensureLoaded();
                StringResult json = new StringResult();
                // 0 is taken as success. On any other code the map is left as it was, and the
                // stored list is still delivered instead of an error.
                int ret = OpenAccountClient.get().getFollowedAccounts(json);
                if (ret == 0) {
                    synchronized (OpenAccountService.this) {
                        // The old map is copied before clearing, so each fresh account can take
                        // back its known mute flag. Accounts missing from the answer are dropped.
                        Map<String, OpenAccountVo> old = new LinkedHashMap<>(followed);
                        followed.clear();
                        for (OpenAccountVo account : parse(json)) {
                            OpenAccountVo known = old.get(account.openId);
                            if (known != null) {
                                account.isMute = known.isMute;
                            }
                            followed.put(account.openId, account);
                        }
                        store();
                    }
                }
                // without an answer the stored list is shown
                List<OpenAccountVo> list;
                // The list is copied under the lock, so later map changes don't alter what the
                // callback receives.
                synchronized (OpenAccountService.this) {
                    list = new ArrayList<>(followed.values());
                }
                post(callback, list);
            }
        });
    }

    /** Reads one account from the server; a followed one is updated. */
    public void fetchAccount(final String openId, final DataListener<OpenAccountVo> callback) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(openId);
        fetchOpenAccounts(ids, new DataListener<List<OpenAccountVo>>() {
            @Override
            public void onDataReceived(List<OpenAccountVo> data) {
                // An empty answer gives null, not an error.
                callback.onDataReceived(data == null || data.isEmpty() ? null : data.get(0));
            }

            @Override
            public void onException(int code, String message) {
                callback.onException(code, message);
            }
        });
    }

    /**
     * Only accounts already followed are replaced by the fetched copies. The others are returned
     * but not stored, and store() runs even when nothing matched.
     */
    public void fetchOpenAccounts(final ArrayList<String> openIds, final DataListener callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringResult json = new StringResult();
                int ret = OpenAccountClient.get().getAccounts(openIds, json);
                // When this returns false, the success path is skipped and nothing is posted from
                // here.
                if (ErrorCodeUtil.handleDefaultError(ret, callback)) {
                    List<OpenAccountVo> accounts = parse(json);
                    synchronized (OpenAccountService.this) {
                        ensureLoaded();
                        for (OpenAccountVo account : accounts) {
                            OpenAccountVo known = followed.get(account.openId);
                            if (known != null) {
                                account.isMute = known.isMute;
                                followed.put(account.openId, account);
                            }
                        }
                        store();
                    }
                    post(callback, accounts);
                }
            }
        });
    }

    /**
     * page is passed to the server as it is, and the results are not kept in the map.
     */
    public void searchOpenAccount(final String keyword, final int page, final DataListener<List<OpenAccountVo>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StringResult json = new StringResult();
                int ret = OpenAccountClient.get().searchAccounts(keyword, page, json);
                if (ErrorCodeUtil.handleDefaultError(ret, callback)) {
                    post(callback, parse(json));
                }
            }
        });
    }

    public void follow(final OpenAccountVo account, final DataListener<Void> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int ret = OpenAccountClient.get().follow(account.openId);
                if (ErrorCodeUtil.handleDefaultError(ret, callback)) {
                    synchronized (OpenAccountService.this) {
                        ensureLoaded();
                        // The passed object itself goes into the map, so the caller and the map
                        // share one instance.
                        followed.put(account.openId, account);
                        store();
                    }
                    post(callback, null);
                }
            }
        });
    }

    /** Stops following; the account's chat leaves the list. */
    public void unfollow(final String openId, final DataListener<Void> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int ret = OpenAccountClient.get().unfollow(openId);
                if (ErrorCodeUtil.handleDefaultError(ret, callback)) {
                    synchronized (OpenAccountService.this) {
                        ensureLoaded();
                        // Removing an id that isn't followed changes nothing, and the list is
                        // stored anyway.
                        followed.remove(openId);
                        store();
                    }
                    post(callback, null);
                }
            }
        });
    }

    /**
     * A tap on a menu item that the account answers itself (action type 3): the item's content
     * goes to the server, whose reply arrives as a message of the account's chat.
     */
    public void loadAccountMenu(final String openId, final AccountMenu menu, final DataListener<Void> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int ret = OpenAccountClient.get().clickMenu(openId, menu.getActionContent());
                if (ErrorCodeUtil.handleDefaultError(ret, callback)) {
                    post(callback, null);
                }
            }
        });
    }

    /** A muted account's messages are dropped when they arrive without a chat. */
    public void setMute(OpenAccountVo account, boolean mute) {
        synchronized (this) {
            ensureLoaded();
            // The flag is set on the passed object even for an account that isn't followed, but
            // only a followed one is stored.
            account.isMute = mute;
            if (followed.containsKey(account.openId)) {
                followed.put(account.openId, account);
                store();
            }
        }
        // Called after the lock is released, once the local state has been stored.
        AppContext.getInstance().getConversationManager().setNotification(account.openId, mute);
    }

    public void setTop(OpenAccountVo account, boolean top) {
        // Pinning is kept only by the conversation manager, not in the map or preferences.
        AppContext.getInstance().getConversationManager().setTop(account.openId, account.name, top);
    }

    private static List<OpenAccountVo> parse(StringResult json) {
        // No value, or an empty one, gives an empty list, so callers never receive null from here.
        if (json == null || TextUtils.isEmpty(json.getValue())) {
            return new ArrayList<>();
        }
        List<OpenAccountVo> list = new Gson().fromJson(json.getValue(), new TypeToken<List<OpenAccountVo>>() {
        }.getType());
        // Gson returns null for a JSON null, which becomes an empty list too.
        return list != null ? list : new ArrayList<OpenAccountVo>();
    }

    private static <T> void post(final DataListener callback, final T data) {
        // A null callback drops the result.
        if (callback == null) {
            return;
        }
        // Results reach the callback through the component handler, not on the executor thread.
        ComponentManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onDataReceived(data);
            }
        });
    }
}
