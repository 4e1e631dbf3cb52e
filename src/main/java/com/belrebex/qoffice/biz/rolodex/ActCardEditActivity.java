/*
 * Edits or creates a business card as a form of typed, repeatable rows in six groups, indexed 0 to
 * 5, whose labels and keys come from parallel string arrays, with a card image that moves in
 * parallax as the form scrolls. onCreate loads the card by id and chooses edit mode only when the
 * stored card has content, then builds the rows either from the stored items or as an empty
 * template. Every row edit re-runs updateSaveEnabled, and saving collects the rows through
 * buildEditInfo, optionally uploads a new head image first, uploads the card, writes the result to
 * the local repository and finishes. Picker screens and the image crop return through
 * onActivityResult, while the ObservableScrollView callbacks and ScrollHandler share scrollState,
 * headOffset and headHeight to place the image.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.BitmapUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BCardInfo;
import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.core.util.CameraHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRemoteService;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRepository;
import com.belrebex.qoffice.biz.rolodex.entity.RolodexEditInfo;
import com.belrebex.qoffice.biz.rolodex.model.UploadStatus;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.belrebex.qoffice.biz.rolodex.util.CardUtil;
import com.belrebex.qoffice.biz.rolodex.widget.ObservableScrollView;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with the ObservableScrollView in initScrollView, so onScrollChanged,
 * onDownMotionEvent, onUpOrCancelMotionEvent and onTouchMove receive the form's scroll and touch
 * events.
 */
public class ActCardEditActivity extends SwipeBackActivity implements ObservableScrollView.ScrollCallbacks{


    private LayoutInflater inflater;
    private Resources resources;
    private EditText  nameEdit,remarkEdit;
    private SimpleDraweeView cardPicView;
    private Button deleteButton;
    private RolodexInfoVo cardInfo;
    /**
     * Maps stored item keys to display labels; it is built only in fillEditData, so it stays null
     * in create mode, where loadItemRows is never called.
     */
    private Map<String, String> keyLabelMap;
    /**
     * Result codes, not request codes: EDIT is set with a card_id extra after a successful edit,
     * FINISH after a delete, for the caller of startActivityForResult.
     */
    public static final int EDIT = 201;
    public static final int FINISH = 200;
    /**
     * Intent extra naming the local BCard id the form was opened for; startActivityForEdit writes
     * it and onCreate reads it into inputId.
     */
    public static final String INPUT = "input";

    private RolodexRepository rolodexDao;

    private RolodexRemoteService rolodexService;

    private TextView saveButton, timeView;
    /**
     * The label TextView whose type picker is open; onActivityResult writes the chosen label into
     * it when request 11 returns.
     */
    private View pendingTextView = null;
    /**
     * One list of row views per group, indexed like the group arrays; buildEditInfo and
     * updateSaveEnabled read rows only from here, so a row added to a layout must also be added to
     * its group, and removed from both together.
     */
    private ArrayList<ArrayList<View>> itemViewGroups;
    /**
     * Stored card content, used only to pick the mode: empty content opens the create form even
     * when the card exists.
     */
    private String content;
    private ObservableScrollView scrollView;
    private View placeholderView;
    private ScrollHandler scrollHandler = new ScrollHandler();
    /**
     * headHeight is the image height and scrollRange the largest scrollY, both set on each layout
     * pass; scrollState is 0 while the image scrolls with the form, 1 once the placeholder has
     * scrolled past the image height, and 2 after scrolling back up from state 1; headOffset is
     * the topOffset kept as the reference for states 1 and 2.
     */
    private int headHeight, scrollRange, headOffset = 0, scrollState = 0;
    /**
     * Destination file for the crop started by request 123; the request 10003 branch reads it and
     * then clears it.
     */
    private Uri photoUri;


    /**
     * Opens the form for an existing card; the caller gets EDIT or FINISH back as the result code.
     */
    public static void startActivityForResult(Activity context, String cardId, int requestCode) {
        Intent intent = new Intent(context, ActCardEditActivity.class);
        intent.putExtra("mId", cardId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens an empty create form with the isAni flag set; no card id is passed, so editMode stays
     * false.
     */
    public static void startActivityAni(Activity context) {
        Intent intent = new Intent(context, ActCardEditActivity.class);
        intent.putExtra("isAni", true);
        context.startActivity(intent);
    }

    /**
     * Opens a create form showing the image of a local BCard record; it is not started for a
     * result.
     */
    public static void startActivityForEdit(Activity activity, String inputId) {
        Intent intent = new Intent(activity, ActCardEditActivity.class);
        intent.putExtra("input", inputId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window instead of resizing the layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rolodexDao = DbManager.getInstance().getRolodexRepository();
        String cardId = getIntent().getStringExtra("mId");
        aniEnabled = getIntent().getBooleanExtra("isAni", false);
        // Edit mode needs both a stored card and non-empty content; with no id, an unknown id or
        // empty content editMode stays false, though cardInfo may still be set.
        if (!TextUtils.isEmpty(cardId)) {
            cardInfo = rolodexDao.getRolodexVoById(cardId);
            if (cardInfo != null) {
                content = cardInfo.getContent();
                if (TextUtils.isEmpty(content)) {
                    editMode = false;
                }else {
                    editMode = true;
                }
            }else {
                editMode = false;
            }
        }
        inputId = getIntent().getStringExtra(INPUT);
        // Order matters: the layout must be set before any findViewById, initViews supplies
        // inflater and resources, and initTitleAndActions finds the name, remark, image and delete
        // views that both form builders use.
        setContentView(R.layout.activity_act_card_input);
        initViews();
        initTitleAndActions();

        if (!editMode) {
            //创建新的名片页面
            fillCreateForm();
        } else {
            fillEditData();
        }
        initScrollView();
        // These watchers get no clear button, so their setVisibility call throws and is caught and
        // they only re-run updateSaveEnabled; they are added after filling, so the stored name
        // does not fire them.
        nameEdit.addTextChangedListener(new TextChangeWatcher(null));
        remarkEdit.addTextChangedListener(new TextChangeWatcher(null));
        // Sets the initial enabled state of the save button once every row exists.
        updateSaveEnabled();

    }

    /**
     * Must run before either form builder, which inflate rows through inflater and read label
     * arrays through resources.
     */
    private void initViews() {
        rolodexService = AppContext.getInstance().getRolodexService();

        inflater = LayoutInflater.from(this);
        resources = getResources();
    }

    /**
     * Adds one row per stored item of group type to layout. Stored groups are 1-based, so group
     * index 0 reads list type 1; each row shows the label mapped from its key through keyLabelMap
     * and the stored value, with its own clear button and watcher.
     */
    private void loadItemRows(LinearLayout layout, int type) {
        // Name and remark are set on every call, once per group, with the same values each time.
        nameEdit.setText(cardInfo.getName());
        remarkEdit.setText(cardInfo.getRemarks());
        List<RolodexItemVo> itemList = cardInfo.getListByType(type + 1);
        if (itemList == null || itemList.size() == 0) {
            return;
        }
        for (RolodexItemVo vo : itemList) {
            String key = vo.getKey();
            String value = vo.getValue();
            View view = inflater.inflate(R.layout.item_add_item, null);
            TextView typeView = (TextView) view.findViewById(R.id.tv_name);
            EditText valueView = (EditText) view.findViewById(R.id.tv_value);
            ImageView mClearBtn = (ImageView) view.findViewById(R.id.mClearBtn);
            mClearBtn.setVisibility(View.GONE);
            mClearBtn.setOnClickListener(new RemoveItemClickListener(layout, type, view));
            // The watcher is attached before setText, so setting a non-empty stored value makes
            // the clear button visible.
            valueView.addTextChangedListener(new TextChangeWatcher(mClearBtn));

            setInputTypeFor(type, valueView);

            final String[] strings = getMyStringArray(type);

            String name = keyLabelMap.get(key);
            typeView.setText(name);
            valueView.setText(value);
            // Rows of group index 2, stored as list type 3, get no type picker here; rows of other
            // groups open ActSelectTypeActivity with the group's labels.
            if (type + 1 != 3) {
                typeView.setOnClickListener(new TypeClickListener(typeView, strings));
            }
            itemViewGroups.get(type).add(view);
            layout.addView(view);
        }
    }
    private String headImagePath = null; // 待上传的本地头像图片路径
    /**
     * Set when a save starts and cleared only when everything is empty or an upload fails, so a
     * second tap during an upload shows a toast instead of sending again.
     */
    private boolean submitting = false;
    boolean editMode = false;
    private boolean aniEnabled = false;
    /**
     * Collects the company rows added three at a time by AddItemClickListener.
     */
    private ArrayList<View> addedViews = new ArrayList<>();

    /**
     * Builds the edit form: a header per group from input_item, the stored rows under each, and
     * the card image when the card has both a head image path and an address.
     */
    private void fillEditData() {

        cardPicView.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        final String[] keys = getResources().getStringArray(R.array.rolodex_info_key);
        final String[] values = getResources().getStringArray(R.array.rolodex_info_values);
        keyLabelMap = new HashMap<>();

        // Assumes rolodex_info_key and rolodex_info_values have the same length and order; the key
        // at index i shows the label at index i.
        for (int i = 0; i < keys.length; i++) {
            keyLabelMap.put(keys[i], values[i]);
        }
        LinearLayout linerLayout = (LinearLayout) findViewById(R.id.phone);
        itemViewGroups = new ArrayList<>();
        String[] types = resources.getStringArray(R.array.input_item);
        for (int i = 0; i < types.length; i++) {
            View view = inflater.inflate(R.layout.item_add_layout, null);

            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
            TextView textView = (TextView) view.findViewById(R.id.tv_item_name);
            LinearLayout addItem = (LinearLayout) view.findViewById(R.id.add_phone);
            textView.setText(types[i]);
            // In edit mode the add action sits on each group's add_phone view; the create form
            // puts it on the group title instead.
            addItem.setOnClickListener(new AddItemClickListener(layout, i));
            linerLayout.addView(view);
            itemViewGroups.add(new ArrayList<View>());
            loadItemRows(layout, i);
        }
        String imageUrl = cardInfo == null ? "" : cardInfo.getHeadImagePath();
        String path = cardInfo == null ? "" : cardInfo.getAddress();
        // The image view is hidden unless both values are non-empty.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(path)) {
            cardPicView.setVisibility(View.GONE);
        } else {
            CardUtil.loadImage(imageUrl,cardPicView);
        }

    }

    /**
     * Clears the local BCard record the new card was created from. Records marked upload_succeed
     * or identified_failed are deleted only after requestBCardDetail succeeds, upload_failed
     * records are deleted at once, and any other status, or no inputId, leaves the record in
     * place.
     */
    public void finishInput() {

        if (inputId != null) {
            BCardInfo bCardInfo = DbManager.getInstance().getRolodexRepository().getBCardById(inputId);
            if (bCardInfo != null && (bCardInfo.getStatus().equals(UploadStatus.upload_succeed.toString()) || bCardInfo.getStatus().equals(UploadStatus.identified_failed.toString()))) {
                final BCardInfo finalBCardInfo = bCardInfo;

                rolodexService.requestBCardDetail(bCardInfo.getCardId(), new DataCallback<String>(this) {
                    @Override
                    public void onDataSuccess(String data) {
                        // The detail response is not read; success alone triggers the local
                        // delete.
                        finishDelete(data);
                    }

                    public void finishDelete(String result) {
                        rolodexDao.deleteBCard(finalBCardInfo);
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        ToastUtils.show(ActCardEditActivity.this, getString(R.string.delete_failure));
                    }
                });

            } else if (bCardInfo != null && bCardInfo.getStatus().equals(UploadStatus.upload_failed.toString())) {
                DbManager.getInstance().getRolodexRepository().deleteBCard(bCardInfo);
            }
        }
    }

    /**
     * Requires a non-blank trimmed name and at least one non-blank phone row; each check rebuilds
     * the edit info from the current rows and shows a toast on failure.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(buildEditInfo().getName())) {
            ToastUtils.show(this, getString(R.string.rolodex_edit_no_name));
            return false;
        } else if (buildEditInfo().getPhones() == null || buildEditInfo().getPhones().size() <= 0) {
            ToastUtils.show(this, getString(R.string.rolodex_edit_no_phone));
            return false;
        }
        return true;
    }

    /**
     * Sets the title by mode, wires the save and delete buttons, and finds the name, remark, time
     * and image views that the form builders read later.
     */
    private void initTitleAndActions() {
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        if (editMode) {
            tvTitle.setText(R.string.edit_create);
        } else {
            tvTitle.setText(R.string.card_create);
        }
        initBack();
        saveButton = (TextView) findViewById(R.id.btnRight);
        saveButton.setText(R.string.card_input_save);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ActCardEditActivity.this, "namecard_edit_save");
                // Validation runs before the submitting guard, so an invalid form never sets
                // submitting.
                if (validateInput()) {
                    if (submitting) {
                        ToastUtils.show(ActCardEditActivity.this, getString(R.string.card_upload));
                        return;
                    } else {
                        submitting = true;
                    }
                    // An empty card id marks the create path for the uploads; edit mode sends the
                    // stored id.
                    final String cardId = editMode ? cardInfo.getCardId() : "";


                    // updateSaveEnabled returns true only when name, remark and every row are
                    // empty; then nothing is uploaded, submitting is reset and a toast is shown.
                    if (updateSaveEnabled()) {
                        Toast.makeText(ActCardEditActivity.this, R.string.can_not_be_empty, Toast.LENGTH_LONG).show();
                        submitting = false;
                    } else {
                        // Without a new image, edit mode re-sends the stored head address and
                        // create mode sends an empty one.
                        final String headAddress = editMode ? cardInfo.getHeadAddress() : "";
                        if (headImagePath != null) {
                            //如果有头像上传头像
                            rolodexService.updateRolodex(cardId, CardUtil.createUploadFile(ActCardEditActivity.this, headImagePath), new CommonCallback<String>() {
                                @Override
                                public void onSuccess(String headImageUrl) {

                                    rolodexService.uploadBCard(cardId, headImageUrl, buildEditInfo(), new CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String id) {
                                            ToastUtils.show(ActCardEditActivity.this, getString(R.string.save_success));
                                            // Edit branch: stores the returned id as the head
                                            // address, writes the new content into cardInfo,
                                            // rebuilds the record from that JSON and saves it,
                                            // then returns EDIT with the card id.
                                            if (editMode) {
                                                cardInfo.setHeadAddress(id);
                                                cardInfo.setContent(buildEditInfo().getContent());
                                                rolodexDao.saveRolodexInfo(rolodexDao.fillRolodexFromJson(cardInfo.getContent(),cardInfo.RolodexInfoFromDb()));
                                                Intent intent = new Intent();
                                                intent.putExtra("card_id", cardInfo.getCardId());
                                                setResult(EDIT, intent);
                                            }else {
                                                // Create branch: the returned id is passed as both
                                                // the first and second argument of buildCardRecord;
                                                // then the source BCard is cleared and the new card
                                                // opened before finishing.
                                                CardRecord card = CardUtil.buildCardRecord(id, id, buildEditInfo().getContent());
                                                rolodexDao.saveRolodexInfo(card);
                                                finishInput();
                                                aniEnabled = false;
                                                RolodexInfoActivity.startActivity(ActCardEditActivity.this,card);
                                            }
                                            finish();
                                        }

                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {
                                            if (ex instanceof UnknownHostException) {
                                                ToastUtils.show(ActCardEditActivity.this, getString(R.string.no_network));
                                            } else {
                                                ToastUtils.show(ActCardEditActivity.this, getString(R.string.disk_upload_error));
                                            }
                                            submitting = false;
                                        }

                                        @Override
                                        public void onCancelled(CancelledException cex) {

                                        }

                                        @Override
                                        public void onFinished() {

                                        }
                                    });

                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    if (ex instanceof UnknownHostException) {
                                        ToastUtils.show(ActCardEditActivity.this, getString(R.string.no_network));
                                    } else {
                                        ToastUtils.show(ActCardEditActivity.this, getString(R.string.disk_upload_error));
                                    }
                                    submitting = false;
                                }

                                @Override
                                public void onCancelled(CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });

                        } else {
                            //headAddress 在编辑模式下为现在的headAddress
                            rolodexService.uploadBCard(cardId, headAddress, buildEditInfo(), new CommonCallback<String>() {
                                @Override
                                public void onSuccess(String id) {
                                    ToastUtils.show(ActCardEditActivity.this, getString(R.string.save_success));
                                    // Same flow as the image path, except that edit mode keeps its
                                    // current head address and create mode passes headAddress as
                                    // the second argument of buildCardRecord.
                                    if (editMode) {
                                        cardInfo.setContent(buildEditInfo().getContent());
                                        rolodexDao.saveRolodexInfo(rolodexDao.fillRolodexFromJson(cardInfo.getContent(),cardInfo.RolodexInfoFromDb()));
                                        Intent intent = new Intent();
                                        intent.putExtra("card_id", cardInfo.getCardId());
                                        setResult(EDIT, intent);
                                    }else {
                                        finishInput();
                                        CardRecord card = CardUtil.buildCardRecord(id, headAddress, buildEditInfo().getContent());
                                        rolodexDao.saveRolodexInfo(card);
                                        aniEnabled = false;
                                        RolodexInfoActivity.startActivity(ActCardEditActivity.this,card);
                                    }
                                    finish();
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    if (ex instanceof UnknownHostException) {
                                        ToastUtils.show(ActCardEditActivity.this, getString(R.string.no_network));
                                    } else {
                                        ToastUtils.show(ActCardEditActivity.this, getString(R.string.disk_upload_error));
                                    }
                                    submitting = false;
                                }

                                @Override
                                public void onCancelled(CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });

                        }

                    }
                }
            }
        });
        timeView = (TextView) findViewById(R.id.time);
        nameEdit = (EditText) findViewById(R.id.name);

        remarkEdit = (EditText) findViewById(R.id.remark);
        if (editMode) {
            timeView.setVisibility(View.VISIBLE);
            String time = cardInfo.getCreateDate();
            // A creation date longer than ten characters is cut to its first ten; shorter values
            // are shown whole.
            if (time != null && time.length() > 10) {
                time = time.substring(0, 10);
            }
            timeView.setText(getString(R.string.rolodex_creat) + time);
        } else {
            timeView.setVisibility(View.GONE);
        }

        cardPicView = (SimpleDraweeView) findViewById(R.id.card_pic);

        deleteButton = (Button) findViewById(R.id.del_card);
        // The delete button is visible only in edit mode; fillCreateForm hides it.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Exit(ActCardEditActivity.this);
            }
        });
    }


    /**
     * Returns true and disables save only when the trimmed name, the untrimmed remark and every
     * row's trimmed value are all empty; any filled field enables save and returns false. A remark
     * of only spaces therefore counts as filled.
     */
    private boolean updateSaveEnabled() {
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim()) &&
                TextUtils.isEmpty(remarkEdit.getText().toString()) ) {
            int i, j;
            for (i = 0; i < itemViewGroups.size(); i++) {
                ArrayList<View> view = new ArrayList<>();
                view = itemViewGroups.get(i);
                for (j = 0; j < view.size(); j++) {
                    RelativeLayout relativeLayout = (RelativeLayout) view.get(j);
                    EditText editText = (EditText) relativeLayout.findViewById(R.id.tv_value);
                    String value = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(value)) {
                        saveButton.setEnabled(true);
                        return false;
                    }
                }
            }
            saveButton.setEnabled(false);
            return true;
        }
        saveButton.setEnabled(true);
        return false;
    }

    /**
     * Deletes the open card: asks the service for the card detail and only on success removes the
     * local record, returns FINISH, notifies the data change and finishes; without cardInfo
     * nothing happens.
     */
    public void Exit(Context context) {
        if(cardInfo != null) {
            final CardRecord record = cardInfo.RolodexInfoFromDb();
            rolodexService.requestBCardDetail(cardInfo.getCardId(), new DataCallback<String>(this) {
                @Override
                public void onDataSuccess(String data) {
                    finishDelete(data);
                }

                public void finishDelete(String result) {
                    ToastUtils.show(ActCardEditActivity.this, getString(R.string.delete_success));
                    rolodexDao.deleteRolodex(record);
                    Intent intent = new Intent();
                    setResult(FINISH, intent);
                    CardUtil.notifyDataChanged(1);
                    finish();
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    ToastUtils.show(ActCardEditActivity.this, getString(R.string.delete_failure));
                }
            });
        }
    }

    private String inputId;

    //创建一个图片的空白模板
    private void  fillCreateForm() {
        // Create form: hides delete, builds a header per group with the add action on its title,
        // and starts the phone and email groups, indexes 0 and 1, with one empty row each.
        deleteButton.setVisibility(View.GONE);
        LinearLayout linerLayout = (LinearLayout) findViewById(R.id.phone);
        itemViewGroups = new ArrayList<>();
        String[] types = resources.getStringArray(R.array.input_item);
        for (int i = 0; i < types.length; i++) {
            View view = inflater.inflate(R.layout.item_add_layout, null);

            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);

            final TextView textView = (TextView) view.findViewById(R.id.tv_item_name);
            textView.setText(types[i]);
            textView.setOnClickListener(new AddItemClickListener(layout, i));
            linerLayout.addView(view);
            itemViewGroups.add(new ArrayList<View>());
            if (i == 0 || i == 1) {
                addItemRow(i, layout);
            }
        }

        // With an inputId the image comes from that BCard record; the record must exist, as its
        // fields are read without a check.
        if (inputId != null) {
            BCardInfo card = rolodexDao.getBCardById(inputId);
           CardUtil.loadCardImage(card.getImageUrl(),card.getPath(), "/0/" ,cardPicView);
        }else {
            cardPicView.setVisibility(View.GONE);
        }

    }

    /**
     * Adds one empty row to group type labelled with the group's first label; its clear button
     * removes it, its watcher tracks the save state, and its label opens the type picker.
     */
    private void addItemRow( int type, LinearLayout layout) {
        View view = inflater.inflate(R.layout.item_add_item, null);

        final TextView typeView = (TextView) view.findViewById(R.id.tv_name);
        EditText valueView = (EditText) view.findViewById(R.id.tv_value);
        setInputTypeFor(type, valueView);

        ImageView mClearBtn = (ImageView) view.findViewById(R.id.mClearBtn);
        mClearBtn.setVisibility(View.GONE);
        mClearBtn.setOnClickListener(new RemoveItemClickListener(layout, type, view));
        valueView.addTextChangedListener(new TextChangeWatcher(mClearBtn));

        final String[] strings = getMyStringArray(type);
        typeView.setText(strings[0]);
        typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered so onActivityResult knows which label to replace; only the most
                // recently opened picker is tracked.
                pendingTextView = v;
                Intent intent = new Intent(ActCardEditActivity.this, ActSelectTypeActivity.class);
                intent.putExtra("strings", strings);
                intent.putExtra("current", typeView.getText());
                startActivityForResult(intent, 11);
            }
        });
        itemViewGroups.get(type).add(view);
        layout.addView(view);
    }

    /**
     * Opens the type picker for one row label, with the same effect as the inline listener in
     * addItemRow; used by rows built in loadItemRows and AddItemClickListener.
     */
    class TypeClickListener implements View.OnClickListener {

        private TextView label;
        private String[] strings;

        TypeClickListener(TextView label, String[] strings) {
            this.label = label;
            this.strings = strings;
        }

        @Override
        public void onClick(View v) {
            pendingTextView = v;
            Intent intent = new Intent(ActCardEditActivity.this, ActSelectTypeActivity.class);
            intent.putExtra("current", label.getText());
            intent.putExtra("strings", strings);
            startActivityForResult(intent, 11);
        }
    }


    /**
     * Adds rows to one group when its add control is tapped; subViews is re-read from
     * itemViewGroups on every click, so it matches the group's current rows.
     */
    class AddItemClickListener implements View.OnClickListener {
        private int type;
        private LinearLayout layout;
        private ArrayList<View> subViews;

        AddItemClickListener(LinearLayout layout, int type) {
            this.layout = layout;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            subViews = itemViewGroups.get(type);
            // 公司类型一次添加三行，仅当最近三行中有已填写的内容或尚无行时
            if (type == 2) {
                boolean flag = false;
                if (subViews.size() > 0) {
                    View lastView = subViews.get(subViews.size() - 1);
                    EditText editText = null;
                    int i = 1;
                    // Checks at most the last three rows, walking back from the end: with five
                    // rows it reads indices 4, 3 and 2, with two rows only 1 and 0, and one
                    // non-empty value sets flag.
                    while (subViews.size() - i >= 0 && i != 4) {
                        View view = subViews.get(subViews.size() - i);
                        editText = (EditText) view.findViewById(R.id.tv_value);
                        if (!TextUtils.isEmpty(editText.getText().toString()))
                            flag = true;
                        i++;
                    }
                }

                // The three new rows take labels 0, 1 and 2 of the company array, so that array
                // needs at least three entries.
                if (flag || subViews.size() == 0) for (int i = 0; i < 3; i++) {
                    View view = inflater.inflate(R.layout.item_add_item, null);
                    TextView typeView = (TextView) view.findViewById(R.id.tv_name);
                    EditText valueView = (EditText) view.findViewById(R.id.tv_value);
                    ImageView mClearBtn = (ImageView) view.findViewById(R.id.mClearBtn);
                    mClearBtn.setVisibility(View.GONE);
                    mClearBtn.setOnClickListener(new RemoveItemClickListener(layout, type, view));
                    valueView.addTextChangedListener(new TextChangeWatcher(mClearBtn));

                    setInputTypeFor(type, valueView);

                    final String[] strings = getMyStringArray(type);
                    typeView.setText(strings[i]);
                    typeView.setOnClickListener(new TypeClickListener(typeView, strings));
                    subViews.add(view);
                    addedViews.add(view);
                    layout.addView(view);
                }
            } else {
                // Any other group gets one row with its first label, and focus moves to the new
                // value field.
                View view = inflater.inflate(R.layout.item_add_item, null);
                TextView typeView = (TextView) view.findViewById(R.id.tv_name);
                EditText valueView = (EditText) view.findViewById(R.id.tv_value);
                ImageView mClearBtn = (ImageView) view.findViewById(R.id.mClearBtn);
                mClearBtn.setVisibility(View.GONE);
                mClearBtn.setOnClickListener(new RemoveItemClickListener(layout, type, view));
                valueView.addTextChangedListener(new TextChangeWatcher(mClearBtn));

                setInputTypeFor(type, valueView);

                final String[] strings = getMyStringArray(type);
                typeView.setText(strings[0]);
                typeView.setOnClickListener(new TypeClickListener(typeView, strings));
                valueView.setFocusable(true);
                valueView.setFocusableInTouchMode(true);
                valueView.requestFocus();
                subViews.add(view);
                layout.addView(view);
            }
        }
    }


    /**
     * Removes its row from both the layout and the group list, then rechecks the save state, since
     * the row no longer counts.
     */
    class RemoveItemClickListener implements View.OnClickListener {
        private int type;
        private LinearLayout layout;
        private View view;

        RemoveItemClickListener(LinearLayout layout, int type, View view) {
            this.layout = layout;
            this.type = type;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            layout.removeView(view);
            itemViewGroups.get(type).remove(view);
            updateSaveEnabled();
        }
    }


    /**
     * Shows a row's clear button while its value is non-empty and re-runs updateSaveEnabled on
     * every change.
     */
    class TextChangeWatcher implements TextWatcher {

        ImageView mClearBtn;

        TextChangeWatcher(ImageView mClearBtn) {
            this.mClearBtn = mClearBtn;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            try {
                // With a null button, as for name and remark, the call throws and the catch skips
                // it.
                if (text.length() > 0) {
                    mClearBtn.setVisibility(View.VISIBLE);
                } else
                    mClearBtn.setVisibility(View.GONE);
            } catch (Exception e) {
            }
            updateSaveEnabled();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Group 0 gets a numeric keyboard, group 1 an email keyboard, and every other group plain
     * text.
     */
    private void setInputTypeFor(int type, EditText editText) {
        switch (type) {
            case 0:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            default:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Returns the display labels for a group, or null for an index outside 0 to 5; the order must
     * match getMyKeyArray, since buildItem pairs them by position.
     */
    public String[] getMyStringArray(int type) {
        String[] labels = null;
        switch (type) {
            case 0: {
                labels = resources.getStringArray(R.array.phone);
                break;
            }

            case 1: {
                labels = resources.getStringArray(R.array.email);
                break;
            }

            case 2: {
                labels = resources.getStringArray(R.array.company);
                break;
            }

            case 3: {
                labels = resources.getStringArray(R.array.address);
                break;
            }

            case 4: {
                labels = resources.getStringArray(R.array.url);
                break;
            }

            case 5: {
                labels = resources.getStringArray(R.array.social);
                break;
            }
        }
        return labels;
    }

    /**
     * Stored keys for a group, parallel by position to getMyStringArray; null for an index outside
     * 0 to 5.
     */
    public String[] getMyKeyArray(int type) {
        String[] keys = null;
        switch (type) {
            case 0: {
                keys = resources.getStringArray(R.array.phone_key);
                break;
            }

            case 1: {
                keys = resources.getStringArray(R.array.email_key);
                break;
            }

            case 2: {
                keys = resources.getStringArray(R.array.company_key);
                break;
            }

            case 3: {
                keys = resources.getStringArray(R.array.address_key);
                break;
            }

            case 4: {
                keys = resources.getStringArray(R.array.url_key);
                break;
            }

            case 5: {
                keys = resources.getStringArray(R.array.social_key);
                break;
            }
        }
        return keys;
    }

    /**
     * Maps a group index to a fixed group name; null for an index outside 0 to 5.
     */
    public String getKey(int type) {
        String key = null;
        switch (type) {
            case 0: {
                key = "phone";
                break;
            }

            case 1: {
                key = "email";
                break;
            }

            case 2: {
                key = "company";
                break;
            }

            case 3: {
                key = "address";
                break;
            }

            case 4: {
                key = "url";
                break;
            }

            case 5: {
                key = "social";
                break;
            }
        }
        return key;
    }

    /**
     * Collects the form into a new RolodexEditInfo: the trimmed name and remark, and for each
     * group only the rows whose trimmed value is non-empty. Groups are stored 1-based, so rows of
     * index 0 go to setItems(1, ...), and a group with no filled rows is still set, with an empty
     * list.
     */
    private RolodexEditInfo buildEditInfo() {
        RolodexEditInfo ri = new RolodexEditInfo();
        String name = nameEdit.getText().toString().trim();
        ri.setName(name);
        String remark = remarkEdit.getText().toString().trim();
        ri.setRemark(remark);
        ArrayList<View> tempViews = new ArrayList<>();
        for (int i = 0; i < itemViewGroups.size(); i++) {
            tempViews = itemViewGroups.get(i);
            List<RolodexItemVo> itemInfos = new ArrayList();
            for (int j = 0; j < tempViews.size(); j++) {
                RelativeLayout relativeLayout = (RelativeLayout) tempViews.get(j);
                TextView tvName = (TextView) relativeLayout.findViewById(R.id.tv_name);
                EditText tvValue = (EditText) relativeLayout.findViewById(R.id.tv_value);
                if (!TextUtils.isEmpty(tvValue.getText().toString().trim())) {
                    RolodexItemVo item = buildItem(i, tvName.getText().toString(), tvValue.getText().toString().trim());
                    itemInfos.add(item);
                }
            }

            ri.setItems(i + 1, itemInfos);
        }

        return ri;
    }

    /**
     * Finds the label's position among the group's labels and takes the key at the same position,
     * so a label equal to the third label gets the third key plus the value. If no label matches,
     * the item comes back with key and value unset.
     */
    private RolodexItemVo buildItem(int type, String tvName, String value) {
        RolodexItemVo info = new RolodexItemVo();
        String[] strings = getMyStringArray(type);
        String[] keys = getMyKeyArray(type);
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals(tvName)) {
                info.setKey(keys[i]);
                info.setValue(value);
                break;
            }
        }
        return info;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results of requests 123 and 10003 are handled here; the type picker
        // returns its own result code and is handled below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 123: {Uri photo1 = null;
                    // Only the first path is used; the crop writes to a new image file kept in
                    // photoUri.
                    String[] filePaths = data.getStringArrayExtra("bitmapUrls");

                    File file1 = new File(filePaths[0]);
                    photo1 = Uri.fromFile(file1);
                    photoUri = Uri.fromFile(FileUtils.createImageFile(this));
                    CameraHelper.startCrop(this, photo1, photoUri);
                    break;
                }

                case 10003: {
                    if (photoUri != null) {
                        // Compresses the crop output with 800 and 600 as limits; a non-null result
                        // becomes headImagePath, so the next save uploads it, and is shown at once
                        // through Fresco, reusing the old controller.
                        File dstFile=  BitmapUtils.compress(this,photoUri,800,600);
                        photoUri = null;

                        if (dstFile  != null) {
                            headImagePath = dstFile.getPath();
                            Uri uri = Uri.fromFile(new File(dstFile.getPath()));
                            cardPicView.setController(Fresco.newDraweeControllerBuilder()
                                    .setUri(uri)
                                    .setOldController(cardPicView.getController())
                                    .build());
                        }

                    }
                    break;
                }

            }
        }
        switch (requestCode) {
            case 11:
                // The picker returns result code 11 rather than RESULT_OK, with the chosen label
                // under "select".
                if (resultCode == 11) {
                    String typeString = data.getStringExtra("select");
                    if (pendingTextView != null) {
                        ((TextView) pendingTextView).setText(typeString);
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A finger going down sets touching false, so ScrollHandler does not snap the image until up
     * or cancel sets it true again.
     */
    @Override
    public void onDownMotionEvent() {
        scrollHandler.setTouching(false);
    }


    /**
     * Places the image for scroll position scrollY: topOffset is the placeholder's position
     * relative to the visible top, the state machine picks which offset to use, and the image is
     * translated by scrollY plus 70% of it. In state 0 with placeholder top 0, scrollY 100 gives
     * topOffset -100 and translation 100 - 70 = 30, so the image moves at 30% of the scroll speed.
     */
    @Override
    public void onScrollChanged(int scrollY) {
        scrollY = Math.min(scrollRange, scrollY);
        // Each new position restarts the 100 ms timer, so ScrollHandler acts only once the
        // position has stopped changing.
        scrollHandler.postScrollOffset(scrollY);// 防抖动
        int topOffset = placeholderView.getTop() - scrollY;
        switch (scrollState) {
            case 0: {
                // Switches to state 1 once the placeholder has scrolled further up than the image
                // height.
                if (topOffset < -headHeight) {
                    scrollState = 1;
                    headOffset = topOffset;
                }
                break;
            }
            case 1: {
                // In state 1 headOffset follows the scroll downwards; the first move back up
                // switches to state 2.
                if (topOffset > headOffset) {
                    scrollState = 2;
                } else {
                    headOffset = topOffset;
                }
                break;
            }
            case 2: {
                // With headHeight 300 and headOffset -500, scrollY 400 gives topOffset -400 and
                // offset -400 + 500 - 300 = -200, which is above -300, so topOffset becomes -400
                // and the translation is 400 - 280 = 120.
                int offset = topOffset - headOffset - headHeight;
                // Scrolling back up by more than headHeight past headOffset drags headOffset
                // along, holding offset at 0.
                if (offset > 0) {
                    headOffset = topOffset - headHeight;
                    offset = 0;
                }
                // Once the placeholder is below the visible top again, the machine returns to
                // state 0.
                if (topOffset > 0) {
                    scrollState = 0;
                    offset = topOffset;
                }
                if (offset < -headHeight) {
                    scrollState = 1;
                    headOffset = topOffset;
                }
                if (offset > -headHeight) {
                    topOffset = -scrollY;
                } else {
                    topOffset = offset;
                }
                break;
            }
            default:
                topOffset = 0;
                break;
        }
        // View.animate and setTranslationY need this API level or newer; on older devices the
        // image is not moved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Cancels a running snap animation so it does not overwrite the translation set here.
            cardPicView.animate().cancel();
            cardPicView.setTranslationY(scrollY + topOffset * 0.70f);
        }

    }

    @Override
    public void finish() {

        super.finish();
    }

    /**
     * Wires the scroll callbacks and, on every layout pass, replays the current scroll position
     * and re-measures scrollRange, headHeight and the placeholder height.
     */
    private void initScrollView() {
        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        scrollView.setCallbacks(this);
        placeholderView = findViewById(R.id.placeholder);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs before scrollRange is measured, so on the first pass scrollRange is
                        // still 0 and the position is clamped to 0.
                        onScrollChanged(scrollView.getScrollY());
                        // Content height minus visible height, the largest value getScrollY can
                        // reach.
                        scrollRange = scrollView.computeVerticalScrollRange()
                                - scrollView.getHeight();
                        headHeight = cardPicView.getHeight();
                        ViewGroup.LayoutParams params = placeholderView.getLayoutParams();
                        // The placeholder reserves exactly the image's height, so the form starts
                        // below the image while the image itself is translated over it. Set only
                        // when it changes, as setting it asks for another layout pass.
                        if (params.height != cardPicView.getHeight()) {
                            params.height = cardPicView.getHeight();
                            placeholderView.setLayoutParams(params);
                        }
                    }
                });
    }

    /**
     * After the finger lifts, posts the final position so the handler can snap the image once
     * scrolling settles.
     */
    @Override
    public void onUpOrCancelMotionEvent() {
        scrollHandler.setTouching(true);

        scrollHandler.postScrollOffset(scrollView.getScrollY());
    }


    @Override
    public void onTouchMove() {
        // Hides the keyboard on any drag of the form.
        DensityUtil.hideSoftInput(this, nameEdit);
    }

    /**
     * Debounces scroll positions on the main thread and, after 100 ms without a new position,
     * snaps the image in state 2 once no finger is down.
     */
    private class ScrollHandler extends Handler {
        /**
         * MIN_VALUE means nothing is pending, so the first real position always differs and
         * schedules a message.
         */
        private int pendingOffset = Integer.MIN_VALUE;
        /**
         * True after up or cancel, false after down.
         */
        private boolean touching;

        /**
         * An offset equal to the one already pending is ignored, so a run of identical positions
         * does not keep delaying the message.
         */
        public void postScrollOffset(int yOffset) {
            if (pendingOffset != yOffset) {
                removeMessages(0);
                sendEmptyMessageDelayed(0, 100L);
                pendingOffset = yOffset;
            }
        }


        public void setTouching(boolean touching) {
            this.touching = touching;
        }

        @Override
        public void handleMessage(Message msg) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (2 == scrollState && touching) {
                    int lastOffset;
                    // With headHeight 300, pendingOffset 400 and translation 120: 400 - 120 = 280
                    // is above 150, so the state becomes 1 and lastOffset = max(100, placeholder
                    // top 0) = 100; headOffset becomes 0 - 300 - 100 = -400 and the image animates
                    // to 100.
                    if (pendingOffset - cardPicView.getTranslationY() > headHeight / 2) {
                        scrollState = 1;
                        lastOffset = Math.max(pendingOffset - headHeight, placeholderView.getTop());
                    } else {
                        lastOffset = pendingOffset;
                    }
                    headOffset = placeholderView.getTop() - headHeight - lastOffset;
                    cardPicView.animate().translationY(lastOffset);
                }
                // Reset so the next position, even an equal one, is scheduled again.
                pendingOffset = Integer.MIN_VALUE;
            }
        }
    }
}
