/*
 * Keeps followed members in an insertion-ordered map from uid to name. The map is persisted as
 * JSON in PrefsStore under "especially_list", next to a long version under "especially_version".
 * Each change calls UserAttentionService first and touches the local map and version only inside
 * the stream's map step, after the server answers. Nothing happens until the returned Completable
 * is subscribed. syncMembers replaces the whole map when the server reports a different version,
 * while contains and getMembers read the in-memory map directly.
 */
package com.belrebex.qoffice.biz.main.especially.store;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.protocol.userstoragecenter.StorageUser;
import com.belrebex.qoffice.biz.main.especially.EspeciallyDataSource;
import com.belrebex.qoffice.biz.main.especially.attention.UserAttentionService;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class LocalEspeciallyDataSource implements EspeciallyDataSource {

    /**
     * Stays null until load runs. The constructor loads it at once, and ensureLoaded reloads it if
     * it is still null.
     */
    LinkedHashMap<String, String> entries = null;

    public LocalEspeciallyDataSource() {
        load();
    }

    private void load() {
        String json = PrefsStore.getInstance().getString("especially_list");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            // Gson keeps the stored key order in a LinkedHashMap, which getMembers relies on for
            // its newest-first output.
            entries = gson.fromJson(json, new TypeToken<LinkedHashMap<String, String>>(){}.getType());

        } else {
            entries = new LinkedHashMap<>();
        }
    }

    private void ensureLoaded() {
        if (entries == null) {
            load();
        }
    }

    /**
     * An empty map deletes the key instead of writing it, so the next load starts from a new empty
     * map.
     */
    private void save() {
        if (entries != null) {
            if (CollectionUtils.isEmpty(entries)) {
                PrefsStore.getInstance().removeNow("especially_list");
            } else {
                PrefsStore.getInstance().putStringNow("especially_list", JsonUtil.toJson(entries));
            }
        }
    }

    @Override
    public Completable syncMembers()
    {
        // Defaults to 0 when no version has been stored yet.
        long version = PrefsStore.getInstance().getLongOrDefault("especially_version", 0);

        // fromObservable ignores the emitted values, so the version returned from the map step
        // only signals completion. An error from the service skips the local update entirely.
        return Completable.fromObservable(UserAttentionService.getInstance().getUserAttention(version).compose(RxTransformers.observeMainTransformer())
                .map(new Function() {
                    @Override
                    public Object apply( Object response) throws Exception {
                        Pair<Long, ArrayList<StorageUser>> pair = (Pair<Long, ArrayList<StorageUser>>)response;
                        // The local list is only replaced when the server version changed
                        if (pair.first != version) {
                            // Example: with stored version 5 and a server reply of 7, the map is
                            // rebuilt from the reply, saved, and 7 is stored. A reply of 5 leaves
                            // the local map untouched.
                            entries = new LinkedHashMap<>();
                            if (!CollectionUtils.isEmpty(pair.second)) {
                                for (StorageUser user : pair.second) {
                                    entries.put(user.getUid(), user.getName());
                                }
                            }

                            save();
                            PrefsStore.getInstance().putLongNow("especially_version", pair.first);
                        }

                        return pair.first;
                    }
                }));
    }

    @Override
    public Completable addMembers(List<MemberVo> members) {
        // Members are keyed by uid, so a uid that appears twice is sent once, with the last name
        // given for it.
        TreeMap<String, String> allUser = new TreeMap<>();
        for (MemberVo vo : members) {
            allUser.put(vo.getUid(), vo.getName());
        }
        return Completable.fromObservable(UserAttentionService.getInstance().addUserAttentionBatch(allUser).compose(RxTransformers.observeMainTransformer())
                .map(new Function() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        Long version = (Long)response;
                        // The new version is stored before the members. Each putMember call below
                        // saves the whole map again.
                        PrefsStore.getInstance().putLongNow("especially_version", version);
                        for (MemberVo vo : members) {
                            putMember(vo.getUid(), vo.getName());
                        }
                        return version;
                    }
                }));
    }

    @Override
    public Completable addMember(String id, String name) {
        return Completable.fromObservable(UserAttentionService.getInstance().addUserAttention(id, name).compose(RxTransformers.observeMainTransformer())
                .map(new Function() {
                    @Override
                    public Object apply( Object response) throws Exception {
                        Long version = (Long)response;
                        // Only the map entry is written here, and the version key keeps its old
                        // value.
                        putMember(id, name);
                        return version;
                    }
                }));
    }

    @Override
    public boolean contains(String id) {
        ensureLoaded();
        // An id stored with a null name counts as absent.
        if (entries.get(id) != null) {
            return true;
        }

        return false;
    }

    private void putMember(String id, String name) {
        ensureLoaded();
        entries.put(id, name);
        save();
    }

    @Override
    public List<MemberVo> getMembers() {
        List<MemberVo> result = null;
        // Returns null only if entries was never set, because unlike the other reads this method
        // does not call ensureLoaded.
        if (entries != null) {
            result = new ArrayList<>();
            Set<String> keys = entries.keySet();
            // Newest entries first
            for (String uid: keys) {
                // Inserting at index 0 reverses the map order. For example, entries A, B, C give
                // [C, B, A]. A uid that is put again keeps its original position in the map.
                result.add(0, new MemberVo(uid, entries.get(uid)));
            }
        }

        return result;
    }

    private void removeEntry(String id) {
        ensureLoaded();
        // The map is saved only when an entry was actually removed.
        if (contains(id)) {
            entries.remove(id);
            save();
        }
    }

    @Override
    public Completable removeMember(String id) {
        return Completable.fromObservable(UserAttentionService.getInstance().delUserAttention(id).compose(RxTransformers.observeMainTransformer())
                .map(new Function() {
                    @Override
                    public Object apply( Object response) throws Exception {
                        Long version = (Long)response;
                        // The server's new version is stored first, and the local entry is dropped
                        // after it.
                        PrefsStore.getInstance().putLongNow("especially_version", version);
                        removeEntry(id);
                        return version;
                    }
                }));
    }
}
