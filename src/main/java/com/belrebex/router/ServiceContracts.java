/*
 * Groups the service interfaces that feature modules implement and look up through ModuleRegistry.
 * Each one extends ModuleApi, so its class can serve as a registry key and getModule returns it
 * already typed.
 */
package com.belrebex.router;

import android.content.Context;

import com.belrebex.router.model.CustomizeInfo;
import com.belrebex.router.model.DepartmentInfo;
import com.belrebex.router.model.OrgInfo;
import com.belrebex.router.model.SNSearchItem;
import com.belrebex.router.model.SkinDate;

import io.reactivex.Observable;

import java.util.List;

public class ServiceContracts {

    public interface NavigationService extends ModuleApi {
        public void open(String data, String encodePack, Context context);
    }

    public interface LauncherService extends ModuleApi {
        public void launch(Context context, String deptId);
        public void open(Context context, String deptId);
    }

    public interface CustomizeService extends ModuleApi {
        public CustomizeInfo getCustomizeInfo();
        public SkinDate getSkinDate();
        /**
         * Returns an Observable of SkinDate, so callers can react to skin data as it changes
         * instead of reading getSkinDate once.
         */
        public Observable<SkinDate> observeSkinDate();
    }

    public interface SearchService extends ModuleApi {
        /**
         * Delivers the items matching the search text as an Observable list rather than as a
         * direct return.
         */
        public Observable<List<SNSearchItem>> searchSNSearchItem(String search);
    }

    public interface UnreadService extends ModuleApi {
        public Observable<Integer> countUnread();
        /**
         * This overload narrows the count by magicId and magicType; the no-argument form takes no
         * filter.
         */
        public Observable<Integer> countUnread(int magicId, int magicType);
    }

    /**
     * Declares no methods, so an implementation is found only through this interface used as its
     * registry key.
     */
    public interface MarkerService extends ModuleApi {
    }

    public interface PermissionService extends ModuleApi {

        public boolean hasPermission(String permission);
    }

    public interface OrgService extends ModuleApi {

        public String getOrgAvatar();

        /**
         * This overload takes an explicit orgId; the no-argument form has no id parameter, so the
         * implementation chooses the organization.
         */
        public String getOrgAvatar(long orgId);

        public boolean isLogin();

        public long getCurrentOrgId();

        public OrgInfo getCurrentOrgInfo();

        public List<DepartmentInfo> queryMyDepartments(long cid, long uid);

    }
}
