package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.collection.CollectInfo;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server replacement for the "Collect" facility (CollectClient): each user's favourites, newest
 * collected first, one per uniqueId (saving the same one again replaces it). getData pages by
 * collect time: 0 asks for the newest, any other value for those collected before it.
 * Refusals: 701 a favourite without uniqueId, 1003 no favourite of that uniqueId.
 */
public class CollectFacility extends Facility {

    static final int PARAM_ERROR = 701;
    static final int NO_RESOURCE = 1003;

    /** By user: the favourites, newest collected first. */
    private final Map<String, List<CollectInfo>> favourites = new HashMap<>();

    public CollectFacility() {
        super("Collect");
        onLoggedIn("getData", this::getData);
        onLoggedIn("addInfo", this::addInfo);
        onLoggedIn("delInfo", this::delInfo);
    }

    private List<CollectInfo> of(Call call) {
        String uid = call.login().user.cyUid;
        List<CollectInfo> list = favourites.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            favourites.put(uid, list);
        }
        return list;
    }

    /** getData(before, pageSize): the page, and whether it is the last. */
    private synchronized Reply getData(Call call) throws PackException {
        long before = call.args().number(0);
        long pageSize = call.args().number(1);
        ArrayList<CollectInfo> page = new ArrayList<>();
        boolean isEnd = true;
        for (CollectInfo info : of(call)) {
            if (before != 0 && info.getCollectTime() >= before) {
                continue;
            }
            if (pageSize > 0 && page.size() == pageSize) {
                isEnd = false;
                break;
            }
            page.add(RequestStructs.copy(info, new CollectInfo()));
        }
        return Reply.ok(new Fields().structList(page).bool(isEnd));
    }

    /** addInfo(info): saves the favourite, at the place of its collect time (now when 0). */
    private synchronized Reply addInfo(Call call) throws PackException {
        CollectInfo info = RequestStructs.read(call.args(), 0, new CollectInfo());
        if (info.getUniqueId() == null || info.getUniqueId().isEmpty()) {
            return Reply.status(PARAM_ERROR);
        }
        if (info.getCollectTime() <= 0) {
            info.setCollectTime(System.currentTimeMillis());
        }
        List<CollectInfo> list = of(call);
        remove(list, info.getUniqueId());
        int at = 0;
        while (at < list.size() && list.get(at).getCollectTime() >= info.getCollectTime()) {
            at++;
        }
        list.add(at, info);
        return Reply.ok();
    }

    /** delInfo(uniqueId). */
    private synchronized Reply delInfo(Call call) throws PackException {
        return remove(of(call), call.args().string(0)) ? Reply.ok() : Reply.status(NO_RESOURCE);
    }

    private static boolean remove(List<CollectInfo> list, String uniqueId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUniqueId().equals(uniqueId)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }
}
