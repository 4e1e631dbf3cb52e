/*
 * Shows and edits the signed-in user's own profile: avatar, display name, phone, virtual phone,
 * gender, birthday and per-organisation details. onCreate binds the views first, then loadUserInfo
 * picks a layout. It shows either a plain editable name row, or MyselfFragment pages fed from the
 * contact manager, with a tab strip when more than one group is returned. Gender and birthday are
 * shown from PrefsStore at once and then refreshed from the personal-info manager; user edits are
 * written to PrefsStore and sent back through saveSexAndBirthday. Avatar changes run from the
 * picker, through the crop step in onActivityResult, to uploadAvatar, and each avatar or name
 * change posts EventHeadChange on EventBus.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.BitmapUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.CameraHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.ViewVisibility;
import com.belrebex.core.eventbus.EventHeadChange;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.DateTimeWheelDialog;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.persondetail.fragment.MyselfFragment;
import com.belrebex.qoffice.biz.persondetail.helper.PersonDetailHelper;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.vote.view.ChooseType;
import com.belrebex.qoffice.biz.vote.view.ChooseTypeListener;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.file.EventLogger;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Profile screen for the current account. It implements OnClickListener for the name row, the
 * right-hand button, and the sex and birthday rows, while the avatar row uses the separate
 * avatarClickListener.
 */
public class MySelfDetailActivity extends SwipeBackActivity implements View.OnClickListener{

    private AvatarImageView avatarImage;
    private TextView virtualPhoneText;
    /**
     * Kept in a field so the item listener created with it can dismiss it.
     */
    private ListDialog listDialog;

    private View nameLayout;
    private View faceLayout;
    private View virtualLayout;
    private ImageView redDot;

    /**
     * Kept in a field so its own confirm listener can dismiss it after the reset starts.
     */
    private ConfirmDialog defaultAvatarDialog;
    private TabLayout tabLayout;
    /**
     * The page currently shown in sin_frame; it is replaced on every tab change, and the
     * R.id.right click reads its orgId and users.
     */
    private MyselfFragment myselfFragment;

    private ChooseType genderPicker;
    /**
     * Destination of the crop step. It is set when the picker returns (request 123) and read and
     * cleared when the crop result arrives (request 10003), so it carries state between two
     * onActivityResult calls.
     */
    private Uri cropUri;

    /**
     * Holds only the latest save call; a sex save followed by a birthday save in the same call
     * leaves just the birthday disposable here.
     */
    private Disposable saveSubscription;
    private Disposable fetchSubscription;
    /**
     * Becomes true on the first avatar-row tap, and the "firstAvatar" pref is then written once
     * per activity instance.
     */
    private boolean avatarClicked = false;


    /**
     * Convenience launcher; no extras are passed, because everything is read from AccountManager
     * and the managers.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MySelfDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initview must run before loadUserInfo and initSexAndBirthday, since both read the fields
        // and views it binds.
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_myself_detail);
        initBack();
        initview();
        loadUserInfo();
        initSexAndBirthday();
    }


    /**
     * Chooses the page layout for the current account. It does nothing without a uid. With
     * enterprises cached, or no org names, it shows the editable name row only. Otherwise it
     * fetches the person detail map and builds either a single page or one tab per usable key. It
     * is also called again after a successful name change.
     */
    private void loadUserInfo() {
        String uid = AccountManager.getInstance().getUid();
        if (TextHelper.isBlankOrNull(uid)){
            return;
        }
        // Loads the avatar by uid, with a coloured placeholder and a default drawable.
        avatarImage.setPlaceholderWithUrl(getResources().getColor(com.belrebex.uban.R.color.c_dc), R.drawable.app_pg,AccountManager.getInstance().getUid());
        // Simple mode: the tabs, divider and R.id.right button are hidden, and the name row
        // becomes clickable to open showNameEditDialog.
        if (EnterpriseTypeCache.getInstance().hasEnterprises() || AccountManager.getInstance().getOrgNames() == null
                || AccountManager.getInstance().getOrgNames().size() == 0) {
            tabLayout.setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
            nameLayout.setVisibility(View.VISIBLE);
            ((TextView)findViewById(com.belrebex.uban.R.id.name_text)).setText(AccountManager.getInstance().getUserName());
            nameLayout.setOnClickListener(this);
            findViewById(R.id.right).setVisibility(View.GONE);
        }else {
            nameLayout.setVisibility(View.GONE);
            // The uid string is parsed to a long; the callback replies with a map from a label
            // string to the list of UserVo entries under it.
            AppContext.getInstance().getContactManager().getPersonDetail(Long.valueOf(uid), new DataCallback<Map<String, List<UserVo>>>(this) {
                @Override
                public void onDataSuccess(final Map<String, List<UserVo>> usersMap) {
                    // The reply can arrive after the screen is closed; returning here keeps it
                    // from touching views and the fragment manager.
                    if (isFinished()){
                        return;
                    }
                    // Single-entry map: no tabs are needed and the divider stays visible.
                    if (usersMap != null && usersMap.size() == 1) {
                        tabLayout.setVisibility(View.GONE);
                        findViewById(R.id.line2).setVisibility(View.VISIBLE);
                        List<String> keys = new ArrayList<>();
                        for (String key : usersMap.keySet()) {
                            // A key counts only if it is non-blank and maps to a non-empty list;
                            // with one entry whose list is empty, keys stays empty and no page is
                            // added.
                            if (!TextHelper.isBlankOrNull(key) && usersMap.get(key) != null && usersMap.get(key).size() > 0) {
                                keys.add(key);
                            }
                        }
                        String name = keys.isEmpty() ? null : keys.get(0);
                        List<UserVo> userVos = name != null ? usersMap.get(name) : null;

                        if (userVos != null && userVos.size() > 0) {
                            myselfFragment = MyselfFragment.newInstance();
                            myselfFragment.setUsers(userVos);
                            // commitAllowingStateLoss lets the replace run even if the reply lands
                            // after state was saved, where a plain commit would throw.
                            getSupportFragmentManager().beginTransaction().replace(com.belrebex.uban.R.id.sin_frame, myselfFragment).commitAllowingStateLoss();
                            UserVo vo = userVos.get(0);
                            showVirtualPhone(vo);
                        }

                    } else if (usersMap != null && usersMap.size() > 1) {
                        tabLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.line2).setVisibility(View.GONE);
                        final List<String> keys = new ArrayList<>();
                        for (String key : usersMap.keySet()) {
                            if (!TextHelper.isBlankOrNull(key) && usersMap.get(key) != null && usersMap.get(key).size() > 0) {
                                // keys and the tabs are appended in the same loop, so tab position
                                // i always maps to keys.get(i); onTabSelected relies on this.
                                keys.add(key);
                                TabLayout.Tab tab = tabLayout.newTab();
                                TextView textView = new TextView(MySelfDetailActivity.this);
                                textView.setTextSize(15);
                                textView.setGravity(Gravity.CENTER);
                                textView.setText(key);
                                tab.setCustomView(textView);
                                tabLayout.addTab(tab);
                            }

                        }

                        // Selects and colours the first tab, then shows its users.
                        if (tabLayout.getTabCount() > 0) {
                            tabLayout.getTabAt(0).select();
                            View view = tabLayout.getTabAt(0).getCustomView();
                            if (view != null && view instanceof TextView) {
                                ((TextView) view).setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
                            }
                            List<UserVo> userVos = null;
                            // keys.get(0) matches tab 0 because of the shared append order above.
                            if (keys != null && keys.size() > 0) {
                                userVos = usersMap.get(keys.get(0));
                                if (userVos != null && userVos.size() > 0) {
                                    showVirtualPhone(userVos.get(0));
                                }
                            }
                            // Stores org id and name for every user under the first key through
                            // AccountManager.
                            for (UserVo userVo : userVos) {
                                if (userVo != null) {
                                    AccountManager.getInstance().saveOrgInfo(userVo.orgId,userVo.name);
                                }
                            }
                            myselfFragment = MyselfFragment.newInstance();
                            myselfFragment.setUsers(userVos);
                            getSupportFragmentManager().beginTransaction().replace(com.belrebex.uban.R.id.sin_frame, myselfFragment).commitAllowingStateLoss();
                            // Registered only after the first page is shown, so the initial
                            // select() above does not fire it.
                            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    View view = tab.getCustomView();
                                    if (view != null && view instanceof TextView) {
                                        ((TextView) view).setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
                                    }
                                    // Maps the tab position back to its key, builds a new
                                    // MyselfFragment for those users, and updates the virtual
                                    // phone row from the first user.
                                    List<UserVo> userVos = usersMap.get(keys.get(tab.getPosition()));
                                    myselfFragment = MyselfFragment.newInstance();
                                    myselfFragment.setUsers(userVos);
                                    getSupportFragmentManager().beginTransaction().replace(com.belrebex.uban.R.id.sin_frame, myselfFragment).commitAllowingStateLoss();
                                    if (userVos != null && userVos.size() > 0) {
                                        showVirtualPhone(userVos.get(0));
                                    }
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {
                                    View view = tab.getCustomView();
                                    if (view != null && view instanceof TextView) {
                                        ((TextView) view).setTextColor(getResources().getColor(R.color.text_normal));
                                    }

                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {

                                }
                            });
                        }

                    }
                }
            });
        }
    }

    /**
     * Shows the virtual phone row only when the given user has a non-blank virtualCellPhone; a
     * null user or blank number hides it.
     */
    private void showVirtualPhone(UserVo vo) {
        if (vo != null && !TextHelper.isBlankOrNull(vo.virtualCellPhone)) {
            virtualLayout.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the value into a String for setText.
            virtualPhoneText.setText("" + vo.virtualCellPhone);
        }else {
            virtualLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds views and click listeners and fills the phone number from AccountManager. The red
     * dot's visibility is restored from the key "red_dot_myselfdetail".
     */
    public  void initview(){
        nameLayout = findViewById(com.belrebex.uban.R.id.name_layout);
        faceLayout = findViewById(com.belrebex.uban.R.id.facelayout);
        faceLayout.setOnClickListener(avatarClickListener);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        findViewById(R.id.right).setOnClickListener(this);
        avatarImage = (AvatarImageView) findViewById(R.id.img_avatar);
        ((TextView) findViewById(com.belrebex.uban.R.id.phonenumber)).setText(AccountManager.getInstance().getPhone());

        findViewById(com.belrebex.uban.R.id.sex).setOnClickListener(this);
        findViewById(com.belrebex.uban.R.id.birthday).setOnClickListener(this);
        genderPicker = (ChooseType) findViewById(R.id.choose_Type);

        virtualLayout = findViewById(com.belrebex.uban.R.id.virtual_layout);
        virtualPhoneText = (TextView) findViewById(com.belrebex.uban.R.id.virtual_phone);
        redDot = (ImageView) findViewById(com.belrebex.uban.R.id.red_dot);
        ViewVisibility.restoreVisibility(redDot, "red_dot_myselfdetail");

    }
    /**
     * Builds a preview of the default avatar from the user name with no image, then asks for
     * confirmation before resetting.
     */
    private void showDefaultAvatarDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_default_avatar, null);
        AvatarImageView forDefault = (AvatarImageView) view.findViewById(R.id.default_avatar_pic);
        forDefault.setUserInfo(AccountManager.getInstance().getUserName(), null);

        defaultAvatarDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Without a network the dialog stays open with a toast; it is dismissed only once
                // the reset has been started.
                if (!NetworkUtils.isNetworkConnected(MySelfDetailActivity.this)) {
                    showToast(getString(R.string.net_not_work));
                } else {
                    resetDefaultAvatar();
                    defaultAvatarDialog.dismiss();
                }
            }
        });
        defaultAvatarDialog.setCustomView(view);
        defaultAvatarDialog.show();
    }

    /**
     * Resets the avatar on the server under a progress dialog. On success it evicts the cached
     * image for this uid, reloads it by uid so the default appears, and posts EventHeadChange for
     * other listeners.
     */
    private void resetDefaultAvatar() {
        showProgressDialog(getString(R.string.set_default_avatar));
        MobclickAgent.onEvent(MySelfDetailActivity.this, "userselfpicreset_click");
        AppContext.getInstance().getAvatarManager().resetAvatar(new DataListener<Void>() {
            @Override
            public void onDataReceived(Void result) {
                onDefaultAvatarReset(result);
            }

            public void onDefaultAvatarReset(Void result) {
                hideProgressDialog();
                // Evicting first makes the reload below fetch afresh instead of reusing the old
                // cached image.
                AvatarImageView.evictCache(AccountManager.getInstance().getUid());
                avatarImage.setPlaceholderWithUrl(getResources().getColor(com.belrebex.uban.R.color.c_dc), R.drawable.app_pg,AccountManager.getInstance().getUid());
                EventBus.getDefault().post(new EventHeadChange());
            }

            @Override
            public void onException(int errorCode, String errorMessage) {
                // On failure only the progress dialog is closed; the shown avatar is left as it
                // was.
                hideProgressDialog();
            }
        });
    }
    /**
     * Shows the cached gender and birthday at once, then asks the server for both and overwrites
     * the views and cache with the result.
     */
    private void initSexAndBirthday() {
        // With nothing cached the code is 0, which is passed to toGenderText as "0".
        int sex = PrefsStore.getInstance().getIntOrDefault("SEX2", 0);
        FontIcon sexView = (FontIcon) findViewById(com.belrebex.uban.R.id.sex_text);
        sexView.setText(PersonDetailHelper.toGenderText(sex + ""));
        String birthday = PrefsStore.getInstance().getStringOrDefault("BIRTHDAY", "");
        // The cached birthday is a millisecond timestamp stored as text; a value that does not
        // parse is caught and the row stays empty.
        if (birthday.length() > 0) {
            try {
                ((FontIcon) findViewById(com.belrebex.uban.R.id.birthday_text)).setText(formatBirthday(Long.valueOf(birthday)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        fetchSubscription = AppContext.getInstance().getPersonalInfoManager().getBirthdayAndSex2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String[]>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    public void onBirthdaySexLoaded(String[] data) {
                        // Expects exactly two strings: data[0] is the birthday timestamp and
                        // data[1] the gender code; any other length is ignored.
                        if (data != null && data.length == 2) {
                            String birthday = data[0];
                            String sex = data[1];
                            // "0" marks an unset birthday, so the current text is kept.
                            if (!birthday.equals("0")) {
                                ((FontIcon) findViewById(com.belrebex.uban.R.id.birthday_text)).setText(formatBirthday(Long.valueOf(birthday)));
                            }

                            ((FontIcon) findViewById(com.belrebex.uban.R.id.sex_text)).setText(PersonDetailHelper.toGenderText(sex));
                            // isSave is false, so the server values only refresh PrefsStore and
                            // nothing is written back.
                            saveSexAndBirthday(Integer.valueOf(sex), birthday, false);
                        }
                    }

                    @Override
                    public void onNext(String[] value) {
                        onBirthdaySexLoaded(value);
                    }
                });
    }



    @Override
    protected void onDestroy() {
        // Disposes both pending calls so their observers do not outlive the activity.
        RxUtils.dispose(fetchSubscription);
        RxUtils.dispose(saveSubscription);
        super.onDestroy();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and cropUri then keeps its last value.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Result of the single-picture selector started with request code 123. The first path
            // in "bitmapUrls" is cropped into a new crop file whose Uri is kept in cropUri.
            case 123:
                String[] files = data.getStringArrayExtra("bitmapUrls");
                Uri sourceUri = Uri.fromFile(new File(files[0]));
                cropUri = Uri.fromFile(FileUtils.getCropImageFile(this));
                CameraHelper.startCrop(this, sourceUri, cropUri);
                break;
            // Crop result: the cropped image is scaled with 800 and 600 as bounds into a temp
            // file, then uploaded. cropUri is cleared first so a later result cannot reuse it.
            case 10003:
                if(cropUri!=null){
                    File tempFile = BitmapUtils.scaleToFile(this, cropUri, 800, 600);
                    cropUri = null;
                    if (tempFile != null) {
                        uploadAvatar(tempFile.getPath());
                    }
                }
                break;
            default:
                break;

        }
    }
    /**
     * Uploads the avatar file under a progress dialog, then updates the shown image and posts
     * EventHeadChange. path is final because the callback uses it to show the local file.
     */
    private void uploadAvatar(final String path) {
        showProgressDialog(getString(R.string.uploading));

        MobclickAgent.onEvent(MySelfDetailActivity.this, "userselfpicchange_click");
        AppContext.getInstance().getAvatarManager().uploadAvatar(path, new DataCallback<Void>(this) {
            @Override
            public void onDataSuccess(Void data) {
                onAvatarUploaded(data);
            }

            public void onAvatarUploaded(Void data) {
                hideProgressDialog();
                // If the account has a first-org avatar URL, that URL is shown; otherwise the
                // uploaded local file is shown and the cached image for the uid is evicted.
                String portraitUrl = AccountManager.getInstance().getFirstOrgAvatar();
                Uri uri = null;
                if (TextHelper.isBlankOrNull(portraitUrl)) {
                    uri = Uri.parse("file://" + path);
                    AvatarImageView.evictCache(AccountManager.getInstance().getUid());
                } else {
                    uri = Uri.parse(portraitUrl);
                }
                avatarImage.setImageURI(uri);
                EventBus.getDefault().post(new EventHeadChange());

            }

            @Override
            public void onException(final int errorCode, final String errorMessage) {
                // The base callback runs first, then the progress dialog is closed.
                super.onException(errorCode, errorMessage);
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens a full-screen preview only once the avatar has loaded, passing its URL as both
            // path and url with 600 by 800 as the size.
            case R.id.img_avatar:
                if (avatarImage != null && avatarImage.isLoaded()) {
                    MobclickAgent.onEvent(MySelfDetailActivity.this, "user_selfpic_click");
                    ArrayList<PictureVo> pictureVos = new ArrayList<PictureVo>();
                    PictureVo pictureVo = new PictureVo();
                    pictureVo.setPath(avatarImage.getmUrl());
                    pictureVo.setUrl(avatarImage.getmUrl());
                    pictureVo.setWidth(600);
                    pictureVo.setHeight(800);
                    pictureVos.add(pictureVo);
                    ShowImageActivity.startActivity(this, pictureVos, 0, false, false);
                }
                break;
            case com.belrebex.uban.R.id.back:
                onBackPressed();
                break;
            case com.belrebex.uban.R.id.name_layout:
                showNameEditDialog();
            break;
            // Opens the info-error screen with the current page's orgId and the departmentId of
            // each of its users. With no page shown, orgId stays 0 and the list is empty.
            case R.id.right:
                MobclickAgent.onEvent(this, "contacts_PI_inforwrong_click");
                EventLogger.logEvent(3002);
                long orgId = 0;
                ArrayList<Long> departmentIds = new ArrayList<Long>();
                if (myselfFragment != null) {
                    orgId = myselfFragment.getOrgId();
                    if (myselfFragment.getUsers() != null && myselfFragment.getUsers().size() > 0) {
                        for (int i = 0; i < myselfFragment.getUsers().size(); i++) {
                            departmentIds.add(myselfFragment.getUsers().get(i).departmentId);
                        }

                    }

                }
                InfoErrorActivity.startActivity(this, orgId, departmentIds);
                break;
            // Shows the inline gender picker with male and female. On confirm, the chosen label is
            // shown, its code is cached and sent to the server, and the picker is hidden.
            case com.belrebex.uban.R.id.sex:
                MobclickAgent.onEvent(this, "contacts_PI_sex_click");
                EventLogger.logEvent(3007);
                genderPicker.setVisibility(View.VISIBLE);
                genderPicker.setTitle(getString(R.string.gender));
                genderPicker.setData(new String[]{getString(R.string.male), getString(R.string.female)});
                genderPicker.setPickerListener(new ChooseTypeListener() {
                    @Override
                    public void onChooseType(String gender) {
                        MobclickAgent.onEvent(MySelfDetailActivity.this, "contacts_PI_sex_confirm_click");
                        EventLogger.logEvent(3008);
                        FontIcon sexText = (FontIcon) findViewById(com.belrebex.uban.R.id.sex_text);
                        sexText.setText(gender);
                        // Passes null for birthday, so saveSexAndBirthday saves only the gender.
                        saveSexAndBirthday(PersonDetailHelper.toGenderCode(gender),null,true);
                        genderPicker.setVisibility(View.GONE);
                    }
                });
                break;
            case com.belrebex.uban.R.id.birthday:
                MobclickAgent.onEvent(this, "contacts_PI_birth_click");
                EventLogger.logEvent(3009);
                // Seeds the picker from the shown birthday, or from 1 January 1980 when it is
                // blank.
                Calendar calendar = Calendar.getInstance();
                TextView textBirthday = (TextView) findViewById(com.belrebex.uban.R.id.birthday_text);
                String birthday = textBirthday.getText().toString();
                if (!TextHelper.isBlankOrNull(birthday)) {
                    // Assumes the shown text has the year in chars 0-3, the month in 5-6 and the
                    // day in 8-9. For example, "1990-03-05" gives year 1990, month 3-1=2 (March,
                    // since Calendar months start at 0) and day 5.
                    calendar.set(Calendar.YEAR, Integer.valueOf(birthday.substring(0, 4)));
                    calendar.set(Calendar.MONTH, Integer.valueOf(birthday.substring(5, 7)) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(birthday.substring(8, 10)));
                }else {
                    calendar.set(Calendar.YEAR, 1980);
                    calendar.set(Calendar.MONTH, 0);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                }
                //选择日期，限制限制范围1900~(当前年-15)
                DateTimeWheelDialog dialog2 = new DateTimeWheelDialog(this, "yyyy-MM-dd", new DateTimeWheelDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(String timestamp) {
                        MobclickAgent.onEvent(MySelfDetailActivity.this, "contacts_PI_birth_confirm_click");
                        EventLogger.logEvent(3010);
                        try {

                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, Integer.valueOf(timestamp.substring(0, 4)));
                            calendar.set(Calendar.MONTH, Integer.valueOf(timestamp.substring(5, 7)) - 1);
                            calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(timestamp.substring(8, 10)));
                            // The hour is set to 1 and minutes and seconds stay at now, so a date
                            // is rejected only if it falls after the present moment.
                            calendar.set(Calendar.HOUR_OF_DAY, 1);
                            if (calendar.after(Calendar.getInstance())) {
                                ToastUtils.show(MySelfDetailActivity.this, getString(R.string.birthday_error));
                                return;
                            }
                            // Sex is -1, so only the birthday, as epoch millis, is cached and
                            // sent.
                            saveSexAndBirthday(-1, calendar.getTimeInMillis()+"", true);
                            TextView textBirthday = (TextView) findViewById(com.belrebex.uban.R.id.birthday_text);
                            // Fills birthday_format with the year, month and day substrings of the
                            // picked text, keeping their leading zeros.
                            String format = getString(R.string.birthday_format, timestamp.substring(0, 4), timestamp.substring(5, 7), timestamp.substring(8, 10));
                            textBirthday.setText(format);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, calendar, 1900, Calendar.getInstance().get(Calendar.YEAR)-15);
                dialog2.show();
                break;
        }

    }

    /**
     * Edit dialog for the display name, prefilled with the current name and limited to 10
     * characters by the LengthFilter.
     */
    private void showNameEditDialog() {
        View view = View.inflate(this, R.layout.dialog_create_dialog, null);
        final EditText nameEdit = (EditText) view.findViewById(R.id.create_group_name);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(10);
        nameEdit.setFilters(filters);
        nameEdit.setText(AccountManager.getInstance().getUserName());
        final ConfirmDialog d = new ConfirmDialog(this);
        d.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Trims the name and removes every space. For example, " Li Lei " becomes "LiLei".
                String name = nameEdit.getText().toString().trim().replaceAll(" ", "");
                // The dialog stays open on an empty or invalid name, so the user can correct it;
                // it is dismissed only after both checks pass.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(MySelfDetailActivity.this, R.string.name_not_null);
                    return;
                }

                if (!DensityUtil.isValidName(name)) {
                    showToast(getString(R.string.name_not_good));
                    return;
                }

                d.dismiss();
                AppContext.getInstance().getContactManager().modifyName(name,
                        new DataCallback<Void>(MySelfDetailActivity.this) {
                            @Override
                            public void onDataSuccess(Void data) {
                                onNameModified(data);
                            }

                            // On success, listeners are told through EventHeadChange and
                            // loadUserInfo runs again to refresh the name and pages.
                            public void onNameModified(Void data) {
                                EventBus.getDefault().post(new EventHeadChange());
                                loadUserInfo();
                            }
                        });
            }
        });
        d.setInputMode(true);
        d.setTitle(getString(R.string.modify_name));
        d.setCustomView(view);
        d.show();
    }


    /**
     * Caches gender and/or birthday in PrefsStore, and when isSave is true also sends them to the
     * server on the io scheduler. sex == -1 skips gender, and a null or "0" birthday skips the
     * birthday. For example, (1, null, true) caches and sends only the gender.
     */
    private void saveSexAndBirthday(int sex, String birthday, boolean isSave) {

        if (sex != -1) {
            // putIntNow writes the cache at once, before any server call.
            PrefsStore.getInstance().putIntNow("SEX2", sex);
            if (isSave)
                saveSubscription = AppContext.getInstance().getPersonalInfoManager().setSex(sex)
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
        if (birthday != null && !birthday.equals("0")) {
            PrefsStore.getInstance().putStringNow("BIRTHDAY", birthday);
            if (isSave)
                saveSubscription = AppContext.getInstance().getPersonalInfoManager().setBirthday(Long.valueOf(birthday))
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    /**
     * Turns epoch millis into the birthday_format string with a zero-padded month and day.
     */
    private String formatBirthday(long data) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Long.valueOf(data));
        // Calendar months start at 0, so 1 is added. For example, a timestamp on 5 March gives
        // MONTH 2, which becomes "03", and day 5 becomes "05".
        String format = getString(R.string.birthday_format, c.get(Calendar.YEAR) + "", ((c.get(Calendar.MONTH) + 1) < 10 ? "0" : "") + (c.get(Calendar.MONTH) + 1), (c.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "") + c.get(Calendar.DAY_OF_MONTH));

        return format;

    }

    /**
     * Avatar row handler. If the account has a first-org avatar it blocks changes with a toast. If
     * no avatar has loaded it opens the picker directly; otherwise it offers "change" or "use
     * default".
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!avatarClicked){
                avatarClicked = true;
                PrefsStore.getInstance().putBooleanNow("firstAvatar", avatarClicked);
            }

            // This check runs after the "firstAvatar" flag is set, so the flag is written even
            // when changing is not allowed.
            if (!TextHelper.isBlankOrNull(AccountManager.getInstance().getFirstOrgAvatar())) {
                showToast(getString(R.string.cant_change_avatar));
                return;
            }

            if (!avatarImage.isLoaded()) {
                MobclickAgent.onEvent(MySelfDetailActivity.this, "userselfpic_click");
                EventLogger.logEvent(401);
                // Request code 123 is the code onActivityResult handles to start cropping.
                MultiPictureSelectorActivity.startSingleActivity(MySelfDetailActivity.this, 123);
            } else {
                String[] contentArray = new String[2];
                contentArray[0] = getString(R.string.list_dialog_changeavatar);
                contentArray[1] = getString(R.string.list_dialog_defaultavatar);
                listDialog = new ListDialog(MySelfDetailActivity.this, getString(R.string.list_dialog_title), contentArray,
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The list closes first. Item 0 opens the picker; any other item
                                // opens the default-avatar confirmation.
                                listDialog.dismiss();
                                if (position == 0) {
                                    MobclickAgent.onEvent(MySelfDetailActivity.this, "userselfpic_click");
                                    EventLogger.logEvent(401);
                                    MultiPictureSelectorActivity.startSingleActivity(MySelfDetailActivity.this, 123);
                                } else {
                                    showDefaultAvatarDialog();
                                }
                            }
                        });
                listDialog.show();
            }
        }

    };

}
