package com.belrebex.qoffice.biz.rolodex.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.core.eventbus.EventRolodex;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import de.greenrobot.event.EventBus;

/**
 * Helpers of the business cards: the items of a card's content JSON (see
 * entity.RolodexEditInfo), conversions between CardRecord and RolodexInfoVo, card pictures and
 * the change events.
 */
public class CardUtil {

    private CardUtil() {
    }

    /**
     * The items of one group of the content: type 1 phone, 2 email, 3 company, 4 address, 5 url,
     * 6 social (the index in R.array.rolodex_info_sort). Each entry of the group is a one-key
     * object, {"workMobile":"138.."}. Content that is not JSON, or lacks the group, gives an empty
     * list.
     */
    public static ArrayList<RolodexItemVo> parseItems(Context context, int type, String content) {
        ArrayList<RolodexItemVo> items = new ArrayList<>();
        String[] groups = context.getResources().getStringArray(R.array.rolodex_info_sort);
        if (TextUtils.isEmpty(content) || type <= 0 || type >= groups.length) {
            return items;
        }
        try {
            JSONArray array = new JSONArray(new JSONObject(content).optString(groups[type]));
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                if (entry == null) {
                    continue;
                }
                Iterator<String> keys = entry.keys();
                if (keys.hasNext()) {
                    RolodexItemVo item = new RolodexItemVo();
                    item.setKey(keys.next());
                    item.setValue(entry.optString(item.getKey()));
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            // no such group
        }
        return items;
    }

    /**
     * Tells the open card screens that the cards changed (EventRolodex): 1 the card list, 2 the
     * uploaded pictures.
     */
    public static void notifyDataChanged(int type) {
        EventBus.getDefault().post(new EventRolodex(type));
    }

    /**
     * The capital initial of the name's pinyin, "A".."Z", or "#" for a name that starts with
     * anything else.
     */
    public static String getPinyinInitial(String name) {
        String pinyin = NameUtils.toPinyin(name);
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        char c = Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /**
     * A new card as saved on the server under this id: its content, name, company and remark,
     * created and updated now.
     */
    public static CardRecord buildCardRecord(String cardId, String headAddress, String content) {
        CardRecord card = new CardRecord();
        card.setCardId(cardId);
        card.setUserId(AccountManager.getInstance().getUid());
        card.setHeadAddress(headAddress);
        card.setContent(content);
        String now = TimeUtils.formatDateTime(System.currentTimeMillis());
        card.setCreateDate(now);
        card.setUpdateDate(now);
        card.setRemark(remarkOf(content, ""));
        return DbManager.getInstance().getRolodexRepository().fillRolodexFromJson(content, card);
    }

    /**
     * One card as the server sends it (card/getCardById), or null when the text is not a card.
     */
    public static CardRecord parseCardRecord(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject ob = new JSONObject(json);
            if (TextUtils.isEmpty(ob.optString("cardId"))) {
                return null;
            }
            CardRecord card = new CardRecord();
            card.setCardId(ob.optString("cardId"));
            card.setManagerPerson(ob.optLong("managerPerson"));
            card.setEcid(ob.optString("ecid"));
            card.setContent(ob.optString("content"));
            card.setPhoneNum(ob.optString("phoneNum"));
            card.setAddress(ob.optString("address"));
            card.setAddressUrl(ob.optString("addressUrl"));
            card.setType(ob.optInt("type"));
            card.setHeadAddress(ob.optString("headAddress"));
            card.setAccount(ob.optString("account"));
            card.setCreateDate(ob.optString("createDate"));
            card.setUpdateDate(ob.optString("updateDate"));
            card.setRemark(ob.optString("remark"));
            return DbManager.getInstance().getRolodexRepository().fillRolodexFromJson(card.getContent(), card);
        } catch (JSONException e) {
            return null;
        }
    }

    public static RolodexInfoVo toRolodexInfoVo(CardRecord record) {
        return new RolodexInfoVo(record);
    }

    public static CardRecord toCardRecord(RolodexInfoVo vo) {
        CardRecord card = new CardRecord();
        card.setId(vo.getId());
        card.setUserId(vo.getUserId());
        card.setName(vo.getName());
        card.setOrg(vo.getOrg());
        card.setOrgName(vo.getOrg());
        card.setCompany(vo.getOrg());
        card.setManagerPerson(vo.getManagerPerson());
        card.setEcid(vo.getEcid());
        card.setContent(vo.getContent());
        card.setCardId(vo.getCardId());
        card.setPhoneNum(vo.getPhoneNum());
        card.setAddress(vo.getAddress());
        card.setType(vo.getType());
        card.setAccount(vo.getAccount());
        card.setHeadAddress(vo.getHeadAddress());
        card.setHeadImagePath(vo.getHeadImagePath());
        card.setCreateDate(vo.getCreateDate());
        card.setUpdateDate(vo.getUpdateDate());
        card.setRemark(remarkOf(vo.getContent(), vo.getRemarks()));
        card.setIsEffective(vo.getIsEffective());
        return card;
    }

    /**
     * The remark in the content, or the fallback when the content has none.
     */
    private static String remarkOf(String content, String fallback) {
        try {
            JSONObject object = new JSONObject(content);
            return object.has("remark") ? object.optString("remark") : fallback;
        } catch (JSONException | NullPointerException e) {
            return fallback;
        }
    }

    /**
     * A copy of the picture in the app's cache to be uploaded, so that the upload reads a file
     * nothing else changes; the picture itself when it can't be copied.
     */
    public static String createUploadFile(Context context, String path) {
        File upload = new File(context.getCacheDir(), "card_upload_" + System.currentTimeMillis() + ".jpg");
        return FileUtils.copyFile(new File(path), upload) ? upload.getPath() : path;
    }

    public static void loadImage(String url, SimpleDraweeView view) {
        view.setImageURI(toUri(url));
    }

    public static void loadImageWithListener(String url, SimpleDraweeView view, BaseControllerListener listener) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(toUri(url))
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build());
    }

    /**
     * A card picture: the one of the two names that is a file on the device, else the other as
     * the picture's address on the server. size is the size asked of the server, "/0/" for the
     * picture as it was taken, which is the address itself.
     */
    public static void loadCardImage(String first, String second, String size, SimpleDraweeView view) {
        if (!TextUtils.isEmpty(first) && new File(first).isFile()) {
            view.setImageURI(Uri.fromFile(new File(first)));
        } else if (!TextUtils.isEmpty(second) && new File(second).isFile()) {
            view.setImageURI(Uri.fromFile(new File(second)));
        } else {
            view.setImageURI(toUri(TextUtils.isEmpty(first)
                    || (first.startsWith("/") && !TextUtils.isEmpty(second)) ? second : first));
        }
    }

    /**
     * The full-size picture in the preview: the file at path when there is one, else url.
     */
    public static void loadPreviewImage(String url, String path, String size, SimpleDraweeView view) {
        loadCardImage(path, url, size, view);
    }

    private static Uri toUri(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        if (address.startsWith("/")) {
            return Uri.fromFile(new File(address));
        }
        return Uri.parse(address);
    }
}
