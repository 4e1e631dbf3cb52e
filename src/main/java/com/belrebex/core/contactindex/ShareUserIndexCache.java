/*
 * Keeps the share-user search index, each entry a user id with text from ShareContactHelper. It
 * uses the same build tracking as the contact index, but with its own static indexing flag and the
 * "shareindextFinishFlag" preference. loadIndex re-adds all stored share users after moving an old
 * directory and posts rebuild when no index files exist. Otherwise it reopens the files, wiping
 * and refilling them on the index thread if the open fails or the last build did not finish.
 * batchAdd and rebuild queue on that thread, and only a batch marked end flushes and sets the
 * flag. addEntry is empty, so addEntryAsync adds nothing.
 */
package com.belrebex.core.contactindex;

import android.text.TextUtils;

import com.belrebex.component.index.NativeIndex;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.ShareUser;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.ShareUserDao;
import com.belrebex.component.util.FileUtils;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.contacts.data.impl.ShareContactHelper;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.io.File;
import java.util.List;
import java.util.Set;

public class ShareUserIndexCache extends BaseIndexCache<ShareUser> {

    /**
     * Separate from ContactIndexCache.indexing. It is true from a build's start until its final
     * flush, so loadIndex does not start a second build meanwhile.
     */
    public static volatile boolean indexing = false;

    public ShareUserIndexCache(String indexName, int indexMode) {
        super(indexName, indexMode);
    }

    @Override
    protected void addEntry(long id, ShareUser impl, boolean trim) {
    }

    /**
     * The flag goes false before any add and true only after an end batch flushes, so a process
     * that stops mid-build leaves false for the next loadIndex. Null users are skipped; a failing
     * add is logged and the loop goes on.
     */
    public void batchAdd(final List<ShareUser> contacts, final boolean trimPinyin, final boolean end) {
        post(new Runnable() {
            @Override
            public void run() {
                // Opens the index for the account uid when none is live.
                index = getIndex();
                PrefsStore.getInstance().putBooleanNow("shareindextFinishFlag", false);
                indexing = true;
                for (ShareUser tmp : contacts) {
                    if (tmp != null) {
                        try {
                            index.add(tmp.getId(), ShareContactHelper.INSTANCE.getContent(tmp), trimPinyin);
                        } catch (Exception ex) {
                            AppLogger.logError("sync_contacts", "batchAdd entry exception", ex);
                        }
                    }
                }
                if (end) {
                    if (index != null) {
                        index.flush();
                    }
                    indexing = false;
                    PrefsStore.getInstance().putBooleanNow("shareindextFinishFlag", true);
                    AppLogger.logWarning("sync_contacts", "sync_contacts index end");
                }
            }
        });
    }

    /**
     * Runs on the calling thread; loadIndex posts it. Org ids come from DbManager's org manager as
     * a set, and only users in those orgs are added. With no orgs, no users or no uid, nothing
     * changes.
     */
    public void rebuild() {
        BaseDaoSession session = DbManager.getInstance().getDaoSession();
        if (session != null) {
            ShareUserDao userDao = session.getShareUserDao();
            Set<Long> orgIds = DbManager.getInstance().getOrgManager().queryOrgIds();
            if (orgIds != null && orgIds.size() > 0) {
                List<ShareUser> contacts = userDao.queryBuilder().where(ShareUserDao.Properties.OrgId.in(orgIds)).build().list();
                String uid = AccountManager.getInstance().getUid();
                if (contacts != null && contacts.size() > 0 && !TextUtils.isEmpty(uid)) {
                    // Closes the live index, deletes its three files and opens the same object on
                    // the emptied paths before the fill is queued.
                    this.index = getIndex();
                    index.close();
                    //1.设置索引文件目录
                    String parentDir = FileUtils.getDirPath(YbApplication.getInstance(), indexName + uid);
                    String tree = parentDir + "/tree.ubs";
                    String node = parentDir + "/node.ubs";
                    String id = parentDir + "/id.ubs";

                    FileUtils.deleteFile(tree);
                    FileUtils.deleteFile(node);
                    FileUtils.deleteFile(id);

                    index.open(id, tree, node, indexMode);
                    // When rebuild runs on the index thread, this task starts only after rebuild
                    // returns.
                    batchAdd(contacts, true, true);
                }
                AppLogger.logWarning("sync_contacts", "sync_contacts rebuild end");
            }
        }
    }

    @Override
    public void loadIndex(final String keyName) {
        //1.设置索引文件目录
        String parentDir = FileUtils.getDirPath(YbApplication.getInstance(), indexName + keyName);
        final String tree = parentDir + "/tree.ubs";
        final String node = parentDir + "/node.ubs";
        final String id = parentDir + "/id.ubs";

        File fileTree = new File(tree);
        if (!fileTree.exists()) {

            String oldParentDir = FileUtils.getOldDirPath(YbApplication.getInstance(), indexName + keyName);
            String oldTree = oldParentDir + "/tree.ubs";
            String oldNode = oldParentDir + "/node.ubs";
            String oldId = oldParentDir + "/id.ubs";

            File oldIdFile = new File(oldId);
            if (oldIdFile.exists() && oldIdFile.length() > 10) {
                NativeIndex oldIndex = new NativeIndex();
                boolean loadOldSuccess = oldIndex.open(oldId, oldTree, oldNode, indexMode);
                oldIndex.close();
                if (loadOldSuccess) {
                    FileUtils.moveDir(oldParentDir, parentDir);
                    if (this.index != null) {
                        index.close();
                        this.index = null;
                    }
                    // Every stored share user is re-added, with no org filter, into the files
                    // getIndex opens for the account uid.
                    BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                    if (daoSession != null) {
                        List<ShareUser> contacts = daoSession.getShareUserDao()
                                .queryBuilder().build().list();
                        if (contacts != null && contacts.size() > 0) {
                            AppLogger.logMessage("sync_contacts", "after move rebuid index");
                            batchAdd(contacts, true, true);
                        }
                    }
                    return;
                }
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A failing rebuild is logged, not thrown out of the task.
                        try {
                            rebuild();
                        } catch (Exception ex) {
                            AppLogger.logError("sync_contacts", "rebuild exception", ex);
                        }
                    }
                });
                return;
            }
        }
        final NativeIndex loadedIndex = new NativeIndex();
        boolean loadOk = loadedIndex.open(id, tree, node, indexMode);
        final boolean finishFlag = PrefsStore.getInstance().getBooleanOrDefault("shareindextFinishFlag", true); //前一次没有构建完成 需要重新构建索引
        // Example: the open succeeds, shareindextFinishFlag is false and indexing is false, as
        // when an earlier process stopped mid-build, so everything is rebuilt. If indexing is
        // true, a build is under way and the files stay. A missing flag reads as true.
        if (!loadOk || (!finishFlag && !indexing)) { //load 失败或者有未完成的索引
            AppLogger.logWarning("sync_contacts", "sync_contacts initEntry index start");
            // Marked in progress before queuing, so a concurrent loadIndex skips the rebuild.
            indexing = true;
            PrefsStore.getInstance().putBooleanNow("shareindextFinishFlag", false);
            loadedIndex.close();
            FileUtils.deleteFile(tree);
            FileUtils.deleteFile(node);
            FileUtils.deleteFile(id);
            loadedIndex.open(id, tree, node, indexMode);
            BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
            if (daoSession != null) {
                // Users are read on the calling thread; the adds and the flush run on the index
                // thread.
                final List<ShareUser> contacts = daoSession.getShareUserDao()
                        .queryBuilder().build().list();
                if (contacts != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            for (ShareUser tmp : contacts) {
                                try {
                                    // The two-argument add passes no trim flag, unlike batchAdd.
                                    loadedIndex.add(tmp.getId(), ShareContactHelper.INSTANCE.getContent(tmp));
                                } catch (Exception ex) {
                                    AppLogger.logError("sync_contacts", "initEntry exception", ex);
                                }
                            }
                            loadedIndex.flush();
                            // Becomes the live index only once it is filled and flushed.
                            ShareUserIndexCache.this.index = loadedIndex;
                            indexing = false;
                            PrefsStore.getInstance().putBooleanNow("shareindextFinishFlag", true);
                            AppLogger.logWarning("sync_contacts", "sync_contacts initEntry index end");
                        }
                    });
                }
            }
        } else {
            // Finished files that open are left for getIndex to open; this handle is closed.
            loadedIndex.close();
        }
    }
}
