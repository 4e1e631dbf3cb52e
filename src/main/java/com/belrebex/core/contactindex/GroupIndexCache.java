/*
 * Fills a fresh group index in onLoad. Each group with at least one member row is added under its
 * id, with its name and member names joined by '|', and the filled index becomes the live one.
 * Groups without member rows are left out.
 */
package com.belrebex.core.contactindex;

import android.text.TextUtils;

import com.google.common.base.Joiner;
import com.belrebex.component.index.NativeIndex;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.GroupEntity;
import com.belrebex.core.db.generator.GroupMemberDao;
import com.belrebex.core.db.generator.GroupMemberEntity;

import java.util.ArrayList;
import java.util.List;

public class GroupIndexCache extends BaseIndexCache<String> {

    public GroupIndexCache(String indexName, int indexMode) {
        super(indexName,indexMode);
    }

    @Override
    protected void onLoad(NativeIndex index) {
        BaseDaoSession daoSession = com.belrebex.core.db.DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            List<GroupEntity> entities = daoSession.getGroupDao().queryBuilder().build().list();
            if(entities != null) {
                for(GroupEntity tmp : entities){
                    // Runs one member query per group.
                    List<GroupMemberEntity> memberEntityList = daoSession.getGroupMemberDao().queryBuilder().where
                            (GroupMemberDao.Properties.GroupId.eq(tmp.getId()
                            )).build().list();
                    if(memberEntityList != null && memberEntityList.size() >0){
                        List<String> memberList = new ArrayList<String>();
                        for(GroupMemberEntity member:memberEntityList){
                            // Empty member names are dropped. A group "Sales" with members "Ann",
                            // "" and "Bo" is indexed as "Sales|Ann|Bo", and one whose member names
                            // are all empty as "Sales|".
                            if(!TextUtils.isEmpty(member.getName())) {
                                memberList.add(member.getName());
                            }
                        }
                        String memberString = "";
                        if(memberList.size()>0){
                            memberString = Joiner.on("|").join(memberList);
                        }
                        // A null id is indexed as 0 and a null name as an empty string.
                        index.add(tmp.getId() != null ? tmp.getId() : 0,Joiner.on("|").join(tmp.getName() != null ? tmp.getName() : "",memberString));
                    }
                }
                this.index = index;
            }
        }
    }

    /**
     * Indexes one group: its id with its name and member names joined by '|'.
     */
    public void insert(long groupId, String text, boolean trim) {
        // Queued on the index thread, where the base addEntry casts the text and adds it.
        addEntryAsync(groupId, text, trim);
    }
}
