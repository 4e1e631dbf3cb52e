package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.collection.CollectInfo;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server replacement for the "Collect" facility (CollectClient): each user's favourites (a message,
 * link, picture, position or audio, its content as the app wrote it), kept in memory by uniqueId.
 * Collecting the same uniqueId again replaces the earlier one. Status 400 for a favourite without
 * a uniqueId, 404 for deleting one that isn't there.
 */
public class CollectFacility extends Facility {

    static final int BAD_REQUEST = 400;
    static final int NOT_FOUND = 404;

    private final Map<String, Map<String, CollectInfo>> byUser = new HashMap<>();

    public CollectFacility() {
        super("Collect");
        onLoggedIn("getData", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getData(call);
            }
        });
        onLoggedIn("addInfo", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return addInfo(call);
            }
        });
        onLoggedIn("delInfo", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return delInfo(call);
            }
        });
    }

    /**
     * getData(page, pageSize): page is the collect time of the last favourite shown (0 for the
     * first page); answers the next pageSize favourites before it, newest first, and whether that
     * is the end of them.
     */
    private synchronized Reply getData(Call call) throws PackException {
        long before = call.args().number(0);
        long pageSize = Math.max(0, call.args().number(1));
        List<CollectInfo> older = new ArrayList<>();
        for (CollectInfo info : favourites(call.login().user.cyUid).values()) {
            if (before <= 0 || info.getCollectTime() < before) {
                older.add(info);
            }
        }
        Collections.sort(older, new Comparator<CollectInfo>() {
            @Override
            public int compare(CollectInfo a, CollectInfo b) {
                return Long.compare(b.getCollectTime(), a.getCollectTime());
            }
        });
        boolean isEnd = older.size() <= pageSize;
        List<CollectInfo> page = isEnd ? older : older.subList(0, (int) pageSize);
        return Reply.ok(new Fields().structList(page).bool(isEnd));
    }

    /** addInfo(info): keeps the favourite; without a collect time it is collected now. */
    private synchronized Reply addInfo(Call call) throws PackException {
        Args in = call.args().struct(0);
        CollectInfo info = new CollectInfo();
        info.setUid(in.string(0));
        info.setName(in.string(1));
        info.setUniqueId(in.string(2));
        info.setCollectTime(in.number(3) > 0 ? in.number(3) : System.currentTimeMillis());
        info.setContentType(in.integer(4));
        info.setContent(in.string(5));
        if (info.getUniqueId().isEmpty()) {
            return Reply.status(BAD_REQUEST);
        }
        Map<String, CollectInfo> mine = favourites(call.login().user.cyUid);
        mine.remove(info.getUniqueId());
        mine.put(info.getUniqueId(), info);
        return Reply.ok();
    }

    /** delInfo(uniqueId): removes one of the caller's favourites. */
    private synchronized Reply delInfo(Call call) throws PackException {
        if (favourites(call.login().user.cyUid).remove(call.args().string(0)) == null) {
            return Reply.status(NOT_FOUND);
        }
        return Reply.ok();
    }

    private Map<String, CollectInfo> favourites(String uid) {
        Map<String, CollectInfo> mine = byUser.get(uid);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            byUser.put(uid, mine);
        }
        return mine;
    }
}
