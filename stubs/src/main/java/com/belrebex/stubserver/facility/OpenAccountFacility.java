package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Server replacement for the "OpenAccount" facility (OpenAccountClient, the official accounts):
 * the accounts of stubserver/openaccounts.json, answered as a JSON array of accounts (openId,
 * name, logoUrl, introduce, owner, serviceTelephone, address, function, type, updateTime, menus);
 * each user's followed accounts. A tap on a menu item the account answers itself (clickMenu with
 * the item's actionContent) gets the item's reply as a text of the account's chat: a single-chat
 * message of type 18 from the account, by push and for the offline-message call.
 * Refusals: 404 no such account (follow, unfollow, clickMenu), 405 no such menu item.
 */
public class OpenAccountFacility extends Facility {

    static final String SEED = "/stubserver/openaccounts.json";
    static final int NO_ACCOUNT = 404;
    static final int NO_MENU = 405;
    static final int TYPE_ACCOUNT = 18;
    static final int PAGE_SIZE = 20;

    private static final class Seed {
        List<Account> accounts = new ArrayList<>();
    }

    private static final class Account {
        String openId;
        String name;
        String logoUrl;
        String introduce;
        String owner;
        String serviceTelephone;
        String address;
        int function;
        int type;
        long updateTime;
        List<Menu> menus = new ArrayList<>();
    }

    private static final class Menu {
        String name;
        int actionType;
        String actionContent;
        /** What the account answers to a tap (action type 3). */
        String reply;
        List<Menu> subMenuList;
    }

    private final ImState im;
    private final Map<String, Account> accounts = new java.util.LinkedHashMap<>();
    private final Object lock = new Object();
    private final Map<String, Set<String>> followed = new HashMap<>();

    public OpenAccountFacility(ImState im) {
        super("OpenAccount");
        this.im = im;
        for (Account account : Seeds.load(SEED, Seed.class).accounts) {
            accounts.put(account.openId, account);
        }
        onLoggedIn("getFollowedAccounts", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                List<Account> list = new ArrayList<>();
                synchronized (lock) {
                    for (String openId : followedBy(call.login().user.cyUid)) {
                        list.add(accounts.get(openId));
                    }
                }
                return Reply.ok(new Fields().string(json(list)));
            }
        });
        onLoggedIn("getAccounts", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                List<Account> list = new ArrayList<>();
                for (Object openId : call.args().list(0)) {
                    Account account = accounts.get(new String((byte[]) openId, StandardCharsets.UTF_8));
                    if (account != null) {
                        list.add(account);
                    }
                }
                return Reply.ok(new Fields().string(json(list)));
            }
        });
        onLoggedIn("searchAccounts", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                String keyword = call.args().string(0).toLowerCase(Locale.ROOT);
                int page = Math.max(1, call.args().integer(1));
                List<Account> found = new ArrayList<>();
                for (Account account : accounts.values()) {
                    if (!keyword.isEmpty() && account.name.toLowerCase(Locale.ROOT).contains(keyword)) {
                        found.add(account);
                    }
                }
                int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
                return Reply.ok(new Fields().string(json(found.subList(from, Math.min(found.size(), from + PAGE_SIZE)))));
            }
        });
        onLoggedIn("follow", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                String openId = call.args().string(0);
                if (!accounts.containsKey(openId)) {
                    return Reply.status(NO_ACCOUNT);
                }
                synchronized (lock) {
                    followedBy(call.login().user.cyUid).add(openId);
                }
                return Reply.ok();
            }
        });
        onLoggedIn("unfollow", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                String openId = call.args().string(0);
                if (!accounts.containsKey(openId)) {
                    return Reply.status(NO_ACCOUNT);
                }
                synchronized (lock) {
                    followedBy(call.login().user.cyUid).remove(openId);
                }
                return Reply.ok();
            }
        });
        onLoggedIn("clickMenu", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                Account account = accounts.get(call.args().string(0));
                if (account == null) {
                    return Reply.status(NO_ACCOUNT);
                }
                Menu menu = find(account.menus, call.args().string(1));
                if (menu == null || menu.reply == null) {
                    return Reply.status(NO_MENU);
                }
                ImMessage message = new ImMessage();
                message.setType(ImState.TYPE_NORMAL);
                message.setUserName(account.name);
                message.setSeqId(System.currentTimeMillis());
                message.setMessage(menu.reply.getBytes(StandardCharsets.UTF_8));
                SingleChatFacility.push(call.server(), im.addSingle(account.openId, call.login().user.cyUid,
                        TYPE_ACCOUNT, MessagePacker.pack(message), false, false));
                return Reply.ok();
            }
        });
    }

    private Set<String> followedBy(String uid) {
        Set<String> set = followed.get(uid);
        if (set == null) {
            set = new LinkedHashSet<>();
            followed.put(uid, set);
        }
        return set;
    }

    private static Menu find(List<Menu> menus, String actionContent) {
        if (menus == null) {
            return null;
        }
        for (Menu menu : menus) {
            if (menu.actionType == 3 && actionContent.equals(menu.actionContent)) {
                return menu;
            }
            Menu sub = find(menu.subMenuList, actionContent);
            if (sub != null) {
                return sub;
            }
        }
        return null;
    }

    /** The accounts as the app reads them (the menu replies stay on the server). */
    private static String json(List<Account> list) {
        Gson gson = new Gson();
        JsonArray array = new JsonArray();
        for (Account account : list) {
            JsonObject object = gson.toJsonTree(account).getAsJsonObject();
            strip(object.getAsJsonArray("menus"));
            array.add(object);
        }
        return array.toString();
    }

    private static void strip(JsonArray menus) {
        if (menus == null) {
            return;
        }
        for (int i = 0; i < menus.size(); i++) {
            JsonObject menu = menus.get(i).getAsJsonObject();
            menu.remove("reply");
            strip(menu.getAsJsonArray("subMenuList"));
        }
    }
}
