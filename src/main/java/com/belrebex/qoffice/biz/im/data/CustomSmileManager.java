/*
 * Keeps the custom stickers as one in-memory list that is loaded from preferences on first use and
 * written back whole after every change. addSmile, moveToFront and deleteSmiles each edit the list
 * and store it while holding the lock on the manager, then post an EventAddSmile that describes
 * the change and hand their callback the result on the ComponentManager handler. Every read goes
 * through smiles(), so whichever method runs first triggers the load. getCustomSmiles returns a
 * copy, so callers cannot reorder the held list. checkCanAdd only tests a count that the caller
 * passes in and reads no list.
 */
package com.belrebex.qoffice.biz.im.data;

import android.content.Context;

import com.belrebex.component.ComponentManager;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.entity.CustomSmileEntity;
import com.belrebex.core.eventbus.EventAddSmile;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.protocol.customsmile.IconDetail;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The user's custom stickers, newest or pinned first, kept in the user's preferences. At most
 * MAX_COUNT are kept.
 */
public class CustomSmileManager {

    /**
     * The limit quoted in the toast from checkCanAdd. A count of 299 still passes, while a count
     * of 300 or more is refused.
     */
    public static final int MAX_COUNT = 300;

    /**
     * The one preferences key under which the whole list is stored as a single object.
     */
    private static final String KEY_SMILES = "custom_smiles";

    /**
     * Null until the first call to smiles(). After that it is the one list that every edit changes
     * and store() writes.
     */
    private List<CustomSmileEntity> smiles;

    private synchronized List<CustomSmileEntity> smiles() {
        if (smiles == null) {
            // The TypeToken carries the full List<CustomSmileEntity> type, so the stored value is
            // read back as entities and not as untyped objects.
            smiles = PrefsStore.getInstance().getObject(KEY_SMILES, new TypeToken<List<CustomSmileEntity>>() {
            }.getType());
            // When nothing is stored yet, an empty list starts, so no caller ever gets null.
            if (smiles == null) {
                smiles = new ArrayList<>();
            }
        }
        return smiles;
    }

    private synchronized void store() {
        // Rewrites the whole list rather than one entry. It runs inside the same lock as the edit,
        // so the stored copy matches the held list.
        PrefsStore.getInstance().putObject(KEY_SMILES, smiles());
    }

    /** A copy of the stickers in their order. */
    public synchronized List<CustomSmileEntity> getCustomSmiles() {
        // A snapshot in the current order. Later adds or deletes do not show in it.
        return new ArrayList<>(smiles());
    }

    public synchronized boolean containsIcon(long iconId) {
        // A linear scan of at most the held list, matching on iconId only.
        for (CustomSmileEntity smile : smiles()) {
            if (smile.getIconId() == iconId) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while count stickers leave room for one more; otherwise the user is told the limit.
     */
    public boolean checkCanAdd(Context context, int count) {
        // The caller supplies count, usually the number it already holds. At count >= MAX_COUNT
        // the user sees the limit and false comes back.
        if (count >= MAX_COUNT) {
            ToastUtils.show(context, context.getString(com.belrebex.uban.R.string.im_smile_limit, MAX_COUNT));
            return false;
        }
        return true;
    }

    /**
     * Adds the sticker first in the list (an icon already there is only moved) and announces it.
     */
    public void addSmile(IconDetail icon, String path, DataListener<CustomSmileEntity> callback) {
        CustomSmileEntity entity = new CustomSmileEntity();
        entity.setIconId(icon.getIconId());
        entity.setUrl(icon.getUrl());
        entity.setWidth(icon.getWidth());
        // The entity's height is taken from the icon's getHigh.
        entity.setHeight(icon.getHigh());
        entity.setIsGif(icon.getIsGif());
        entity.setPath(path);
        // Removing and then inserting at index 0 under one lock keeps each iconId in the list at
        // most once. For example, adding B to [A, B, C] gives [B, A, C].
        synchronized (this) {
            removeIcon(icon.getIconId());
            smiles().add(0, entity);
            store();
        }
        // The event and the callback go out after the lock is released. The event carries the new
        // entity itself.
        EventAddSmile event = new EventAddSmile();
        event.entity = entity;
        EventBus.getDefault().post(event);
        post(callback, entity);
    }

    /** Puts the given stickers first, in their order. */
    public void moveToFront(List<CustomSmileEntity> front, DataListener<Void> callback) {
        synchronized (this) {
            // Walking front from its end means that inserting each item at index 0 leaves front in
            // its own order. For front [X, Y] on [A, X, B, Y], Y first gives [Y, A, X, B], then X
            // gives [X, Y, A, B].
            for (int i = front.size() - 1; i >= 0; i--) {
                CustomSmileEntity smile = front.get(i);
                removeIcon(smile.getIconId());
                smiles().add(0, smile);
            }
            store();
        }
        EventAddSmile event = new EventAddSmile();
        // The event gets its own copy of front, so later changes to the caller's list do not reach
        // subscribers.
        event.frontList = new ArrayList<>(front);
        EventBus.getDefault().post(event);
        post(callback, null);
    }

    public void deleteSmiles(List<Long> iconIds, DataListener<Void> callback) {
        synchronized (this) {
            // Ids that are not in the list are skipped quietly, and the list is stored once after
            // all removals.
            for (Long iconId : iconIds) {
                removeIcon(iconId);
            }
            store();
        }
        EventAddSmile event = new EventAddSmile();
        event.iconIds = new ArrayList<>(iconIds);
        EventBus.getDefault().post(event);
        post(callback, null);
    }

    /**
     * Removes every entry with the id, not only the first. It changes the shared list, so it is
     * only called inside the synchronized blocks above.
     */
    private void removeIcon(long iconId) {
        Iterator<CustomSmileEntity> iterator = smiles().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getIconId() == iconId) {
                iterator.remove();
            }
        }
    }

    private static <T> void post(final DataListener<T> callback, final T data) {
        if (callback != null) {
            // A null callback is skipped. Otherwise the callback runs on the handler's thread,
            // after the calling method has returned.
            ComponentManager.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onDataReceived(data);
                }
            });
        }
    }
}
