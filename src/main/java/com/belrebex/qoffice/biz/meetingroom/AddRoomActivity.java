/*
 * A form screen for creating or editing a meeting room. Two static entry points launch it for a
 * result: both pass orgId, and the add entry adds setAdmin while the edit entry adds isEdit and a
 * serialized RoomVo. onCreate reads these extras, builds a RoomEditPresenter, seeds the equipment
 * tag view with five default items and, in edit mode, fills the form from the passed room. Tapping
 * right_tv runs submitRoom, which validates the inputs, writes them into the shared room field and
 * calls the presenter. The listener callbacks onEditRoomt and onAddRoomt return the room as the
 * result and close the screen.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.LimitEditText;
import com.belrebex.core.widget.edittext.EditTextLine;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.tagview.FlowLayoutTagView;
import com.belrebex.core.widget.tagview.TagItem;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.contract.AddRoomView;
import com.belrebex.qoffice.biz.meetingroom.contract.RoomEditPresenter;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddRoomActivity extends SwipeBackActivity implements AddRoomView, AddRoomView.AddRoomListener {


    @BindView(R.id.name_et)
    EditTextLine nameEt;
    @BindView(R.id.location_et)
    EditTextLine locationEt;
    @BindView(R.id.seat_et)
    EditTextLine seatEt;
    @BindView(R.id.remark_et)
    LimitEditText remarkEt;
    @BindView(R.id.device_list)
    FlowLayoutTagView deviceList;


    /**
     * The room being built. It is a fresh RoomVo in add mode and the passed extra in edit mode,
     * and submitRoom mutates it in place before handing it to the presenter.
     */
    private RoomVo room;
    private RoomEditPresenter presenter;
    /**
     * Chooses the title and decides whether a high admin's submit goes to editRoom or addRoom.
     */
    private boolean isEdit = false;
    // 是否是管理员添加
    boolean isAdmin = false;
    @BindView(com.belrebex.mail.R.id.title)
    TextView title;

    /**
     * Add mode sends no isEdit extra, so onCreate falls back to false and the form starts empty.
     * setAdmin is echoed back later by onAddRoomt.
     */
    public static void startActivity(Activity activity, long orgId, boolean setAdmin, int requestCode) {
        MobclickAgent.onEvent(activity, "meetingroom_list_add_click");
        EventLogger.logEvent(2595);
        Intent intent = new Intent(activity, AddRoomActivity.class);
        intent.putExtra("setAdmin", setAdmin);
        intent.putExtra("orgId", orgId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Edit mode sends no setAdmin extra, so isAdmin stays false. The RoomVo travels as a
     * Serializable extra and is read back in onCreate.
     */
    public static void startActivityForEdit(Activity activity, long orgId, RoomVo room, int requestCode) {
        MobclickAgent.onEvent(activity, "meetingroom_list_modify_click");
        EventLogger.logEvent(2596);
        Intent intent = new Intent(activity, AddRoomActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("RoomVo", room);
        intent.putExtra("orgId", orgId);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room);
        ButterKnife.bind(this);
        // A missing orgId reaches the presenter as -1.
        long orgId = getIntent().getLongExtra("orgId", -1);
        presenter = new RoomEditPresenter(this, orgId);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        isAdmin = getIntent().getBooleanExtra("setAdmin", false);
        seatEt.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Every default item is shown as a tag. In edit mode, fillForm then marks the saved ones
        // through setSelectMap.
        List<RoomEquipmentItem> equipments = buildDefaultEquipments();
        deviceList.setData(equipments);
        // room must be non-null before submitRoom runs. Edit mode replaces this instance with the
        // one from the intent.
        room = new RoomVo();
        if (isEdit) {
            title.setText(R.string.meeting_room_edit);
            room = (RoomVo) getIntent().getSerializableExtra("RoomVo");
            fillForm(room);
        }
    }

    /**
     * Copies the stored values into the inputs. The cursor is placed after the name, a seat count
     * of 0 is shown as an empty field, and the comma-joined equipment string is split back into
     * tag items; for example "A,B" becomes two items named A and B.
     */
    private void fillForm(RoomVo room) {
        if (!TextUtils.isEmpty(room.getName())) {
            nameEt.getEditText().setText(room.getName());
            nameEt.getEditText().setSelection(room.getName().length());
        }
        locationEt.getEditText().setText(room.getLocation());
        seatEt.getEditText().setText(room.getHoldCounts() == 0 ? "" : String.valueOf(room.getHoldCounts()));
        remarkEt.setContent(TextUtils.isEmpty(room.getRemark()) ? "" : room.getRemark());
        remarkEt.setTolongHint(R.string.meeting_room_remark_to_long);
        String equipments = room.getEquipments();
        if (!TextUtils.isEmpty(equipments)) {
            String[] split = equipments.split(",");
            List<TagItem> items = new ArrayList<>();
            for (String s : split) {
                RoomEquipmentItem roomEquipmentItem = new RoomEquipmentItem();
                roomEquipmentItem.setName(s);
                items.add(roomEquipmentItem);
            }
            deviceList.setSelectMap(items);
        }
    }

    @Override
    public void showError(String msg) {
        toast(msg);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showMsg(String deviceName) {
        toast(deviceName);
    }

    @OnClick({R.id.back, R.id.right_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_tv:
                submitRoom();
                break;
            default:
                break;
        }
    }

    private void submitRoom() {
        // An empty name aborts the submit before anything else is read.
        String name = nameEt.getValidText(true);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String location = locationEt.getValidText(false);
        String seat = seatEt.getValidText(false);
        String remarks = remarkEt.getContent();
        // These early returns happen before any field of room is written, so a rejected submit
        // leaves room unchanged.
        if (remarkEt.checkTooLong(true)) {
            return;
        }
        // An empty seat field means 0. A value that does not fit an int, such as "99999999999",
        // throws even though the field accepts only digits; in that case focus moves to the seat
        // field and the submit stops.
        int holdCounts;
        try {
            holdCounts = TextUtils.isEmpty(seat) ? 0 : Integer.parseInt(seat);
        } catch (NumberFormatException e) {
            seatEt.getEditText().requestFocus();
            return;
        }
        room.setName(name);
        room.setLocation(location);
        room.setRemark(remarks);
        if (TextUtils.isEmpty(seat)) {
            room.setHoldCounts(0);
        } else {
            room.setHoldCounts(holdCounts);
        }
        // Joins the names of the items returned by getData with commas and no trailing comma, so
        // names A, B, C give "A,B,C". An empty or null list gives "".
        List<TagItem> data = deviceList.getData();
        String equipments = "";
        if (!CollectionUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                if (i != data.size() - 1) {
                    equipments += data.get(i).getName() + ",";
                } else {
                    equipments += data.get(i).getName();
                }
            }
        }
        room.setEquipments(equipments);
        // The check uses the account's current org rather than the orgId extra. High admins edit
        // or add directly, while every other account goes through addRoomAdmin, even in edit mode.
        if (AccountManager.getInstance().isHighAdmin(AccountManager.getInstance().getCurrentOrgId(), AccountManager.getInstance().getUid())) {
            if (isEdit) {
                presenter.editRoom(room);
            } else {
                presenter.addRoom(room);
            }
        } else {
            presenter.addRoomAdmin(room);
        }
    }

    /**
     * The five names are returned in this fixed order, and fillForm's selection is matched against
     * these tags.
     */
    private List<RoomEquipmentItem> buildDefaultEquipments() {
        List<RoomEquipmentItem> list = new ArrayList<>();
        RoomEquipmentItem roomEquipmentItem = new RoomEquipmentItem();
        roomEquipmentItem.setName("投影仪");
        list.add(roomEquipmentItem);
        RoomEquipmentItem roomEquipmentItem2 = new RoomEquipmentItem();
        roomEquipmentItem2.setName("话筒");
        list.add(roomEquipmentItem2);
        RoomEquipmentItem roomEquipmentItem3 = new RoomEquipmentItem();
        roomEquipmentItem3.setName("白板");
        list.add(roomEquipmentItem3);
        RoomEquipmentItem roomEquipmentItem4 = new RoomEquipmentItem();
        roomEquipmentItem4.setName("激光笔");
        list.add(roomEquipmentItem4);

        RoomEquipmentItem roomEquipmentItem5 = new RoomEquipmentItem();
        roomEquipmentItem5.setName("转接头");
        list.add(roomEquipmentItem5);

        return list;
    }

    @Override
    public void onEditRoomt(RoomVo room) {
        Intent intent = new Intent();
        intent.putExtra("RoomVo", room);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAddRoomt(RoomVo room) {
        Intent intent = new Intent();
        intent.putExtra("RoomVo", room);
        intent.putExtra("setAdmin", isAdmin);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A minimal TagItem whose only data is its name. Both the defaults and the items restored from
     * a saved string use this type.
     */
    class RoomEquipmentItem implements TagItem {
        private String name;

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }


}
