/*
 * Maps organisation ids to enterprise types and answers type questions about the account's current
 * organisation. Each lookup reads the current org id from AccountManager and uses the map, going
 * to the enterprise service only on a miss or a stored -1 and writing the fetched value back.
 * Types can also be stored ahead of time with cacheEnterpriseType.
 */
package com.belrebex.qoffice.biz.open;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class EnterpriseTypeCache {

    private Map<Long, Integer> enterpriseTypes;

    private static volatile EnterpriseTypeCache instance = null;

    private EnterpriseTypeCache(){
        enterpriseTypes = new HashMap<>();
    }

    // True when the account belongs to no organisation: every caller reads it that way.
    public boolean hasEnterprises(){
        return CollectionUtils.isEmpty(AccountManager.getInstance().getOrgIds());
    }

    public boolean isTypeTwo(){
        return 2 == getCurrentEnterpriseType();
    }

    public boolean isTypeOne(){
        return 1 == getCurrentEnterpriseType();
    }

    public void cacheEnterpriseType(long orgId, int type){
        enterpriseTypes.put(orgId, type);
    }

    private int getCurrentEnterpriseType(){
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        Integer type = enterpriseTypes.get(orgId);
        // -1 marks an unknown type, so it is looked up again
        if(type == null || type == -1){
            type = AppContext.getInstance().getEnterpriseService().getEnterpriseType(orgId);
            enterpriseTypes.put(orgId, type);
        }
        return type;
    }

    public static EnterpriseTypeCache getInstance(){
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads that both saw
        // null from each building one.
        if(instance == null){
            synchronized (EnterpriseTypeCache.class){
                if(instance == null){
                    instance = new EnterpriseTypeCache();
                }
            }
        }
        return instance;
    }

}
