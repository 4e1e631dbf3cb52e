/*
 * Decides whether the logged-in user may perform an action on a task, named by an integer
 * permission code. getUserRole compares the account's uid with the uids of the task's creator and
 * charger to pick a role. hasPermission checks the code against that role's code set, showing a
 * no_permission toast on refusal when asked. canView always admits creators and chargers; anyone
 * else needs their uid among the task members.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.model.SimpleTaskVO;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.uban.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskPermissionUtil {

    /**
     * Codes allowed to the creator. Role 3 gets the union of this set and chargerPermissionCodes,
     * so code 1 is allowed for roles 1 and 3, and code 3 for roles 2 and 3.
     */
    public static final Set<Integer> creatorPermissionCodes = new HashSet<Integer>() {{
        add(1);
        add(2);
        add(4);
        add(5);
        add(7);
        add(8);
        add(9);
        add(10);
        add(11);
        add(12);
        add(14);
        add(15);
        add(17);
    }};

    public static final Set<Integer> chargerPermissionCodes = new HashSet<Integer>() {{
        add(3);
        add(7);
        add(8);
        add(9);
        add(10);
        add(12);
        add(14);
        add(15);
        add(17);
    }};

    /**
     * Empty, so a user of role 4 is refused every permission code.
     */
    public static final Set<Integer> noPermissionCodes = new HashSet<Integer>() {
    };

    /**
     * Copies only charger and creator into a new TaskVO, since those are the only fields the role
     * lookup reads.
     */
    public static boolean hasPermission(int permissionCode, SimpleTaskVO task, boolean isToastNeeded) {
        TaskVO taskVO = new TaskVO();
        taskVO.setCharger(task.getCharger());
        taskVO.setCreator(task.getCreator());
        return hasPermission(permissionCode, taskVO, isToastNeeded);
    }

    public static boolean hasPermission(int permissionCode, TaskVO task, boolean isToastNeeded) {
        int role = getUserRole(task);

        switch (role) {
            case 1:
                if (creatorPermissionCodes.contains(permissionCode)) {
                    return true;
                }
                break;
            case 2:
                if (chargerPermissionCodes.contains(permissionCode)) {
                    return true;
                }
                break;
            case 3:
                // Role 3 allows a code found in either set.
                if (creatorPermissionCodes.contains(permissionCode) || chargerPermissionCodes.contains(permissionCode)) {
                    return true;
                }
                break;
            case 4:
                if (noPermissionCodes.contains(permissionCode)) {
                    return true;
                }
                break;
            default:
                if (isToastNeeded) {
                    ToastUtils.show(YbApplication.getInstance(), R.string.no_permission);
                    return false;
                }
        }

        // Refusals from roles 1 to 4 end here with false, showing the toast first only when
        // isToastNeeded is set.
        if (isToastNeeded) {
            ToastUtils.show(YbApplication.getInstance(), R.string.no_permission);
        }
        return false;
    }

    // 1: creator, 2: charger, 3: creator and charger, 4: anyone else
    public static int getUserRole(TaskVO task) {
        String uid = AccountManager.getInstance().getUid();

        String creatorUid = "";
        String chargerUid = "";

        TaskUserVO creator = task.getCreator();
        TaskUserVO charger = task.getCharger();
        if (creator != null) {
            creatorUid = creator.getUid();
        }
        if (charger != null) {
            chargerUid = charger.getUid();
        }

        if (uid.equals(creatorUid)) {
            if (uid.equals(chargerUid)) {
                return 3;
            } else {
                return 1;
            }
        } else if (uid.equals(chargerUid)) {
            return 2;
        }
        return 4;
    }

    public static boolean canView(TaskVO taskVO) {
        int role = getUserRole(taskVO);
        // Only role 4 needs the member check, and a null member list refuses viewing.
        if (role == 4) {
            List<TaskUserVO> members = taskVO.getMembers();
            if (members == null) {
                return false;
            }
            String uid = AccountManager.getInstance().getUid();
            for (TaskUserVO member : members) {
                if (uid.equals(member.getUid())) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }
}
