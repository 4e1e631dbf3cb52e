package com.belrebex.qoffice.biz.rolodex.entity;

import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A card as it is edited and sent: the name, the remark and six item groups. Its content is the
 * JSON that CardRecord.content holds and that card/saveCard receives, keyed as
 * R.array.rolodex_info_sort: {"name":..,"phone":[{"workMobile":"138.."}],"email":[..],
 * "company":[{"org":..},{"title":..}],"address":[..],"url":[..],"social":[..],"remark":..}.
 */
public class RolodexEditInfo {

    /** The content keys by item type: 1 phone, 2 email, 3 company, 4 address, 5 url, 6 social. */
    public static final String[] TYPE_KEYS = {"name", "phone", "email", "company", "address", "url", "social", "remark"};

    private String name;
    private String remark;
    private final List<List<RolodexItemVo>> items = new ArrayList<>();

    public RolodexEditInfo() {
        for (int i = 0; i < TYPE_KEYS.length; i++) {
            items.add(new ArrayList<RolodexItemVo>());
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Replaces the group of this type (1..6); null empties it.
     */
    public void setItems(int type, List<RolodexItemVo> list) {
        items.set(type, list == null ? new ArrayList<RolodexItemVo>() : list);
    }

    public List<RolodexItemVo> getPhones() {
        return items.get(1);
    }

    /**
     * The card as content JSON. Items without a key are left out.
     */
    public String getContent() {
        JSONObject object = new JSONObject();
        try {
            object.put(TYPE_KEYS[0], name == null ? "" : name);
            for (int type = 1; type <= 6; type++) {
                JSONArray array = new JSONArray();
                for (RolodexItemVo item : items.get(type)) {
                    if (item != null && item.getKey() != null) {
                        array.put(new JSONObject().put(item.getKey(), item.getValue() == null ? "" : item.getValue()));
                    }
                }
                object.put(TYPE_KEYS[type], array);
            }
            object.put(TYPE_KEYS[7], remark == null ? "" : remark);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }

    /**
     * The body of card/saveCard: the content itself.
     */
    public String toJson() {
        return getContent();
    }
}
