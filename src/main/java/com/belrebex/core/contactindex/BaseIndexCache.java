/*
 * Keeps one NativeIndex opened from three files (tree, node, id) in a directory named from
 * indexName and a key, and runs loads and additions on its own HandlerThread in the order they are
 * posted. loadIndex takes one of three paths: it moves an old directory into place, builds a fresh
 * index through onLoad on that thread, or opens the existing files, deleting and reopening them if
 * the open fails. getIndex opens the live index lazily, and release closes it and stops the
 * thread; the next post starts a new thread. An onLoad override keeps the index it fills by
 * assigning it to index.
 */
package com.belrebex.core.contactindex;

import android.os.Handler;
import android.os.HandlerThread;

import com.belrebex.component.index.NativeIndex;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.FileUtils;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.io.File;

public abstract class BaseIndexCache<T> {

    protected String indexName;
    /**
     * The live index: null until getIndex or an onLoad override sets it, and null again after
     * release or a migration.
     */
    protected NativeIndex index;
    /**
     * Volatile because ensureHandler and cancelPending read it outside the lock.
     */
    protected volatile Handler handler;
    protected HandlerThread handlerThread;
    protected int indexMode;
    public BaseIndexCache(String indexName, int indexMode) {
        this.indexName = indexName;
        this.indexMode = indexMode;
        ensureHandler();
    }

    /**
     * Receives a newly opened index. The base version does nothing, so loadIndex closes that index
     * again.
     */
    protected void onLoad(final NativeIndex index) {
    }

    public void loadIndex(String keyName) {
        //1.设置索引文件目录
        String parentDir = FileUtils.getDirPath(YbApplication.getInstance(), indexName  + keyName);
        final String tree = parentDir + "/tree.ubs";
        final String node = parentDir + "/node.ubs";
        final String id = parentDir + "/id.ubs";

        File fileTree = new File(tree);
        if (!fileTree.exists()) {
            // 旧目录中有可用索引时迁移到新目录
            String oldParentDir = FileUtils.getOldDirPath(YbApplication.getInstance(), indexName  + keyName);
            String oldTree = oldParentDir + "/tree.ubs";
            String oldNode = oldParentDir + "/node.ubs";
            String oldId = oldParentDir + "/id.ubs";

            File oldIdFile = new File(oldId);
            // The old id file must exist and be longer than 10 bytes. Otherwise, even when there
            // is no old directory at all, a fresh index is built on the index thread.
            if (oldIdFile.exists() && oldIdFile.length() > 10) {
                NativeIndex oldIndex = new NativeIndex();
                boolean loadOldSuccess = oldIndex.open(oldId, oldTree, oldNode, indexMode);
                // The old index is opened only to test it and is closed before its directory is
                // moved. If the test fails, control falls through to open the new paths below.
                oldIndex.close();
                if(loadOldSuccess){
                    FileUtils.moveDir(oldParentDir,parentDir);
                    // Dropping the live index makes the next getIndex open the files again.
                    if(this.index != null){
                        index.close();
                        this.index = null;
                    }
                    return;
                }
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        NativeIndex tmpIndex = new NativeIndex();
                        tmpIndex.open(id, tree, node, indexMode);
                        onLoad(tmpIndex);
                        // Kept only when onLoad stored it in index.
                        if (index != tmpIndex) {
                            tmpIndex.close();
                        }
                    }
                });
                return;
            }
        }

        NativeIndex tmpIndex = new NativeIndex();
        boolean loadSuccess = tmpIndex.open(id, tree, node, indexMode);
        // A failed open deletes the three files and opens the same paths again. Here onLoad runs
        // on the caller's thread, not the index thread.
        if (loadSuccess == false) {
            tmpIndex.close();
            FileUtils.deleteFile(tree);
            FileUtils.deleteFile(node);
            FileUtils.deleteFile(id);
            tmpIndex.open(id, tree, node, indexMode);
            onLoad(tmpIndex);
        }
        // After a good open nothing stores tmpIndex, so it is closed and getIndex opens the files
        // later.
        if (index != tmpIndex) {
            tmpIndex.close();
        }
    }


    public void loadIndexAsync(final String keyName) {
        // Runs loadIndex on a background thread, not the index thread, so its direct steps can
        // overlap tasks queued there.
        BackgroundExecutor.create(new Runnable() {
            @Override
            public void run() {
                loadIndex(keyName);
            }
        }).start();
    }

    public NativeIndex getIndex() {
        // Uses the account uid as the key, so it opens the files loadIndex worked on only when
        // keyName was that uid.
        if(index == null) {
            //1.设置索引文件目录
            String parentDir = FileUtils.getDirPath(YbApplication.getInstance(), indexName + AccountManager.getInstance().getUid());
            String tree = parentDir + "/tree.ubs";
            String node = parentDir + "/node.ubs";
            String id = parentDir + "/id.ubs";
            index = new NativeIndex();
            index.open(id, tree, node, indexMode);
        }
        return index;
    }

    public void addEntryAsync(final long id, final T impl, final boolean trim) {
        post(new Runnable() {
            @Override
            public void run() {
                addEntry(id,impl,trim);
            }
        });
    }

    /**
     * Posts to the handler thread, starting it if needed; synchronized with release.
     */
    protected synchronized void post(Runnable task) {
        ensureHandler();
        handler.post(task);
    }

    /**
     * The cast needs entity to be a String at run time, or it throws ClassCastException. Being
     * synchronized like release, it cannot have the index closed in the middle of an add.
     */
    protected synchronized void addEntry(long id, T entity, boolean trim) {
        getIndex();
        index.add(id, (String)entity, trim);
    }

    public synchronized void release() {
        if(index != null) {
            index.close();
            index = null;
        }

        // Quitting the looper drops tasks still queued. Any Throwable from quit is ignored.
        if(handlerThread != null){
            try{
                handlerThread.quit();
            }catch (Throwable t){
            }
        }
        // With handler null, the next post or ensureHandler starts a new thread.
        handler = null;
        handlerThread = null;
    }

    protected void ensureHandler() {
        // Double-checked so that callers racing here create only one thread; on the handler, which
        // is set last, so that no caller goes on before it is there.
        if (handler == null)
            synchronized (this) {
                if (handler == null) {
                    handlerThread = new HandlerThread(indexName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
    }

    /**
     * The index that searches run on; the same as {@link #getIndex()}.
     */
    public NativeIndex getSearcher() {
        return getIndex();
    }

    /**
     * Drops the loads and additions still waiting on the index thread.
     */
    public void cancelPending() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
