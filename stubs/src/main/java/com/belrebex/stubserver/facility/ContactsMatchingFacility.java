package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.contactsmatching.MatchingPeople;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Server replacement for the "ContactsMatching" facility (ContactsMatchingClient): each user
 * uploads the MD5s of the phone numbers in the phone's contacts (Md5Utils.getStringMd5 of the
 * number as DensityUtil.formatMobile leaves it, lower-case hex), and gets back the seeded users
 * among them (bindList) and the users that have this user in their own uploaded contacts
 * (recommendList), each with the MD5 of the mobile, as FriendManagerImpl matches them. An upload
 * that reaches other users tells them by push (notifyGetMatchingPeople).
 */
public class ContactsMatchingFacility extends Facility {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Object lock = new Object();
    private final Map<String, Set<String>> uploads = new HashMap<>();
    private int version;

    public ContactsMatchingFacility() {
        super("ContactsMatching");
        onLoggedIn("uploadContacts", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return uploadContacts(call);
            }
        });
        onLoggedIn("getMatchingPeople", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getMatchingPeople(call);
            }
        });
    }

    /** uploadContacts(md5Mobiles): replaces the user's uploaded contacts. */
    private Reply uploadContacts(Call call) throws PackException {
        Store.User me = call.login().user;
        Set<String> md5s = new LinkedHashSet<>();
        for (String md5 : RequestStructs.strings(call.args().list(0))) {
            md5s.add(md5.toLowerCase());
        }
        Set<String> reached = new LinkedHashSet<>();
        synchronized (lock) {
            Set<String> before = uploads.put(me.cyUid, md5s);
            for (Store.User user : call.store().users) {
                String md5 = md5(user.mobile);
                boolean now = md5s.contains(md5);
                if (!user.cyUid.equals(me.cyUid) && now && (before == null || !before.contains(md5))) {
                    reached.add(user.cyUid);
                }
            }
            version++;
        }
        for (String uid : reached) {
            call.server().push(uid, "ContactsMatching", "notifyGetMatchingPeople", new Fields().toBytes());
        }
        return Reply.ok();
    }

    /** getMatchingPeople(version) -> dataVersion, bindList, recommendList. */
    private Reply getMatchingPeople(Call call) throws PackException {
        Store.User me = call.login().user;
        call.args().integer(0);
        ArrayList<MatchingPeople> bind = new ArrayList<>();
        ArrayList<MatchingPeople> recommend = new ArrayList<>();
        int current;
        synchronized (lock) {
            Set<String> mine = uploads.get(me.cyUid);
            String myMd5 = md5(me.mobile);
            for (Store.User user : call.store().users) {
                if (user.cyUid.equals(me.cyUid)) {
                    continue;
                }
                String md5 = md5(user.mobile);
                Set<String> theirs = uploads.get(user.cyUid);
                if (mine != null && mine.contains(md5)) {
                    bind.add(people(user, md5));
                } else if (theirs != null && theirs.contains(myMd5)) {
                    recommend.add(people(user, md5));
                }
            }
            current = version;
        }
        return Reply.ok(new Fields().number(current).structList(bind).structList(recommend));
    }

    private static MatchingPeople people(Store.User user, String md5) {
        MatchingPeople people = new MatchingPeople();
        people.setUid(user.cyUid);
        people.setName(user.name);
        people.setMobile(md5);
        people.setIsActivated(true);
        return people;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
