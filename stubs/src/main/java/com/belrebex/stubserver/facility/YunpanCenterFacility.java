package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;
import com.belrebex.protocol.yunpanstruct.YPDirInfo;
import com.belrebex.protocol.yunpanstruct.YPFileInfo;
import com.belrebex.protocol.yunpanstruct.YPShareUserInfo;
import com.belrebex.protocol.yunpanstruct.YPUploadInfo;
import com.belrebex.protocol.yunpanstruct.YPUserShareFromInfo;
import com.belrebex.protocol.yunpanstruct.YPUserShareToInfo;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.QiniuFormUpload;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server replacement for the "YunpanCenter" facility (the cloud disk): a folder tree per user and
 * organisation (isThirdParty false) and one shared by the organisation (isThirdParty true), the
 * organisation's public files (those and the shared tree's first files are in
 * stubserver/yunpan.json; only their uploader or an admin changes the shared tree's entries),
 * shares of files with colleagues and copies ("collect") into one's own tree. A file's bytes live in the file server under the key
 * that getUploadInfo hands out with a Qiniu upload token (see QiniuFormUpload); uploadEnd
 * lists the file once those bytes are there, and getDownUrl points at them.
 * Refusals: 1001 no such file or folder, 601 the name is taken, 613 a file over 100 MB, 623 the
 * organisation's 1 GB is used up, 701 an empty name, 1004 not allowed (another organisation, a
 * folder into itself, someone else's share or organisation entry, the root).
 */
public class YunpanCenterFacility extends Facility {

    static final int NOT_FOUND = 1001;
    static final int NAME_TAKEN = 601;
    static final int TOO_LARGE = 613;
    static final int CAPACITY_OUT = 623;
    static final int PARAM_ERROR = 701;
    static final int NOT_ALLOWED = 1004;
    static final long MAX_FILE = 100L * 1024 * 1024;
    static final long ORG_CAPACITY = 1024L * 1024 * 1024;
    static final int STORAGE_QINIU = 1;
    static final String SEED = "/stubserver/yunpan.json";

    private static final class Node {
        long id;
        boolean dir;
        long parentId;
        String tree;
        String name;
        long time;
        long size;
        String mimeType = "";
        String key = "";
        boolean uploaded;
        String creator;
    }

    private static final class Share {
        long id;
        long orgId;
        String fromUid;
        long fileId;
        long time;
        final ArrayList<YPShareUserInfo> users = new ArrayList<>();
    }

    /** stubserver/yunpan.json: the public files and the organisation trees' first files. */
    private static final class Seed {
        List<SeedFile> publicFiles = new ArrayList<>();
        List<SeedFile> orgFiles = new ArrayList<>();
    }

    /** A file, in the folder dir of the organisation orgId's tree (public files: neither). */
    private static final class SeedFile {
        long orgId;
        String dir;
        String name;
        String mimeType;
        String content;
    }

    private final Map<Long, Node> nodes = new LinkedHashMap<>();
    private final Map<Long, Share> shares = new LinkedHashMap<>();
    /** The bytes of the seeded files by key, put on the file server when first asked for. */
    private final Map<String, byte[]> seededBytes = new LinkedHashMap<>();
    private long nextId = 1;

    public YunpanCenterFacility() {
        super("YunpanCenter");
        onLoggedIn("getDirData", this::getDirData);
        onLoggedIn("getPublicData", this::getPublicData);
        onLoggedIn("getUserShare", this::getUserShare);
        onLoggedIn("addDir", this::addDir);
        onLoggedIn("delDir", this::delDir);
        onLoggedIn("delFile", this::delFile);
        onLoggedIn("moveDir", call -> move(call, true));
        onLoggedIn("moveFile", call -> move(call, false));
        onLoggedIn("modifyDirName", call -> rename(call, true));
        onLoggedIn("modifyFileName", call -> rename(call, false));
        onLoggedIn("getUploadInfo", this::getUploadInfo);
        onLoggedIn("uploadEnd", this::uploadEnd);
        onLoggedIn("getDownUrl", this::getDownUrl);
        onLoggedIn("getDownUrlPublic", this::getDownUrlPublic);
        onLoggedIn("getDownUrlFromOther", this::getDownUrlFromOther);
        onLoggedIn("addUserShare", this::addUserShare);
        onLoggedIn("delUserShare", this::delUserShare);
        onLoggedIn("collectDir", this::collectDir);
        onLoggedIn("collectFile", this::collectFile);
        onLoggedIn("collectOtherShare", this::collectOtherShare);
        Seed seed = Seeds.load(SEED, Seed.class);
        for (SeedFile file : seed.publicFiles) {
            seedFile(file, "public", 0);
        }
        for (SeedFile file : seed.orgFiles) {
            String tree = "org:" + file.orgId;
            long dirId = 0;
            for (Node node : nodes.values()) {
                if (node.dir && node.tree.equals(tree) && node.name.equals(file.dir)) {
                    dirId = node.id;
                }
            }
            if (dirId == 0) {
                Node dir = new Node();
                dir.id = nextId++;
                dir.dir = true;
                dir.tree = tree;
                dir.name = file.dir;
                dir.time = System.currentTimeMillis();
                dir.creator = "";
                nodes.put(dir.id, dir);
                dirId = dir.id;
            }
            seedFile(file, tree, dirId);
        }
    }

    private void seedFile(SeedFile file, String tree, long dirId) {
        Node node = new Node();
        node.id = nextId++;
        node.parentId = dirId;
        node.tree = tree;
        node.name = file.name;
        node.mimeType = file.mimeType;
        byte[] bytes = file.content.getBytes(Charset.forName("UTF-8"));
        node.size = bytes.length;
        node.key = "seed-" + node.id;
        node.uploaded = true;
        node.time = System.currentTimeMillis();
        node.creator = "";
        nodes.put(node.id, node);
        seededBytes.put(node.key, bytes);
    }

    /** Where a file's bytes are downloaded from (a seeded file's are put there first). */
    private String downloadUrl(Call call, Node node) {
        if (call.server().files().get(node.key) == null && seededBytes.containsKey(node.key)) {
            call.server().files().put(node.key, seededBytes.get(node.key));
        }
        return call.server().files().downloadUrl(node.key);
    }

    // ---- trees

    private static String tree(Call call, long orgId, boolean orgTree) {
        return orgTree ? "org:" + orgId : "user:" + orgId + ":" + call.login().user.cyUid;
    }

    private static boolean orgOk(Call call, long orgId) {
        return orgId == call.store().org.id;
    }

    private Node find(long id, String tree, boolean dir) {
        Node node = nodes.get(id);
        return node != null && node.tree.equals(tree) && node.dir == dir && (dir || node.uploaded) ? node : null;
    }

    /** Whether the folder id exists in the tree: 0 is the root of every tree. */
    private boolean dirExists(long id, String tree) {
        return id == 0 || find(id, tree, true) != null;
    }

    private List<Node> children(long parentId, String tree) {
        List<Node> children = new ArrayList<>();
        for (Node node : nodes.values()) {
            if (node.tree.equals(tree) && node.parentId == parentId && (node.dir || node.uploaded)) {
                children.add(node);
            }
        }
        return children;
    }

    private boolean nameTaken(long parentId, String tree, String name, long except) {
        for (Node node : nodes.values()) {
            if (node.tree.equals(tree) && node.parentId == parentId && node.id != except
                    && node.name.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /** name, or "name(2)", "name(3)" ... (before the extension of a file) that no sibling has. */
    private String freeName(long parentId, String tree, String name, boolean dir) {
        int dot = dir ? -1 : name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        String candidate = name;
        for (int n = 2; nameTaken(parentId, tree, candidate, -1); n++) {
            candidate = base + "(" + n + ")" + ext;
        }
        return candidate;
    }

    private boolean mayChange(Call call, Node node) {
        return node.tree.startsWith("user:") || call.login().user.cyUid.equals(node.creator) || call.login().user.admin;
    }

    private long used(long orgId) {
        long used = 0;
        for (Node node : nodes.values()) {
            if (!node.dir && (node.tree.equals("org:" + orgId) || node.tree.startsWith("user:" + orgId + ":"))) {
                used += node.size;
            }
        }
        return used;
    }

    private static YPDirInfo dirInfo(Node node) {
        YPDirInfo info = new YPDirInfo();
        info.setId(node.id);
        info.setParentId(node.parentId);
        info.setName(node.name);
        info.setTime(node.time);
        return info;
    }

    private static YPFileInfo fileInfo(Node node) {
        YPFileInfo info = new YPFileInfo();
        info.setId(node.id);
        info.setDirId(node.parentId);
        info.setName(node.name);
        info.setTime(node.time);
        info.setFileSize(node.size);
        info.setMimeType(node.mimeType);
        return info;
    }

    private static Reply withStruct(int status, Packable struct) {
        return Reply.status(status, new Fields().struct(struct));
    }

    // ---- listings

    /** getDirData(orgId, dirId, isThirdParty): the folders and the uploaded files in the folder. */
    private synchronized Reply getDirData(Call call) throws PackException {
        long orgId = call.args().number(0);
        long dirId = call.args().number(1);
        String tree = tree(call, orgId, call.args().bool(2));
        ArrayList<YPDirInfo> dirs = new ArrayList<>();
        ArrayList<YPFileInfo> files = new ArrayList<>();
        if (!orgOk(call, orgId) || !dirExists(dirId, tree)) {
            return Reply.status(orgOk(call, orgId) ? NOT_FOUND : NOT_ALLOWED, new Fields().structList(dirs).structList(files));
        }
        for (Node node : children(dirId, tree)) {
            if (node.dir) {
                dirs.add(dirInfo(node));
            } else {
                files.add(fileInfo(node));
            }
        }
        return Reply.ok(new Fields().structList(dirs).structList(files));
    }

    /** getPublicData(): the organisation's public files. */
    private synchronized Reply getPublicData(Call call) {
        ArrayList<YPFileInfo> files = new ArrayList<>();
        for (Node node : children(0, "public")) {
            files.add(fileInfo(node));
        }
        return Reply.ok(new Fields().structList(files));
    }

    /** getUserShare(): the caller's shares (to), then the files shared with the caller (from). */
    private synchronized Reply getUserShare(Call call) {
        String me = call.login().user.cyUid;
        ArrayList<YPUserShareToInfo> to = new ArrayList<>();
        ArrayList<YPUserShareFromInfo> from = new ArrayList<>();
        for (Share share : shares.values()) {
            Node file = nodes.get(share.fileId);
            if (share.fromUid.equals(me)) {
                YPUserShareToInfo info = new YPUserShareToInfo();
                info.setId(share.id);
                info.setOrgId(share.orgId);
                info.setInfo(fileInfo(file));
                info.setUsers(new ArrayList<>(share.users));
                to.add(info);
            } else if (sharedWith(share, me)) {
                Store.User sharer = call.store().userByCyUid(share.fromUid);
                YPUserShareFromInfo info = new YPUserShareFromInfo();
                info.setOrgId(share.orgId);
                info.setUid(share.fromUid);
                info.setName(sharer == null ? "" : sharer.name);
                info.setInfo(fileInfo(file));
                from.add(info);
            }
        }
        return Reply.ok(new Fields().structList(to).structList(from));
    }

    private static boolean sharedWith(Share share, String cyUid) {
        for (YPShareUserInfo user : share.users) {
            if (user.getUid().equals(cyUid)) {
                return true;
            }
        }
        return false;
    }

    // ---- folders and files

    /** addDir(orgId, dirName, parentId, isThirdParty): the new folder's id and the name it got. */
    private synchronized Reply addDir(Call call) throws PackException {
        long orgId = call.args().number(0);
        String name = call.args().string(1).trim();
        long parentId = call.args().number(2);
        String tree = tree(call, orgId, call.args().bool(3));
        int refusal = !orgOk(call, orgId) ? NOT_ALLOWED : name.isEmpty() ? PARAM_ERROR : !dirExists(parentId, tree) ? NOT_FOUND : 0;
        if (refusal != 0) {
            return Reply.status(refusal, new Fields().number(0).string(""));
        }
        Node dir = new Node();
        dir.id = nextId++;
        dir.dir = true;
        dir.parentId = parentId;
        dir.tree = tree;
        dir.name = freeName(parentId, tree, name, true);
        dir.time = System.currentTimeMillis();
        dir.creator = call.login().user.cyUid;
        nodes.put(dir.id, dir);
        return Reply.ok(new Fields().number(dir.id).string(dir.name));
    }

    /** delDir(orgId, dirId, isThirdParty): the folder with all it holds. */
    private synchronized Reply delDir(Call call) throws PackException {
        long orgId = call.args().number(0);
        Node dir = find(call.args().number(1), tree(call, orgId, call.args().bool(2)), true);
        if (!orgOk(call, orgId)) {
            return Reply.status(NOT_ALLOWED);
        }
        if (dir == null) {
            return Reply.status(NOT_FOUND);
        }
        if (!mayChange(call, dir)) {
            return Reply.status(NOT_ALLOWED);
        }
        remove(dir);
        return Reply.ok();
    }

    private void remove(Node node) {
        if (node.dir) {
            for (Node child : new ArrayList<>(nodes.values())) {
                if (child.tree.equals(node.tree) && child.parentId == node.id) {
                    remove(child);
                }
            }
        } else {
            shares.values().removeIf(share -> share.fileId == node.id);
        }
        nodes.remove(node.id);
    }

    /** delFile(orgId, fileId, isThirdParty). */
    private synchronized Reply delFile(Call call) throws PackException {
        long orgId = call.args().number(0);
        Node file = find(call.args().number(1), tree(call, orgId, call.args().bool(2)), false);
        if (!orgOk(call, orgId)) {
            return Reply.status(NOT_ALLOWED);
        }
        if (file == null) {
            return Reply.status(NOT_FOUND);
        }
        if (!mayChange(call, file)) {
            return Reply.status(NOT_ALLOWED);
        }
        remove(file);
        return Reply.ok();
    }

    /** moveDir / moveFile(orgId, id, parentId, isThirdParty): the name of the new parent. */
    private synchronized Reply move(Call call, boolean dir) throws PackException {
        long orgId = call.args().number(0);
        long parentId = call.args().number(2);
        String tree = tree(call, orgId, call.args().bool(3));
        Node node = find(call.args().number(1), tree, dir);
        int refusal = !orgOk(call, orgId) ? NOT_ALLOWED : node == null || !dirExists(parentId, tree) ? NOT_FOUND : 0;
        if (refusal == 0 && (!mayChange(call, node) || dir && inside(parentId, node.id))) {
            refusal = NOT_ALLOWED;
        }
        if (refusal == 0 && node.parentId != parentId && nameTaken(parentId, tree, node.name, node.id)) {
            refusal = NAME_TAKEN;
        }
        if (refusal != 0) {
            return Reply.status(refusal, new Fields().string(""));
        }
        node.parentId = parentId;
        node.time = System.currentTimeMillis();
        return Reply.ok(new Fields().string(parentId == 0 ? "" : nodes.get(parentId).name));
    }

    /** Whether folder id is folder ancestor or lies under it. */
    private boolean inside(long id, long ancestor) {
        while (id != 0) {
            if (id == ancestor) {
                return true;
            }
            id = nodes.get(id).parentId;
        }
        return false;
    }

    /** modifyDirName / modifyFileName(orgId, id, name, isThirdParty). */
    private synchronized Reply rename(Call call, boolean dir) throws PackException {
        long orgId = call.args().number(0);
        String name = call.args().string(2).trim();
        String tree = tree(call, orgId, call.args().bool(3));
        Node node = find(call.args().number(1), tree, dir);
        if (!orgOk(call, orgId)) {
            return Reply.status(NOT_ALLOWED);
        }
        if (node == null) {
            return Reply.status(NOT_FOUND);
        }
        if (name.isEmpty()) {
            return Reply.status(PARAM_ERROR);
        }
        if (!mayChange(call, node)) {
            return Reply.status(NOT_ALLOWED);
        }
        if (nameTaken(node.parentId, tree, name, node.id)) {
            return Reply.status(NAME_TAKEN);
        }
        node.name = name;
        node.time = System.currentTimeMillis();
        return Reply.ok();
    }

    // ---- upload and download

    /**
     * getUploadInfo(orgId, dirId, {name, fileSize, mimeType}, isThirdParty): a file entry that
     * waits for its bytes, with the name it got, the key and token to upload them with and the
     * URL they will be downloaded from.
     */
    private synchronized Reply getUploadInfo(Call call) throws PackException {
        long orgId = call.args().number(0);
        long dirId = call.args().number(1);
        Args file = call.args().struct(2);
        String name = file.string(0).trim();
        long size = file.number(1);
        String tree = tree(call, orgId, call.args().bool(3));
        int refusal = !orgOk(call, orgId) ? NOT_ALLOWED : name.isEmpty() || size < 0 ? PARAM_ERROR
                : !dirExists(dirId, tree) ? NOT_FOUND : size > MAX_FILE ? TOO_LARGE
                : used(orgId) + size > ORG_CAPACITY ? CAPACITY_OUT : 0;
        if (refusal != 0) {
            return withStruct(refusal, new YPUploadInfo());
        }
        Node node = new Node();
        node.id = nextId++;
        node.parentId = dirId;
        node.tree = tree;
        node.name = freeName(dirId, tree, name, false);
        node.size = size;
        node.mimeType = file.string(2);
        node.time = System.currentTimeMillis();
        node.creator = call.login().user.cyUid;
        node.key = "disk-" + orgId + "-" + node.id + "-" + Long.toHexString(System.nanoTime());
        nodes.put(node.id, node);
        YPUploadInfo info = new YPUploadInfo();
        info.setFileId(node.id);
        info.setName(node.name);
        info.setKey(node.key);
        info.setToken(QiniuFormUpload.token(node.key, 3600));
        info.setStorageType(STORAGE_QINIU);
        info.setUrl(call.server().files().downloadUrl(node.key));
        return withStruct(0, info);
    }

    /**
     * uploadEnd(orgId, fileId, isThirdParty, isSuccess): lists the file once its bytes are on the
     * file server (its size then is theirs); a failed upload drops the entry.
     */
    private synchronized Reply uploadEnd(Call call) throws PackException {
        long orgId = call.args().number(0);
        Node node = nodes.get(call.args().number(1));
        if (!orgOk(call, orgId)) {
            return Reply.status(NOT_ALLOWED);
        }
        if (node == null || node.dir || node.uploaded || !node.tree.equals(tree(call, orgId, call.args().bool(2)))
                || !call.login().user.cyUid.equals(node.creator)) {
            return Reply.status(NOT_FOUND);
        }
        if (!call.args().bool(3)) {
            nodes.remove(node.id);
            return Reply.ok();
        }
        byte[] bytes = call.server().files().get(node.key);
        if (bytes == null) {
            return Reply.status(NOT_FOUND);
        }
        node.size = bytes.length;
        node.uploaded = true;
        node.time = System.currentTimeMillis();
        return Reply.ok();
    }

    /** getDownUrl(orgId, fileId, isThirdParty). */
    private synchronized Reply getDownUrl(Call call) throws PackException {
        long orgId = call.args().number(0);
        Node node = find(call.args().number(1), tree(call, orgId, call.args().bool(2)), false);
        if (!orgOk(call, orgId) || node == null) {
            return Reply.status(orgOk(call, orgId) ? NOT_FOUND : NOT_ALLOWED, new Fields().string(""));
        }
        return Reply.ok(new Fields().string(downloadUrl(call, node)));
    }

    /** getDownUrlPublic(orgId, fileId, key): a public file of the organisation. */
    private synchronized Reply getDownUrlPublic(Call call) throws PackException {
        long orgId = call.args().number(0);
        Node node = find(call.args().number(1), "public", false);
        if (!orgOk(call, orgId) || node == null) {
            return Reply.status(orgOk(call, orgId) ? NOT_FOUND : NOT_ALLOWED, new Fields().string(""));
        }
        return Reply.ok(new Fields().string(downloadUrl(call, node)));
    }

    /**
     * getDownUrlFromOther(orgId, fromOrgId, fileId): a colleague's file that was shared with the
     * caller or sent in a chat (any file of the caller's organisation), with its entry.
     */
    private synchronized Reply getDownUrlFromOther(Call call) throws PackException {
        long fromOrgId = call.args().number(1);
        Node node = nodes.get(call.args().number(2));
        if (!orgOk(call, call.args().number(0)) || fromOrgId != 0 && !orgOk(call, fromOrgId)) {
            return Reply.status(NOT_ALLOWED, new Fields().struct(new YPFileInfo()).string(""));
        }
        if (node == null || node.dir || !node.uploaded || node.tree.equals("public")) {
            return Reply.status(NOT_FOUND, new Fields().struct(new YPFileInfo()).string(""));
        }
        return Reply.ok(new Fields().struct(fileInfo(node)).string(downloadUrl(call, node)));
    }

    // ---- shares

    /** addUserShare(fileId, orgId, userName, users): shares a file of one's own with colleagues. */
    private synchronized Reply addUserShare(Call call) throws PackException {
        long orgId = call.args().number(1);
        Node file = find(call.args().number(0), tree(call, orgId, false), false);
        List<Object> users = call.args().list(3);
        if (!orgOk(call, orgId)) {
            return Reply.status(NOT_ALLOWED, new Fields().number(0));
        }
        if (file == null) {
            return Reply.status(NOT_FOUND, new Fields().number(0));
        }
        Share share = new Share();
        for (Object item : users) {
            Store.User user = call.store().userByCyUid(((Args) item).string(0));
            if (user == null || user.cyUid.equals(call.login().user.cyUid)) {
                return Reply.status(PARAM_ERROR, new Fields().number(0));
            }
            YPShareUserInfo info = new YPShareUserInfo();
            info.setUid(user.cyUid);
            info.setName(user.name);
            share.users.add(info);
        }
        if (share.users.isEmpty()) {
            return Reply.status(PARAM_ERROR, new Fields().number(0));
        }
        share.id = nextId++;
        share.orgId = orgId;
        share.fromUid = call.login().user.cyUid;
        share.fileId = file.id;
        share.time = System.currentTimeMillis();
        shares.put(share.id, share);
        return Reply.ok(new Fields().number(share.id));
    }

    /** delUserShare(shareId): the sharer ends a share. */
    private synchronized Reply delUserShare(Call call) throws PackException {
        Share share = shares.get(call.args().number(0));
        if (share == null) {
            return Reply.status(NOT_FOUND);
        }
        if (!share.fromUid.equals(call.login().user.cyUid)) {
            return Reply.status(NOT_ALLOWED);
        }
        shares.remove(share.id);
        return Reply.ok();
    }

    // ---- collect: copies into the caller's own tree

    private Node copy(Node source, long parentId, String tree, String creator) {
        Node copy = new Node();
        copy.id = nextId++;
        copy.dir = source.dir;
        copy.parentId = parentId;
        copy.tree = tree;
        copy.name = freeName(parentId, tree, source.name, source.dir);
        copy.time = System.currentTimeMillis();
        copy.size = source.size;
        copy.mimeType = source.mimeType;
        copy.key = source.key;
        copy.uploaded = source.uploaded;
        copy.creator = creator;
        nodes.put(copy.id, copy);
        return copy;
    }

    private void copyTree(Node source, long parentId, String tree, String creator,
                          ArrayList<YPDirInfo> dirs, ArrayList<YPFileInfo> files) {
        Node copy = copy(source, parentId, tree, creator);
        if (copy.dir) {
            dirs.add(dirInfo(copy));
            for (Node child : children(source.id, source.tree)) {
                copyTree(child, copy.id, tree, creator, dirs, files);
            }
        } else {
            files.add(fileInfo(copy));
        }
    }

    private long treeSize(Node node) {
        if (!node.dir) {
            return node.size;
        }
        long size = 0;
        for (Node child : children(node.id, node.tree)) {
            size += treeSize(child);
        }
        return size;
    }

    /** collectDir(orgId, dirId, toOrgId, isThirdParty): the copied folders and files. */
    private synchronized Reply collectDir(Call call) throws PackException {
        long orgId = call.args().number(0);
        long toOrgId = call.args().number(2);
        Node dir = find(call.args().number(1), tree(call, orgId, call.args().bool(3)), true);
        ArrayList<YPDirInfo> dirs = new ArrayList<>();
        ArrayList<YPFileInfo> files = new ArrayList<>();
        int refusal = !orgOk(call, orgId) || !orgOk(call, toOrgId) ? NOT_ALLOWED : dir == null ? NOT_FOUND
                : used(toOrgId) + treeSize(dir) > ORG_CAPACITY ? CAPACITY_OUT : 0;
        if (refusal == 0) {
            copyTree(dir, 0, tree(call, toOrgId, false), call.login().user.cyUid, dirs, files);
        }
        return Reply.status(refusal, new Fields().structList(dirs).structList(files));
    }

    /** collectFile(orgId, fileId, toOrgId, isThirdParty): the copy. */
    private synchronized Reply collectFile(Call call) throws PackException {
        long orgId = call.args().number(0);
        long toOrgId = call.args().number(2);
        Node file = find(call.args().number(1), tree(call, orgId, call.args().bool(3)), false);
        return collect(call, file, orgId, toOrgId);
    }

    private Reply collect(Call call, Node file, long orgId, long toOrgId) {
        if (!orgOk(call, orgId) || !orgOk(call, toOrgId)) {
            return withStruct(NOT_ALLOWED, new YPFileInfo());
        }
        if (file == null) {
            return withStruct(NOT_FOUND, new YPFileInfo());
        }
        if (used(toOrgId) + file.size > ORG_CAPACITY) {
            return withStruct(CAPACITY_OUT, new YPFileInfo());
        }
        return withStruct(0, fileInfo(copy(file, 0, tree(call, toOrgId, false), call.login().user.cyUid)));
    }

    /**
     * collectOtherShare(orgId, toOrgId, fromOrgId, fromUserId, fileId): copies a file that
     * fromUserId shared with the caller.
     */
    private synchronized Reply collectOtherShare(Call call) throws PackException {
        String fromUid = call.args().string(3);
        long fileId = call.args().number(4);
        Node file = null;
        for (Share share : shares.values()) {
            if (share.fileId == fileId && share.fromUid.equals(fromUid) && sharedWith(share, call.login().user.cyUid)) {
                file = nodes.get(fileId);
            }
        }
        long fromOrgId = call.args().number(2);
        return collect(call, file, fromOrgId == 0 ? call.args().number(0) : fromOrgId, call.args().number(1));
    }
}
