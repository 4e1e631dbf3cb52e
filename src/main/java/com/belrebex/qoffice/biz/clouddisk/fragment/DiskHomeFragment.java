/*
 * Shows one cloud-disk directory as a list, or the children of the given item when the tab type is
 * 2, and runs single and batch file operations on it through the shared disk service. onCreate
 * reads the directory, tab type and directory flag from the arguments bundle, and onCreateView
 * wires the bottom edit bar and the adapter before loadFileList fills the adapter asynchronously.
 * The adapter reports row taps, item menu picks and checkbox changes back through its listener
 * methods, and the host activity forwards toolbar actions to onActionClick. Pickers and dialogs
 * started here report back through onActivityResult by request code, which leads to uploads,
 * shares, reloads or local removal of items. Disk refresh events arrive in onEventMainThread and
 * either reload or redraw the list.
 */
package com.belrebex.qoffice.biz.clouddisk.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.volley.NetworkError;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.eventbus.EventDiskRefresh;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.ErrorCodeUtil;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.clouddisk.ChoiceopenFileAppActivity;
import com.belrebex.qoffice.biz.clouddisk.CreateFolderActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskActionHost;
import com.belrebex.qoffice.biz.clouddisk.DiskHomeActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskSelectDirActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.clouddisk.DownloadActivity;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeFormatter;
import com.belrebex.qoffice.biz.clouddisk.manager.DiskFileService;
import com.belrebex.qoffice.biz.clouddisk.manager.DiskFileTransferTask;
import com.belrebex.qoffice.biz.clouddisk.download.adapter.DiskFileAdapter;
import com.belrebex.qoffice.biz.clouddisk.download.adapter.DiskFileItemViewHolder;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.selector.MultiVideoSelectorActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Lint's ValidFragment check is suppressed for the class; the static factories below put all state
 * into the arguments bundle, so it survives when the framework re-creates the fragment.
 */
@SuppressLint("ValidFragment")
public class DiskHomeFragment extends MBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener, DiskHomeActivity.ActionListener,
        DiskFileAdapter.DiskFileActionListener {

    /**
     * Pull-to-refresh container; onRefresh stops its spinner and reloads the listing after a 500
     * ms delay.
     */
    private SwipeRefreshLayout refreshLayout;

    private ListView fileList;

    /**
     * Holds the listed items, edit mode, the checked-item map and the sort order. It is null until
     * onCreateView runs, which is why callbacks and onPause test it before use.
     */
    private DiskFileAdapter fileAdapter;

    /**
     * Set to the host activity in onCreateView and used to build dialogs and data callbacks, so it
     * is null before the view exists.
     */
    private Context context;

    /**
     * Directory being shown. Null means the account's default root, which every caller resolves
     * through AccountManager's default value for the id and an empty string for the path.
     */
    private DiskFileInfoVo currentInfo;

    private DiskFileService diskService;

    /**
     * Bottom bar with select-all, delete, move and download; it is shown when edit mode starts and
     * hidden by exitEditMode or setEditMode(false).
     */
    private LinearLayout editContainer;

    private CheckBox selectAllBox;

    /**
     * Also reused by showUploadDialog; each dialog's click handler dismisses whatever this field
     * holds at that moment.
     */
    private ListDialog shareDialog;

    private ListDialog sortDialog;

    private ListDialog moreDialog;

    /**
     * Each action has a label and a clickable row. updateOperationButtons greys the label and
     * disables the row together, and exitEditMode resets all three to disabled.
     */
    private TextView deleteText;

    private LinearLayout deleteLayout;

    private TextView moveText;

    private LinearLayout moveLayout;

    private TextView downloadText;

    private LinearLayout downloadLayout;

    /**
     * Value 2 lists the children of currentInfo through listChildren; any other value lists by
     * directory id. The boolean factory always sets 3, and onItemClick opens files only when the
     * value is not 3.
     */
    private int tabType;

    /**
     * Set when the share menu item is picked, and read in onActivityResult for request 9999 to
     * share that item with the users picked there.
     */
    private DiskFileInfoVo selectedInfo;//需要转发的文件

    /**
     * Overwritten only when a picture or video picker result reports a manual directory choice;
     * uploadFiles reads it only in that case.
     */
    private String chosenDirId = "";//手动选择保存到的网盘目录

    private String chosenDirPath = "";//手动选择保存到的网盘文件路径

    /**
     * Passed to the adapter. Fragments built by the tab-type factory get false, because getBoolean
     * returns false for a missing key.
     */
    private boolean isDir = false;

    /**
     * Builds a fragment for a given tab type; isDir is not stored, so it reads as false in
     * onCreate.
     */
    public static DiskHomeFragment newInstance(DiskFileInfoVo currentInfoVo, int tabType) {
        DiskHomeFragment fragment = new DiskHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("CURRENTINFOVO", currentInfoVo);
        args.putInt("TAB_TYPE",tabType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fragment that always uses tab type 3 and stores the directory flag under "isDir".
     */
    public static DiskHomeFragment newInstance(DiskFileInfoVo currentInfoVo, boolean isDir) {
        DiskHomeFragment fragment = new DiskHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("CURRENTINFOVO", currentInfoVo);
        args.putInt("TAB_TYPE",3);
        args.putBoolean("isDir",isDir);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Redraws the list on the thread of the looper this handler was bound to when the fragment was
     * built; onEventMainThread posts to it for event types other than 1 and 2.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            fileAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without arguments tabType stays 0, isDir false and currentInfo null, so the fragment
        // lists the default root directory.
        if (getArguments() != null) {
            tabType = getArguments().getInt("TAB_TYPE");
            isDir = getArguments().getBoolean("isDir");
            if (getArguments().getSerializable("CURRENTINFOVO") != null){
                this.currentInfo = (DiskFileInfoVo) getArguments().getSerializable("CURRENTINFOVO");
            }else{
                this.currentInfo = null;
            }
        }
        // The service is taken from the application singleton and shared with the rest of the app.
        diskService = AppContext.getInstance().getDiskService();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout parameters from the XML are
        // not applied here; the framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_disk_home, null);
        context = getActivity();

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.home_swipe_container);
        refreshLayout.setOnRefreshListener(this);
        // Colours that the refresh spinner cycles through while refreshing.
        refreshLayout.setColorSchemeResources(com.belrebex.base.R.color.message1, com.belrebex.base.R.color.message2,
                com.belrebex.base.R.color.message3, com.belrebex.base.R.color.message1);

        editContainer = (LinearLayout) view.findViewById(R.id.compile);
        selectAllBox = (CheckBox) view.findViewById(R.id.cb);
        LinearLayout selectAllLayout = (LinearLayout) view.findViewById(R.id.layout_select_all);
        selectAllLayout.setOnClickListener(this);
        deleteLayout = (LinearLayout) view.findViewById(R.id.layout_delete);
        deleteLayout.setOnClickListener(this);
        moveLayout = (LinearLayout) view.findViewById(R.id.layout_move);
        moveLayout.setOnClickListener(this);
        downloadLayout = (LinearLayout) view.findViewById(R.id.layout_download);
        downloadLayout.setOnClickListener(this);
        setSelectMode(true);
        view.findViewById(R.id.layout_select_all).setOnClickListener(this);
        view.findViewById(R.id.layout_delete).setOnClickListener(this);
        view.findViewById(R.id.layout_move).setOnClickListener(this);
        view.findViewById(R.id.layout_download).setOnClickListener(this);
        deleteText = (TextView) view.findViewById(R.id.tv_delete);
        moveText = (TextView) view.findViewById(R.id.tv_move);
        downloadText = (TextView) view.findViewById(R.id.tv_download);
        // All three batch actions start disabled; updateOperationButtons enables them once the
        // adapter reports a checked item.
        downloadLayout.setClickable(false);
        deleteLayout.setClickable(false);
        moveLayout.setClickable(false);

        LinearLayout noData = (LinearLayout) view.findViewById(R.id.no_file);
        // The adapter is given the tab type, the directory flag and the no-file placeholder view
        // along with the context.
        fileAdapter = new DiskFileAdapter(context, tabType,isDir, noData);
        fileAdapter.setListener(this);
        fileAdapter.notifyDataSetInvalidated();
        fileList = (ListView) view.findViewById(R.id.file_list);
        fileList.setAdapter(fileAdapter);
        fileList.setOnItemClickListener(this);
        // Starts the asynchronous fetch at once; the adapter stays empty until the callback
        // supplies data.
        loadFileList();
        return view;
    }

    @Override
    protected void onSaveState(Bundle outState) {
        List<DiskFileInfoVo> items = fileAdapter.getData();
        if (items == null) {
            items = new ArrayList<DiskFileInfoVo>();
        }
        outState.putSerializable("adapter", (Serializable) items);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        List<DiskFileInfoVo> items = (List<DiskFileInfoVo>) savedInstanceState.getSerializable("adapter");
        fileAdapter.setData(items);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        if (fileAdapter != null) {
            exitEditMode();
        }
        super.onPause();
    }

    /**
     * Fetches the listing and replaces the adapter's data on success. Errors only show a toast,
     * leaving the current list as it is.
     */
    public void loadFileList() {
        // Gets the service again if it is missing while the default root is shown.
        if (currentInfo == null && diskService == null){
            diskService = AppContext.getInstance().getDiskService();
        }
        // Tab type 2 sends the whole currentInfo object to listChildren; every other tab sends a
        // directory id to listDirectory.
        if (tabType == 2) {
            diskService.listChildren(currentInfo, new DataCallback<List<DiskFileInfoVo>>(context) {
                @Override
                public void onDataSuccess(List<DiskFileInfoVo> value) {
                    showFiles(value);
                }

                // Skips the update if the adapter does not exist yet.
                void showFiles(List<DiskFileInfoVo> value) {
                    if (fileAdapter != null) {
                        fileAdapter.setData(value);
                    }
                }

                @Override
                public void onException(int errno, String errorMsg) {
                    toast(errorMsg);
                }

            });
        } else {
            // At the root, currentInfo is null, so the account's default value is used as the
            // directory id.
            diskService.listDirectory(
                    currentInfo == null ? AccountManager.getInstance().getDefaultValue()
                            : currentInfo.getId(),
                    new DataCallback<List<DiskFileInfoVo>>(context) {
                        @Override
                        public void onDataSuccess(List<DiskFileInfoVo> value) {
                            showFiles(value);
                        }

                        void showFiles(List<DiskFileInfoVo> value) {
                            if (fileAdapter != null) {
                                fileAdapter.setData(value);
                            }
                        }

                        @Override
                        public void onException(int errno, String errorMsg) {
                            toast(errorMsg);
                        }
                    });
        }
    }

    private void requestCurrentDir(){
        if (currentInfo == null){
            AccountManager.getInstance().getDefaultValue();
        }else{
            currentInfo.getId();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case com.belrebex.base.R.id.action_edit:
                if (editContainer != null) {
                    editContainer.setVisibility(View.VISIBLE);
                    fileAdapter.setEditMode(true);
                    setSelectMode(false);
                }
                break;
            case com.belrebex.base.R.id.action_upload:
                showUploadDialog();
                break;
            case com.belrebex.base.R.id.action_newdir:
                // Opens the create-folder screen with the parent path and id; at the root it sends
                // an empty path and the default id.
                CreateFolderActivity.startActivity(getActivity(), DiskHomeFragment.this,
                        currentInfo == null ? "" : currentInfo.getPath(),
                        (currentInfo == null) ? AccountManager.getInstance().getDefaultValue()
                                : currentInfo.getId());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Offers the share targets from the share string array: position 0 picks colleagues and
     * position 1 picks a chat conversation. Both paths log an analytics event first.
     */
    private void shareFile(final DiskFileInfoVo vo) {
        shareDialog = new ListDialog(context,
                getResources().getStringArray(com.belrebex.base.R.array.share),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                MobclickAgent.onEvent(getActivity(), "sharetocolleague_clic");
                                EventLogger.logEvent(416);
                                // The picked users come back in onActivityResult under request
                                // code 9999, which shares selectedInfo with them.
                                SelectPersonActivity.startCommonActivityForResult(DiskHomeFragment.this, 1, 100, 1,
                                        35, 9999);
                                break;
                            case 1:
                                 MobclickAgent.onEvent(getActivity(), "sharetoconversation_click");
                                 EventLogger.logEvent(417);
                                 // Forward message of type 5 whose content is the file name. The
                                 // disk payload carries org id, file id, size, path and the
                                 // current user id, so the chat side can refer to the stored file.
                                 ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                                 forwardMessageVo.setType(5);
                                 forwardMessageVo.setContent(vo.getName());
                                 DiskVo diskVo = new DiskVo();
                                 // The org id is turned into a string by joining it to an empty
                                 // string.
                                 diskVo.setOrgId("" + AccountManager.getInstance().getCurrentOrgId());
                                 diskVo.setFileId(vo.getId());
                                 diskVo.setFileSize(vo.getFileSize());
                                 diskVo.setFilePath(vo.getFilePath());
                                 diskVo.setUserId(AccountManager.getInstance().getUid());
                                 forwardMessageVo.setDisk(diskVo);
                                 SelectChatActivity.startActivity(getActivity(), forwardMessageVo);
                                break;
                            default:
                                break;
                        }
                        // Dismisses after any position, including ones that match no case.
                        shareDialog.dismiss();
                    }
                });
        shareDialog.show();
    }

    /**
     * Shares one file with the picked users and reports success or failure by toast. The listing
     * is not reloaded afterwards.
     */
    private void shareToUsers(DiskFileInfoVo vo, List<UserVo> li) {
        diskService.shareFile(vo, li, new DataCallback<Void>(getActivity()) {
            @Override
            protected void onDataSuccess(Void value) {
                onShared(value);
            }

            protected void onShared(Void value) {
                toastRes(com.belrebex.base.R.string.share_success);
            }

            @Override
            public void onException(int errno, String errorMsg) {
                toastRes(com.belrebex.base.R.string.share_error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
            // Requests 10 and 11 reload the whole listing from the server and show the host's
            // operations container again.
            case 10:
            case 11:
                loadFileList();
                showOperationsContainer();
                break;
            case 1000:
                // Files picked in the upload selector (request 1000) always go to the directory
                // being shown, because the manual-directory flag is false.
                uploadFiles(data.getStringArrayExtra("paths"),false);
                break;
            case 1999:
                // Request 1999 removes the returned items from the adapter locally without a
                // server reload. The container is shown again even when the extra is missing.
                if (data != null && data.hasExtra("DISKFFILEINFO")) {
                    List<DiskFileInfoVo> diskFileInfoVos = (List<DiskFileInfoVo>) data
                            .getSerializableExtra("DISKFFILEINFO");
                    fileAdapter.removeItems(diskFileInfoVos);
                }
                showOperationsContainer();
                break;
            case 9999:
                // A null or empty user list skips the share.
                final List<UserVo> selectUsers = data.getParcelableArrayListExtra("userList");
                if (selectUsers != null && selectUsers.size() > 0) {
                    shareToUsers(selectedInfo,selectUsers);
                }
                break;
            case 10001:
                requestCurrentDir();
                // Picture picker result (request 10001). If the picker reports a manual directory
                // choice, its id and path replace the stored ones before the upload starts.
                final String[] pictureUrls = data.getStringArrayExtra("bitmapUrls");
                boolean isSelectDirManual = data.getBooleanExtra("isSelectDirManual", false);
                if (isSelectDirManual) {
                    chosenDirId = data.getStringExtra("chosenDirId");
                    chosenDirPath = data.getStringExtra("chosenDirPath");
                }
                uploadFiles(pictureUrls,isSelectDirManual);
                break;
            case 10004:
                requestCurrentDir();
                // The video picker result (request 10004) is handled the same way as the picture
                // result, using the "VideoUrls" extra.
                String[] videoUrls = data.getStringArrayExtra("VideoUrls");
                boolean isVedioSelectDirManual = data.getBooleanExtra("isSelectDirManual", false);
                if (isVedioSelectDirManual) {
                    chosenDirId = data.getStringExtra("chosenDirId");
                    chosenDirPath = data.getStringExtra("chosenDirPath");
                }
                uploadFiles(videoUrls,isVedioSelectDirManual);
                break;
            }
        }

        if (resultCode == getActivity().RESULT_CANCELED) {
            showOperationsContainer();
        }
    }

    /**
     * Only a DiskHomeActivity host has its operations container shown again; other hosts are left
     * alone.
     */
    private void showOperationsContainer(){
        if (getActivity() instanceof DiskHomeActivity) {
            ((DiskHomeActivity) getActivity()).hideOrShowOperationsContainer(true);
        }
    }

    /**
     * Uploads local files into the chosen directory. A null or empty array does nothing.
     */
    private void uploadFiles(String[] url,boolean isSelectDirManual) {
        if (url != null && url.length > 0) {
            String filePath[] = url;
            final List<DiskFileInfoVo> diskFileInfoVos = new ArrayList<>();
            //要上传到的目录id和路径
            final String targetParentId = currentInfo == null ? AccountManager.getInstance().getDefaultValue() : currentInfo.getId();
            String targetParentId_real = null;
            String targetParentPath = null;
            // With a manual choice the chosen id and path are used; otherwise the shown directory
            // is used, with an empty path at the root.
            if (isSelectDirManual) {
                targetParentId_real = chosenDirId;
                targetParentPath = chosenDirPath;
            } else {
                targetParentId_real = targetParentId;
                targetParentPath = currentInfo == null ? "" : currentInfo.getPath();
            }
            // Builds one upload entry per local path, each stamped with the target parent path and
            // id; the last argument is passed as an empty string.
            List<DiskFileInfoVo> infos = FileSizeFormatter.buildFileInfos(filePath, targetParentPath, targetParentId_real, "");
            diskFileInfoVos.addAll(infos);
            final String uploadParentId = targetParentId_real;
            diskService.copyFiles(uploadParentId, infos, new DataCallback<DiskFileInfoVo>(getActivity()) {

                @Override
                protected void onDataSuccess(DiskFileInfoVo value) {
                    onUploaded(value);
                }

                protected void onUploaded(DiskFileInfoVo vo) {
                    // Only items uploaded into the shown directory are added to the list. Example:
                    // the user views folder A and picks folder B in the picker, so the ids differ
                    // and the list stays unchanged; if the user picks A itself, the ids match and
                    // the item is added.
                    if (targetParentId.equals(uploadParentId)) {
                        // 上传到当前目录
                        fileAdapter.addItem(vo);
                    }
                }

                @Override
                public void onException(int errno, String errorMsg) {
                    // On failure the error is shown and the list is redrawn so the rows can
                    // reflect the item states.
                    toast(errorMsg);
                    fileAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                fileList.setEnabled(true);
                refreshLayout.setRefreshing(false);
                loadFileList();
            }
        }, 500);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Returns false before the view and adapter exist.
     */
    public boolean isEditMode() {
        return fileAdapter != null && fileAdapter.isEditMode();
    }

    /**
     * Turning edit mode off hides the bottom bar. Turning it on does not show the bar, so callers
     * that need the bar show it themselves, as onActionClick does.
     */
    public void setEditMode(boolean isEditMode) {
        if (fileAdapter != null) {
            fileAdapter.setEditMode(isEditMode);
        }
        if (!isEditMode) {
            if (editContainer != null) {
                editContainer.setVisibility(View.GONE);
            }
            setSelectMode(true);
        } else {
            setSelectMode(false);
        }
    }

    /**
     * Passes null to the adapter as the selected item and redraws.
     */
    public void clearSelection(){
        if (fileAdapter != null) {
            fileAdapter.setSelectedItem(null);
            fileAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(EventDiskRefresh event) {
        // Type 1 reports an upload failure: code 601 gets its own message, and other codes get the
        // disk error text built from a fresh NetworkError. Type 2 reloads the listing, and other
        // types post to the handler to redraw.
        switch (event.type) {
        case 1:
            if (event.code == 601){
                toastRes(com.belrebex.base.R.string.file_upload_error);
            }else{
                // The error object is freshly built, so the text shown does not depend on the
                // event's code.
                NetworkError error = new NetworkError();
                toast(ErrorCodeUtil.getDiskErrorMessage(error));
            }

            fileAdapter.notifyDataSetChanged();
            break;
        case 2:
            loadFileList();
            break;
        default:
            handler.sendEmptyMessage(1);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_select_all:
            // The tap lands on the row rather than the checkbox, so the box is flipped by hand and
            // the adapter is told to check or uncheck every item.
            boolean isChecked = !selectAllBox.isChecked();
            selectAllBox.setChecked(isChecked);
            fileAdapter.selectAll(isChecked);
            break;
        case R.id.layout_delete:
            MobclickAgent.onEvent(getActivity(), "multidelete_click");
            deleteSelected(getSelectedFiles());
            exitEditMode();
            showOperationsContainer();
            break;
        case R.id.layout_move:
            MobclickAgent.onEvent(getActivity(), "multimove_click");
            // Starts the directory picker in mode 2 with the selected items. The list is not
            // changed here; results come back through onActivityResult.
            DiskSelectDirActivity.startActivity(getActivity(), this, getSelectedFiles(), 2);
            exitEditMode();
            break;
        case R.id.layout_download:
            MobclickAgent.onEvent(getActivity(), "multidownload_click");
            EventLogger.logEvent(415);
            // Only files with no local copy are downloaded. The download row is clickable only
            // when no directory is selected.
            downloadMissingFiles(getSelectedFiles());
            exitEditMode();
            showOperationsContainer();
            break;
        default:
            break;
        }
    }

    /**
     * Starts a download for each item whose local file is missing and redraws when each one
     * starts. Failures use DataCallback's default handling because onException is not overridden.
     */
    private void downloadMissingFiles(ArrayList<DiskFileInfoVo> items) {
        for (DiskFileInfoVo item : items) {
            if (!item.fileExists()) {
                diskService.startDownload(item, new DataCallback<DiskFileTransferTask>(getActivity()) {
                    @Override
                    protected void onDataSuccess(DiskFileTransferTask value) {
                        onDownloadStarted(value);
                    }

                    protected void onDownloadStarted(DiskFileTransferTask value) {
                        if (fileAdapter != null) {
                            fileAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    /**
     * Resets edit state: unchecks select-all, turns off adapter edit mode, hides the bar, and
     * greys and disables all three actions. It needs the views from onCreateView, since it touches
     * them without null checks.
     */
    public void exitEditMode() {
        selectAllBox.setChecked(false);
        fileAdapter.setEditMode(false);
        setSelectMode(true);
        editContainer.setVisibility(View.GONE);
        deleteText.setTextColor(getResources().getColor(com.belrebex.base.R.color.can_not_operating));
        moveText.setTextColor(getResources().getColor(com.belrebex.base.R.color.can_not_operating));
        downloadText.setTextColor(getResources().getColor(com.belrebex.base.R.color.can_not_operating));
        downloadLayout.setClickable(false);
        deleteLayout.setClickable(false);
        moveLayout.setClickable(false);
        showOperationsContainer();
    }

    /**
     * Copies the keys of the adapter's checked map into a new list, in that map's iteration order.
     */
    private ArrayList<DiskFileInfoVo> getSelectedFiles() {
        Set<DiskFileInfoVo> selectItems = fileAdapter.getCheckedItems().keySet();
        return new ArrayList<DiskFileInfoVo>(selectItems);
    }

    /**
     * Moves every selected item to the recycle bin with one call each, under a progress dialog.
     * Every callback, success or failure, advances doneCount, and the last one hides the dialog
     * and reloads. Example: 3 items with one failure gives doneCount 1, 2, 3 and failedCount 1,
     * and the third callback finishes the batch. The delete row is clickable only with at least
     * one item checked.
     */
    private void deleteSelected(ArrayList<DiskFileInfoVo> items) {
        doneCount = 0;
        failedCount = 0;
        showProgressDialog(getString(com.belrebex.base.R.string.being_processed));
        final int total = items.size();
        for (int i = 0; i < total; i++) {
            final DiskFileInfoVo vo = items.get(i);
            diskService.recycleFile(vo, new DataCallback<Void>(context) {
                @Override
                public void onDataSuccess(Void value) {
                    onRecycled(value);
                }

                void onRecycled(Void value) {
                    doneCount++;
                    onBatchProgress(total, doneCount);
                }

                @Override
                public void onException(int errno, String errorMsg) {
                    toast(errorMsg);
                    doneCount++;
                    failedCount++;
                    onBatchProgress(total, doneCount);
                }
            });
            if (vo.getState() != DiskFileState.FINISHED && vo.getState() == DiskFileState.FINISHED) {}
        }
    }

    /**
     * Callbacks answered so far in the current delete batch; deleteSelected resets it to 0 before
     * sending any request.
     */
    int doneCount = 0;

    /**
     * Callbacks in the current batch that ended in an error.
     */
    int failedCount = 0;

    /**
     * Finishes the batch once the number of answered callbacks equals the number of requests sent.
     */
    private void onBatchProgress(int total, int current) {

        if (total == current) {
            hideProgressDialog();
            loadFileList();
        }
    }

    /**
     * Null while the default root directory is shown.
     */
    public DiskFileInfoVo getCurrentInfo(){
        return this.currentInfo;
    }

    @Override
    public void onActionClick(int actionId) {
        switch (actionId) {
        case com.belrebex.base.R.id.action_edit:
            editContainer.setVisibility(View.VISIBLE);
            if (getActivity() instanceof DiskHomeActivity) {
                ((DiskHomeActivity) getActivity()).hideOrShowOperationsContainer(false);
            }
            fileAdapter.setEditMode(true);
            setSelectMode(false);
            break;
        case com.belrebex.base.R.id.share_action_sort:
        case com.belrebex.base.R.id.action_sort:
            showSortDialog();
            break;
        case com.belrebex.base.R.id.action_upload:
            showUploadDialog();
            break;
        case com.belrebex.base.R.id.action_newdir:
            CreateFolderActivity.startActivity(getActivity(), DiskHomeFragment.this,
                    currentInfo == null ? "" : currentInfo.getPath(),
                    (currentInfo == null) ? AccountManager.getInstance().getDefaultValue()
                            : currentInfo.getId());
            break;
        default:
            break;
        }
    }

    public void setSelectMode(boolean isSelectMode) {
    }

    /**
     * Offers pictures (request 10001), videos (request 10004) or other files (request 1000). Each
     * result arrives in onActivityResult and goes to uploadFiles. The pickers get the shown
     * directory's name, or an empty string at the root.
     */
    private void showUploadDialog() {
        shareDialog = new ListDialog(context,
                getResources().getString(com.belrebex.base.R.string.upload_file),
                getResources().getStringArray(com.belrebex.base.R.array.upload),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                MultiPictureSelectorActivity.startActivityForDisk(getActivity(), 0,
                                        10001, 9, DiskHomeFragment.this,
                                        currentInfo == null ? "" : currentInfo.getName());
                                break;
                            case 1:
                                MultiVideoSelectorActivity.startActivityForDisk(getActivity(),
                                        10004, 9,
                                        DiskHomeFragment.this, currentInfo == null ? "" : currentInfo.getName());
                                break;
                            case 2:
                                DiskUploadSelectActivity.startActivityResult(getActivity(), DiskHomeFragment.this,
                                        1000);
                                break;
                        }
                        shareDialog.dismiss();
                    }
                });
        shareDialog.show();
    }

    /**
     * Opens a sort dialog with the stored choice preselected; picking 0 or 1 re-sorts the adapter
     * and stores the index. The stored value indexes sortTypes, and only 0 and 1 are ever written
     * here.
     */
    public void showSortDialog() {
        // Loaded once so the label of the stored sort index can be looked up as the preselected
        // entry.
        final String[] sortTypes = getResources().getStringArray(com.belrebex.base.R.array.sort_disk_file_list);
        sortDialog = new ListDialog(context,
                getResources().getString(com.belrebex.base.R.string.sort),
                getResources().getStringArray(com.belrebex.base.R.array.sort_disk_file_list),
                sortTypes[PrefsStore.getInstance().getInt("DiskFileListSort")],
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                fileAdapter.sortItems(0);
                                PrefsStore.getInstance().putInt("DiskFileListSort", 0);
                                break;
                            case 1:
                                fileAdapter.sortItems(1);
                                PrefsStore.getInstance().putInt("DiskFileListSort", 1);
                                break;
                            default:
                                break;
                        }
                        sortDialog.dismiss();
                    }
                });
        sortDialog.show();
    }

    /**
     * Secondary menu with two entries, move and rename, that run the same helpers as the item
     * menu.
     */
    public void showMoreMenu(final DiskFileInfoVo vo) {
        String[] operates = { getString(com.belrebex.base.R.string.operation_move),
                getString(com.belrebex.base.R.string.operation_rename) };
        moreDialog = new ListDialog(context,
                getResources().getString(com.belrebex.base.R.string.operation_more),
                operates,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                moveFile(vo);
                                break;
                            case 1:
                                renameFile(vo);
                                break;
                            default:
                                break;
                        }
                        moreDialog.dismiss();
                    }
                });
        moreDialog.show();
    }

    /**
     * Wraps one item in a list and opens the directory picker in mode 2, the same mode the batch
     * move uses.
     */
    private void moveFile(DiskFileInfoVo info) {
        MobclickAgent.onEvent(getActivity(), "singlemove_click");
        ArrayList<DiskFileInfoVo> infos = new ArrayList<DiskFileInfoVo>();
        infos.add(info);
        DiskSelectDirActivity.startActivity(getActivity(), this, infos, 2);
    }

    /**
     * Reuses the create-folder screen, passing the existing item and its current name so the
     * screen can rename it.
     */
    private void renameFile(DiskFileInfoVo info) {
        MobclickAgent.onEvent(getActivity(), "singlerename_click");
        CreateFolderActivity.startActivity(context, DiskHomeFragment.this, info, info.getName());
    }

    /**
     * Opens the directory picker in mode 1 for a single item.
     */
    private void saveFile(DiskFileInfoVo info) {
        ArrayList<DiskFileInfoVo> infos = new ArrayList<DiskFileInfoVo>();
        infos.add(info);
        DiskSelectDirActivity.startActivity(getActivity(), this, infos, 1);
    }

    /**
     * A mail attachment needs a local copy, so without one the user is asked to download the file
     * first.
     */
    private void sendMail(DiskFileInfoVo info) {
        if (info.fileExists()) {
            MobclickAgent.onEvent(getActivity(), "ucloud_filelist_sendmail_click");
            EventLogger.logEvent(435);
            MailWriteActivity.startActivityAddAttachment(context, info.getFilePath(),
                    info.getName());
        } else {
            toastRes(com.belrebex.base.R.string.download_disk_file);
        }
    }

    /**
     * Asks for confirmation before acting. File type 1 calls restoreFile and shows the
     * cancel-share message; every other type is recycled with the delete message. On success the
     * item is removed from the adapter without a reload.
     */
    private void confirmDelete(final DiskFileInfoVo info) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity(),
                new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        if (info.getFileType() == 1) {
                            diskService.restoreFile(info, new DataCallback<Void>(context) {

                                @Override
                                public void onDataSuccess(Void value) {
                                    onRemoved(value);
                                }

                                void onRemoved(Void value) {
                                    fileAdapter.removeItem(info);
                                }
                            });
                        } else {
                            diskService.recycleFile(info, new DataCallback<Void>(context) {

                                @Override
                                public void onDataSuccess(Void value) {
                                    onRemoved(value);
                                }

                                void onRemoved(Void value) {
                                    fileAdapter.removeItem(info);
                                }
                            });
                        }

                    }
                });
        if (info.getFileType() == 1) {
            dialog.setMessage(getString(com.belrebex.base.R.string.disk_cancle_share_dialog));
        } else {
            dialog.setMessage(getString(com.belrebex.base.R.string.disk_delete_dialog));
        }
        dialog.show();
    }

    /**
     * Opens a local copy through the app chooser. Otherwise it starts a download unless one is
     * already started or waiting, so repeated taps do not queue the same file twice.
     */
    private void openFile(final DiskFileItemViewHolder holder, DiskFileInfoVo vo) {
        if (vo.fileExists()) {
            ChoiceopenFileAppActivity.startActivityForDisk(getActivity(), vo,1);
        } else if (vo.getState() != DiskFileState.STARTED && vo.getState() != DiskFileState.WAITING) {
            diskService.startDownload(vo, new DataCallback<DiskFileTransferTask>(getActivity()) {
                @Override
                protected void onDataSuccess(DiskFileTransferTask value) {
                    onDownloadStarted(value);
                }

                protected void onDownloadStarted(DiskFileTransferTask value) {
                    if (fileAdapter != null) {
                        fileAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Sets the batch actions from the current checked set. With nothing checked all three are
     * disabled. With any directory checked only download stays disabled. Example: two files and
     * one folder checked enable delete and move and grey out download.
     */
    public void updateOperationButtons() {
        Set<DiskFileInfoVo> selectItems = fileAdapter.getCheckedItems().keySet();
        int size = selectItems.size();
        if (size == 0) {
            deleteText.setTextColor(getResources().getColor(com.belrebex.base.R.color.can_not_operating));
            moveText.setTextColor(getResources().getColor(com.belrebex.base.R.color.can_not_operating));
            downloadText.setTextColor(getResources().getColor(com.belrebex.base.R.color.can_not_operating));
            deleteLayout.setClickable(false);
            moveLayout.setClickable(false);
            downloadLayout.setClickable(false);
        } else {
            boolean isHave = false;
            for (DiskFileInfoVo fileInfoVo : selectItems) {
                if (fileInfoVo.isDir()) {
                    isHave = true;
                    break;
                }
            }
            if (isHave) {
                downloadText.setTextColor(getResources().getColor(com.belrebex.base.R.color.can_not_operating));
                downloadLayout.setClickable(false);
            } else {
                downloadText.setTextColor(getResources().getColor(com.belrebex.base.R.color.s_title_normal_color));
                downloadLayout.setClickable(true);
            }
            deleteText.setTextColor(getResources().getColor(com.belrebex.base.R.color.s_title_normal_color));
            deleteLayout.setClickable(true);
            moveText.setTextColor(getResources().getColor(com.belrebex.base.R.color.s_title_normal_color));
            moveLayout.setClickable(true);

        }
    }

    @Override
    public void onEditItemClick() {
        updateOperationButtons();
    }

    @Override
    public void onItemClick(DiskFileItemViewHolder holder, DiskFileInfoVo fileVo) {
        ((DiskActionHost) getActivity()).click(this,fileVo);
        if (fileVo.isDir()) {
            setSelectMode(false);
        } else {
            if (tabType != 3) {
                if (fileVo.fileExists()) {
                    ChoiceopenFileAppActivity.startActivityForDisk(getActivity(), fileVo,1);
                } else {
                    DownloadActivity.startActivity(getActivity(), fileVo);
                }
            }
        }
    }

    @Override
    public void onMenuClick(final DiskFileInfoVo vo, int menuId) {
        switch (menuId) {
            case com.belrebex.base.R.id.disk_item_menu_delete:
                confirmDelete(vo);
                break;
            case com.belrebex.base.R.id.disk_item_menu_download:
                openFile(null, vo);
                break;
            case com.belrebex.base.R.id.disk_item_menu_more:
                showMoreMenu(vo);
                break;
            case com.belrebex.base.R.id.disk_item_menu_move:
                moveFile(vo);
                break;
            case com.belrebex.base.R.id.disk_item_menu_rename:
                renameFile(vo);
                break;
            case com.belrebex.base.R.id.disk_item_menu_save:
                saveFile(vo);
                break;
            case com.belrebex.base.R.id.disk_item_menu_send_mail:
                sendMail(vo);
                break;
            case com.belrebex.base.R.id.disk_item_menu_share:
                MobclickAgent.onEvent(getActivity(), "singleshare_click");
                EventLogger.logEvent(414);
                selectedInfo = vo;
                shareFile(vo);
                break;
            case R.id.re_upload:// 重新上传
                // For re-upload, an item not flagged as uploaded goes through openFile. An
                // uploaded item without an upload token is copied again into the shown directory
                // with no callback, and one with a token is passed to deleteFileLocal.
                if (!vo.isUpload()) {
                    openFile(null, vo);
                } else {
                    if (TextUtils.isEmpty(vo.getUploadToken())) {
                        List<DiskFileInfoVo> infos = new ArrayList<>();
                        infos.add(vo);
                        diskService.copyFiles(currentInfo == null ? AccountManager.getInstance().getDefaultValue() : currentInfo.getId(), infos, null);
                    } else {
                        diskService.deleteFileLocal(vo);
                    }
                }
                break;
        }
        if (vo.getFileType() == 3) {

        } else if (vo.getFileType() == 1) {

        } else if (vo.getFileType() == 2) {

        }
    }

    /**
     * Tab type read from the arguments in onCreate, or 0 when the fragment had none.
     */
    public int getTabType(){
        return this.tabType;
    }
}
