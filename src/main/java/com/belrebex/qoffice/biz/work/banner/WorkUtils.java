/*
 * Shared helpers for the work screen. They build the request object from the signed-in account and
 * current role, and make negative request ids. They also store the work list and per-group
 * shortcut lists in PrefsStore, and build clickable banner views. Every storage key ends with
 * getCurrentOrgId(), so each org reads and writes its own copy. Loads and saves must therefore
 * happen while the same org is current.
 */
package com.belrebex.qoffice.biz.work.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.magicimage.MagicImageView;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.ViewUtils;
import com.belrebex.protocol.djh.BannerInfo;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.login.data.RoleManager;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.WorkListData;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkUtils {

    /**
     * Counter shared by every nextRequestId call; AtomicInteger keeps concurrent increments
     * distinct.
     */
    private static AtomicInteger sequence = new AtomicInteger(0);

    public static HRequestVo createRequest() {
        HRequestVo vo = new HRequestVo();
        AccountManager manager = AccountManager.getInstance();
        vo.setOrgId(manager.getCurrentOrgId());
        vo.setUid(manager.getUid());
        vo.setMoible(manager.getPhone());
        vo.setApiVer(16);
        vo.setHwToken(manager.getHwToken());
        vo.setEcids(manager.getEcCodes());
        vo.setOs("android");
        vo.setOrgType(UrlConfig.orgType);
        vo.setLanguage("zh_CN");
        vo.setAppVersion("3.3.3");
        vo.setOutUid(String.valueOf(AccountManager.getInstance().getRdLoginInfo().getUserId()));
        // Feature holds a one-entry map, roleId to the current role id, turned into a string by
        // DensityUtil.toJson.
        Map<String, Integer> map = Collections.singletonMap("roleId", RoleManager.getInstance().getCurrentRoleId());
        vo.setFeature(DensityUtil.toJson(map));
        return vo;
    }

    /**
     * Negative id built from the current seconds and a counter that restarts at 0 on overflow.
     */
    public static long nextRequestId() {
        // Once incrementAndGet wraps past Integer.MAX_VALUE the value turns negative, so the
        // counter goes back to 0 and this call uses 0.
        int val = sequence.incrementAndGet();
        if (val < 0) {
            sequence.set(0);
            val = 0;
        }
        // Division runs before the shift, so whole seconds move up 31 bits and the counter fills
        // the low 31 bits. For example, second 2 with counter 5 gives -(4294967296 + 5) =
        // -4294967301.
        return -((System.currentTimeMillis() / 1000 << 31) + val);
    }


    public static WorkListData loadWorkListData() {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // What comes back for an org that was never saved is whatever PrefsStore.getObject gives
        // for an unknown key.
        return PrefsStore.getInstance().getObject("work_list_data" + orgId, WorkListData.class);
    }

    public static void saveWorkListData(WorkListData data) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        PrefsStore.getInstance().putObject("work_list_data" + orgId, data);
    }

    public static List<Shortcut> loadShortcuts(int group) {
        List<Shortcut> items = new ArrayList<>();
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // All groups share one stored map of group to shortcut list. A missing or empty map or
        // group yields an empty list, never null. The returned list is always new, so changing it
        // does not touch storage.
        Map<Integer, List<Shortcut>> map = DensityUtil.fromJson(PrefsStore.getInstance().getString("work_shortcut_group" + orgId), new TypeToken<Map<Integer, List<Shortcut>>>() {
        });
        if (!CollectionUtils.isEmpty(map)) {
            List<Shortcut> shortcuts = map.get(group);
            if (!CollectionUtils.isEmpty(shortcuts)) {
                items.addAll(shortcuts);
            }
        }
        return items;
    }

    public static void saveShortcuts(int group, List<Shortcut> shortcuts) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // Read-modify-write: the whole map is reloaded so the other groups survive, and only this
        // group's entry is replaced.
        Map<Integer, List<Shortcut>> map = DensityUtil.fromJson(PrefsStore.getInstance().getString("work_shortcut_group" + orgId),
                new TypeToken<Map<Integer, List<Shortcut>>>() {});
        // When fromJson gives null, a fresh map is started so the first save still works.
        if (map == null)
            map = new HashMap<>();
        map.put(group, shortcuts);
        PrefsStore.getInstance().putStringNow("work_shortcut_group" + orgId, DensityUtil.toJson(map));
    }

    public static String getShortcutKey(Shortcut tool) {
        // Type 1 is keyed by app id; any other type by "sh_" plus the shortcut id, e.g. shortcut
        // id 42 gives "sh_42".
        return tool.getType() == 1 ? tool.getAppId() : "sh_" + tool.getShortCutId();
    }


    public static List<View> createBannerViews(List<BannerInfo> items, Context context) {
        // One view per banner, in list order, each with its own click listener.
        return com.annimon.stream.Stream.of(items).map(BannerViewFunction.create(context)).toList();
    }

    static View createBannerView(Context context, BannerInfo item) {
        // Inflated with no parent, so the root's layout params from the XML are not applied; the
        // caller decides how the view is attached.
        View view = LayoutInflater.from(context).inflate(R.layout.item_work_pic, null, false);
        MagicImageView imageView = view.findViewById(R.id.sdv_img);
        // The image URL passes through ViewUtils.encodeUrl before loading.
        imageView.setImageUrl(ViewUtils.encodeUrl(item.getImgUrl()));
        TextView titleView = view.findViewById(R.id.txt_title);
        titleView.setText(item.getTitle());
        view.setOnClickListener(BannerClickListener.create(context, item));
        return view;
    }

    static void openBanner(Context context, BannerInfo item, View v) {
        CommonRedirectActivity.startActivity(context, item.getUrl());
    }
}
