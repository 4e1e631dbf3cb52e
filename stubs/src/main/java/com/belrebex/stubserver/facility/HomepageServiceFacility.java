package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.homepage.DataVo;
import com.belrebex.protocol.homepage.Homepage;
import com.belrebex.protocol.homepage.ShortCutGroup;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server replacement for the "HomepageService" facility (the work tab): each user's dashboard,
 * its groups of shortcuts to the organisation's apps (Store.apps) and its data items, starting
 * from the layout in stubserver/homepage.json until the user saves one. Group types: 1 set by the
 * organisation (kept as it is), 2 the common tools, 3 the user's own groups. getShortcutsByType
 * lists the apps of a category (Store.App.type; 0 all). Every call names the organisation and
 * the user in its HRequestVo.
 * Refusals: 1003 an app, data item or group that doesn't exist, 1004 another organisation or
 * user, or a save that drops a group that may not be deleted; 701 a new group of another type or
 * without a name.
 */
public class HomepageServiceFacility extends Facility {

    static final int NOT_FOUND = 1003;
    static final int NOT_ALLOWED = 1004;
    static final int PARAM_ERROR = 701;
    static final int TYPE_ORG = 1;
    static final int TYPE_TOOLS = 2;
    static final int TYPE_OWN = 3;
    static final String SEED = "/stubserver/homepage.json";

    /** stubserver/homepage.json. */
    private static final class Seed {
        int commonUtilSize;
        List<Group> groups = new ArrayList<>();
        List<Item> data = new ArrayList<>();
    }

    private static final class Group {
        long id;
        String name;
        int type;
        int isRename;
        int isDelete;
        int isEdit;
        int isWhitePanel;
        List<String> apps = new ArrayList<>();

        Group copy() {
            Group copy = new Group();
            copy.id = id;
            copy.name = name;
            copy.type = type;
            copy.isRename = isRename;
            copy.isDelete = isDelete;
            copy.isEdit = isEdit;
            copy.isWhitePanel = isWhitePanel;
            copy.apps = new ArrayList<>(apps);
            return copy;
        }
    }

    private static final class Item {
        int dataId;
        String name;
        String icon = "";
        int src;
        String referTo = "";
        int viByAdmin;
        int targetType;
        String target = "";
    }

    private static final class Board {
        long version;
        List<Group> groups = new ArrayList<>();
        List<Integer> dataIds = new ArrayList<>();
    }

    private final Seed seed = Seeds.load(SEED, Seed.class);
    private final Map<String, Board> boards = new HashMap<>();
    private final Map<String, Long> versions = new HashMap<>();
    private long nextGroupId = 1000;

    public HomepageServiceFacility() {
        super("HomepageService");
        onLoggedIn("dashboard", this::dashboard);
        onLoggedIn("saveDashboard", this::saveDashboard);
        onLoggedIn("resetDashboard", this::resetDashboard);
        onLoggedIn("getAllData", this::getAllData);
        onLoggedIn("getShortcutsByType", this::getShortcutsByType);
        onLoggedIn("saveCommonUtils", this::saveCommonUtils);
    }

    /** HRequestVo{orgId, uid, ...}: 0 when it names the caller in the organisation. */
    private static int checkRequest(Call call, Args request) throws PackException {
        return request.number(0) == call.store().org.id && request.string(1).equals(call.login().user.cyUid)
                ? 0 : NOT_ALLOWED;
    }

    private Board board(String cyUid) {
        Board board = boards.get(cyUid);
        if (board == null) {
            board = new Board();
            board.version = versions.getOrDefault(cyUid, 0L);
            for (Group group : seed.groups) {
                board.groups.add(group.copy());
            }
            for (Item item : seed.data) {
                if (item.viByAdmin == 1) {
                    board.dataIds.add(item.dataId);
                }
            }
        }
        return board;
    }

    private Item item(int dataId) {
        for (Item item : seed.data) {
            if (item.dataId == dataId) {
                return item;
            }
        }
        return null;
    }

    /** The shortcut to an app as the work and service tabs show it. */
    static ShortCutVo shortcut(Store.App app, long groupId, int sequence) {
        ShortCutVo vo = new ShortCutVo();
        vo.setShortCutId(app.id);
        vo.setAppId(app.appId);
        vo.setName(app.name);
        vo.setIcon(app.icon);
        vo.setType(app.type);
        vo.setTargetType(app.targetType);
        vo.setTarget(app.target);
        vo.setParentId((int) groupId);
        vo.setSequence(sequence);
        vo.setAppSrc(1);
        vo.setRGet(1);
        vo.setDesc(app.desc);
        vo.setTokenType(app.tokenType);
        vo.setGId(groupId);
        return vo;
    }

    private static DataVo dataVo(Item item, int sequence) {
        DataVo vo = new DataVo();
        vo.setDataId(item.dataId);
        vo.setName(item.name);
        vo.setIcon(item.icon);
        vo.setSrc(item.src);
        vo.setSequence(sequence);
        vo.setReferTo(item.referTo);
        vo.setViByAdmin(item.viByAdmin);
        vo.setTargetType(item.targetType);
        vo.setTarget(item.target);
        return vo;
    }

    private Homepage homepage(Store store, Board board) {
        Homepage homepage = new Homepage();
        homepage.setName(store.org.name);
        homepage.setVersion(board.version);
        homepage.setCommonUtilSize(seed.commonUtilSize);
        ArrayList<ShortCutGroup> groups = new ArrayList<>();
        for (Group group : board.groups) {
            ShortCutGroup vo = new ShortCutGroup();
            vo.setShortCutGroupId(group.id);
            vo.setName(group.name);
            vo.setIsRename(group.isRename);
            vo.setIsDelete(group.isDelete);
            vo.setIsEdit(group.isEdit);
            vo.setSequence(groups.size() + 1);
            vo.setIsWhitePanel(group.isWhitePanel);
            vo.setType(group.type);
            ArrayList<ShortCutVo> shortcuts = new ArrayList<>();
            for (String appId : group.apps) {
                Store.App app = store.appById(appId);
                if (app != null) {
                    shortcuts.add(shortcut(app, group.id, shortcuts.size() + 1));
                }
            }
            vo.setShortCuts(shortcuts);
            groups.add(vo);
        }
        homepage.setShortCuts(groups);
        ArrayList<DataVo> data = new ArrayList<>();
        for (Integer dataId : board.dataIds) {
            data.add(dataVo(item(dataId), data.size() + 1));
        }
        homepage.setData(data);
        return homepage;
    }

    private static Reply homepageReply(int status, Homepage homepage) {
        return Reply.status(status, new Fields().struct(homepage));
    }

    /** The app ids of a sent list of ShortCutVo, or null when one names no app. */
    private static List<String> appIds(Store store, List<Object> shortcuts) throws PackException {
        List<String> ids = new ArrayList<>();
        for (Object item : shortcuts) {
            String appId = ((Args) item).string(1);
            if (store.appById(appId) == null) {
                return null;
            }
            if (!ids.contains(appId)) {
                ids.add(appId);
            }
        }
        return ids;
    }

    // ---- calls

    /** dashboard(request): the caller's dashboard. */
    private synchronized Reply dashboard(Call call) throws PackException {
        int refusal = checkRequest(call, call.args().struct(0));
        if (refusal != 0) {
            return homepageReply(refusal, new Homepage());
        }
        return homepageReply(0, homepage(call.store(), board(call.login().user.cyUid)));
    }

    /**
     * saveDashboard(request, Homepage{name, version, shortCuts, data, commonUtilSize}): the groups
     * in the order sent (new ones, id 0, become the user's own groups; an organisation group keeps
     * its apps; a name is kept unless the group may be renamed; the common tools, when not sent,
     * are kept) and the data items; answers the saved dashboard with the next version.
     */
    private synchronized Reply saveDashboard(Call call) throws PackException {
        int refusal = checkRequest(call, call.args().struct(0));
        if (refusal != 0) {
            return homepageReply(refusal, new Homepage());
        }
        String me = call.login().user.cyUid;
        Board current = board(me);
        Args sent = call.args().struct(1);
        Board saved = new Board();
        // The common tools are saved on their own (saveCommonUtils): a dashboard sent without
        // them (the manage screen's) keeps them where they were.
        List<Long> sentIds = new ArrayList<>();
        for (Object item : sent.list(2)) {
            sentIds.add(((Args) item).number(0));
        }
        for (Group group : current.groups) {
            if (group.type == TYPE_TOOLS && !sentIds.contains(group.id)) {
                saved.groups.add(group.copy());
            }
        }
        for (Object item : sent.list(2)) {
            Args group = (Args) item;
            long id = group.number(0);
            Group before = null;
            for (Group g : current.groups) {
                if (g.id == id) {
                    before = g;
                }
            }
            List<String> apps = appIds(call.store(), group.list(5));
            String name = group.string(1).trim();
            if (apps == null || id != 0 && before == null) {
                return homepageReply(NOT_FOUND, new Homepage());
            }
            Group next;
            if (before == null) {
                if (group.integer(8) != TYPE_OWN || name.isEmpty()) {
                    return homepageReply(PARAM_ERROR, new Homepage());
                }
                next = new Group();
                next.id = nextGroupId++;
                next.name = name;
                next.type = TYPE_OWN;
                next.isRename = 1;
                next.isDelete = 1;
                next.isEdit = 1;
                next.apps = apps;
            } else {
                next = before.copy();
                if (before.isRename == 1 && !name.isEmpty()) {
                    next.name = name;
                }
                if (before.isEdit == 1) {
                    next.apps = apps;
                }
            }
            saved.groups.add(next);
        }
        for (Group group : current.groups) {
            if (group.isDelete == 0 && saved.groups.stream().noneMatch(g -> g.id == group.id)) {
                return homepageReply(NOT_ALLOWED, new Homepage());
            }
        }
        for (Object item : sent.list(3)) {
            int dataId = ((Args) item).integer(0);
            if (item(dataId) == null) {
                return homepageReply(NOT_FOUND, new Homepage());
            }
            if (!saved.dataIds.contains(dataId)) {
                saved.dataIds.add(dataId);
            }
        }
        saved.version = current.version + 1;
        versions.put(me, saved.version);
        boards.put(me, saved);
        return homepageReply(0, homepage(call.store(), saved));
    }

    /** resetDashboard(request): back to the organisation's layout, with the next version. */
    private synchronized Reply resetDashboard(Call call) throws PackException {
        int refusal = checkRequest(call, call.args().struct(0));
        if (refusal != 0) {
            return homepageReply(refusal, new Homepage());
        }
        String me = call.login().user.cyUid;
        versions.put(me, board(me).version + 1);
        boards.remove(me);
        return homepageReply(0, homepage(call.store(), board(me)));
    }

    /** getAllData(request): every data item the dashboard may show. */
    private synchronized Reply getAllData(Call call) throws PackException {
        ArrayList<DataVo> data = new ArrayList<>();
        int refusal = checkRequest(call, call.args().struct(0));
        if (refusal == 0) {
            for (Item item : seed.data) {
                data.add(dataVo(item, data.size() + 1));
            }
        }
        return Reply.status(refusal, new Fields().structList(data));
    }

    /** getShortcutsByType(request with type): the apps of that category, all for type 0. */
    private synchronized Reply getShortcutsByType(Call call) throws PackException {
        Args request = call.args().struct(0);
        ArrayList<ShortCutVo> shortcuts = new ArrayList<>();
        int refusal = checkRequest(call, request);
        if (refusal == 0) {
            int type = request.integer(12);
            for (Store.App app : call.store().apps) {
                if (type == 0 || app.type == type) {
                    shortcuts.add(shortcut(app, 0, shortcuts.size() + 1));
                }
            }
        }
        return Reply.status(refusal, new Fields().structList(shortcuts));
    }

    /** saveCommonUtils(request, shortcuts): the apps of the caller's common tools, in order. */
    private synchronized Reply saveCommonUtils(Call call) throws PackException {
        int refusal = checkRequest(call, call.args().struct(0));
        if (refusal != 0) {
            return Reply.status(refusal);
        }
        List<String> apps = appIds(call.store(), call.args().list(1));
        if (apps == null) {
            return Reply.status(NOT_FOUND);
        }
        String me = call.login().user.cyUid;
        Board board = board(me);
        Group tools = null;
        for (Group group : board.groups) {
            if (group.type == TYPE_TOOLS && tools == null) {
                tools = group;
            }
        }
        if (tools == null) {
            return Reply.status(NOT_FOUND);
        }
        tools.apps = apps;
        board.version++;
        versions.put(me, board.version);
        boards.put(me, board);
        return Reply.ok();
    }
}
