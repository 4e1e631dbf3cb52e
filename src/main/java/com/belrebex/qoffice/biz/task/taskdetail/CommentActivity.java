/*
 * Runs a screen for writing a comment on a task, or for adding an attachment note to a meeting,
 * chosen by the integer "type" extra (0 for task, 1 for meeting). onCreate reads the extras into
 * fields, and a text watcher then keeps a list of @-mentions aligned with the edit text and shows
 * a remaining-character count. Typing "@" opens a member picker, and onActivityResult splices the
 * chosen names back into the text. The picture and cloud-disk pickers return files that become
 * AttachmentVO entries, each paired with a removable row view. On submit, the text, attachments
 * and mentions are packed into a CommentVO for the presenter, whose addComplete callback closes
 * the screen with RESULT_OK.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.clouddisk.SelectFileForIMActivity;
import com.belrebex.qoffice.biz.clouddisk.util.FileIconResolver;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeFormatter;
import com.belrebex.qoffice.biz.im.bean.AtMemberInfo;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CloudFile;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the view side of CommentAddContract: the presenter calls showLoading, hideLoading,
 * showToast and addComplete back on this instance.
 */
public class CommentActivity extends SwipeBackActivity implements CommentAddContract.CommentAddView {


    @BindView(R.id.contentEdit)
    EditText mEdtContent;
    @BindView(R.id.ll_attachment)
    LinearLayout mLlAttachment;
    @BindView(R.id.rl_count_hint)
    View mRlCountHint;
    @BindView(R.id.text_count)
    TextView mTextCount;
    @BindView(R.id.divider_attach)
    View mDividerAttach;
    @BindView(com.belrebex.mail.R.id.title)
    TextView title;
    private long taskId;
    private TaskUserVO toUser;
    /**
     * Forwarded unchanged to the presenter on submit; it stays 0 in meeting mode because only
     * initTaskData reads it.
     */
    private long taskFirstId;
    private long meetId;
    /**
     * 0 means task comment and 1 means meeting attachment. It selects the init path, whether
     * mentions are tracked, which error strings are shown and which id is sent.
     */
    private int type;
    /**
     * Mention candidates handed to the @ picker. They are only assigned in task mode, which is why
     * the watcher returns before touching them when type is 1.
     */
    private ArrayList<TaskUserVO> members;
    private ArrayList<AtMemberInfo> atMembers = new ArrayList<>();

    /**
     * Source 1 marks local pictures and source 2 marks cloud-disk files. The per-source caps and
     * duplicate checks both read this list.
     */
    private ArrayList<AttachmentVO> attachments = new ArrayList<>();
    private CommentAddPresenter presenter;
    /**
     * Submit rejects text longer than maxLength, and the count hint appears once the length
     * reaches countHintLength. Meeting mode lowers these to 500 and 490.
     */
    private int maxLength = 1000;
    private int countHintLength = 990;
    /**
     * Flipped by handleKeyboard and cleared whenever onClick hides the keyboard, so the next tap
     * on the input area knows whether to show or hide it.
     */
    private boolean keyboardVisible = false;

    /**
     * Opens task mode with no reply target; the "toUser" extra is absent, so toUser is read back
     * as null.
     */
    public static Intent getCallingIntent(Context context, long taskId, long taskFirstId, ArrayList<TaskUserVO> members) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("members", members);
        intent.putExtra("taskFirstId", taskFirstId);
        intent.putExtra("type", 0);
        return intent;
    }

    /**
     * Opens task mode as a reply addressed to toUser.
     */
    public static Intent getCallingIntent(Context context, long taskId, long taskFirstId, TaskUserVO toUser, ArrayList<TaskUserVO> members) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("toUser", toUser);
        intent.putExtra("members", members);
        intent.putExtra("taskFirstId", taskFirstId);
        intent.putExtra("type", 0);
        return intent;
    }

    /**
     * Opens meeting mode; only meetId is passed, so no mention candidates exist.
     */
    public static Intent getCallingIntent(Context context, long meetId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("meetId", meetId);
        intent.putExtra("type", 1);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        presenter = new CommentAddPresenter(this);
        // A missing extra defaults to 0, so the screen opens in task mode.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            initTaskData();
        } else {
            initMeetData();
        }
        initTextWatcher();
        // Cloud disk attachments are only offered when the feature is available
        if (!AppContext.getInstance().getFeatureManager().isEnabled("1") || EnterpriseTypeCache.getInstance().hasEnterprises()) {
            findViewById(R.id.btn_disk).setVisibility(View.GONE);
            findViewById(R.id.btn_disk_devide).setVisibility(View.GONE);
        }
    }

    private void initTaskData() {
        taskId = getIntent().getLongExtra("taskId", 0L);
        toUser = (TaskUserVO) getIntent().getSerializableExtra("toUser");
        members = (ArrayList<TaskUserVO>) getIntent().getSerializableExtra("members");

        String uid = AccountManager.getInstance().getUid();
        TaskUserVO taskUserVO = new TaskUserVO();
        taskUserVO.setUid(uid);
        // Keeps the author from mentioning themselves by passing remove() a probe TaskUserVO that
        // carries only the current uid.
        members.remove(taskUserVO);

        taskFirstId = getIntent().getLongExtra("taskFirstId", 0L);
    }

    private void initMeetData() {
        meetId = getIntent().getLongExtra("meetId", 0L);
        title.setText(R.string.add_meet_attachment);
        // Meeting mode clears the hint and tightens the length limits used by the watcher and by
        // submit.
        mEdtContent.setHint(null);
        maxLength = 500;
        countHintLength = 490;
    }

    private void initTextWatcher() {
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Meeting text carries no mentions, and members is unset in this mode.
                if (type == 1) {
                    return;
                }
                // Shifts mentions that sit at or after the end of the replaced range by the net
                // length change. For example, inserting 3 characters at 0 with before 0 moves a
                // mention at 5..9 to 8..12.
                for (AtMemberInfo item : atMembers) {
                    if (item.startIndex >= start + before) {
                        item.startIndex += count - before;
                        item.endIndex += count - before;
                    }
                }

                String content = s.toString();

                // Fires only for an insertion (before == 0) that leaves "@" as the last character.
                // Request code 100 brings the picked members back to onActivityResult.
                if (content.endsWith("@") && before == 0 && members.size() > 0) {
                    MobclickAgent.onEvent(CommentActivity.this, "task_taskdetail_comment_input_at_click");
                    EventLogger.logEvent(1468);
                    CommentAtActivity.startActivity(CommentActivity.this, members, 100);
                }

                List<AtMemberInfo> removeList = null;

                for (AtMemberInfo item : atMembers) {
                    int startAt = item.startIndex;
                    int endAt = item.endIndex;

                    // Deleting the trailing space of a mention removes the whole mention
                    if (before == 1 && start == endAt) {

                        // The field already lacks the deleted space here. For "@Ann " at 0..4,
                        // deleting index 4 gives "@Ann", and cutting 0..4 leaves "".
                        String contentStr = mEdtContent.getText().toString();
                        String newStr = contentStr.substring(0, startAt) + contentStr.substring(endAt, contentStr.length());
                        int removed = endAt - startAt;
                        // Pulls later mentions back by the removed length so their indexes still
                        // match the shortened text.
                        for (AtMemberInfo other : atMembers) {
                            if (other.startIndex >= endAt) {
                                other.startIndex -= removed;
                                other.endIndex -= removed;
                            }
                        }
                        // setText runs this watcher again on the new text, and there the contains
                        // check below drops the mention whose text is gone.
                        mEdtContent.setText(newStr);
                        // setText moves the cursor, so it is put back at the end.
                        mEdtContent.setSelection(newStr.length());
                        break;
                    }

                    // A mention whose text no longer appears anywhere in the content is dropped.
                    // Removals are collected first because removing inside the for-each would
                    // throw ConcurrentModificationException.
                    if (!content.contains(item.text)) {
                        if (removeList == null) {
                            removeList = new ArrayList<>();
                        }
                        removeList.add(item);
                    }
                }

                if (removeList != null) {
                    atMembers.removeAll(removeList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With limits of 1000 and 990: 989 characters hides the hint, 995 shows "5" and
                // 1003 shows "-3". Typing past the limit is allowed and only blocked at submit.
                if (s.length() >= countHintLength) {
                    mRlCountHint.setVisibility(View.VISIBLE);
                    if (s.length() > maxLength) {
                        mTextCount.setText("-" + (s.length() - maxLength));
                    } else {
                        mTextCount.setText("" + (maxLength - s.length()));
                    }
                } else {
                    mRlCountHint.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.btn_complete, R.id.btn_picture, R.id.btn_disk})
    @Override
    public void onClick(View v) {
        // Every button first hides the keyboard and resets the flag.
        keyboardVisible = false;
        DensityUtil.hideKeyboard(this, mEdtContent);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_complete:
                MobclickAgent.onEvent(this, "task_taskdetail_comment_finish_click");
                EventLogger.logEvent(1467);
                submitComment();
                break;

            case R.id.btn_picture:
                MobclickAgent.onEvent(this, "task_taskdetail_comment_photo_click");
                EventLogger.logEvent(1463);

                // Local pictures are capped at 9 in total, and the picker is told how many more
                // may be chosen. Its result returns under request code 10001.
                int canAddPictureCount = 9 - countAttachmentsBySource(1);
                if (canAddPictureCount > 0) {
                    MultiPictureSelectorActivity.startActivity(
                            CommentActivity.this, 0,
                            10001,
                            canAddPictureCount);
                } else {
                    ToastUtils.show(this, R.string.attachment_pic_invalid_count);
                }

                break;
            case R.id.btn_disk:
                MobclickAgent.onEvent(this, "task_taskdetail_comment_ucloud_click");
                EventLogger.logEvent(1465);
                // Cloud files are capped at 5. The picker opens only after the "firstasyncsuccess"
                // preference is true; otherwise a preparing message is shown.
                int canAddCloudCount = 5 - countAttachmentsBySource(2);
                if (canAddCloudCount > 0) {
                    if (PrefsStore.getInstance().getBoolean("firstasyncsuccess")) {
                        SelectFileForIMActivity.startActivity(CommentActivity.this, 101);
                    } else {
                        showToast(getResources().getString(com.belrebex.base.R.string.disk_is_preparing));
                    }
                } else {
                    ToastUtils.show(this, R.string.attachment_yc_invalid_count);
                }
                break;
        }
    }

    @OnClick(R.id.second_rela)
    public void handleKeyboard() {
        MobclickAgent.onEvent(this, "task_taskdetail_comment_input_click");
        EventLogger.logEvent(1462);
        if (!keyboardVisible) {
            keyboardVisible = true;
            DensityUtil.showKeyboard(this, mEdtContent);
        } else {
            keyboardVisible = false;
            DensityUtil.hideKeyboard(this, mEdtContent);
        }

    }

    /**
     * Counts attachments whose source matches, e.g. 1 for local pictures or 2 for cloud files.
     */
    private int countAttachmentsBySource(int source) {
        int count = 0;
        for (AttachmentVO item : attachments) {
            if (item.getSource() == source) {
                count++;
            }
        }
        return count;
    }

    private void submitComment() {
        // The length limit is checked before emptiness, so over-long text reports the limit error.
        if (mEdtContent.getText().length() > maxLength) {
            if (type == 1) {
                showToast(getString(R.string.add_attachment_txt_too_much));
            } else {
                showToast(getString(R.string.error_comment_content_exceed));
            }
            return;
        }

        String contentStr = mEdtContent.getText().toString();

        // Blank or whitespace-only text is accepted only when at least one attachment is present.
        if (contentStr.trim().length() == 0 && attachments.size() == 0) {
            if (type == 1) {
                showToast(R.string.add_attachment_not_empty);
            } else {
                showToast(R.string.comment_content_not_null);
            }
            return;
        }

        CommentVO comment = new CommentVO();
        comment.setContent(contentStr);
        TaskUserVO fromUser = new TaskUserVO();
        fromUser.setUid(AccountManager.getInstance().getUid());
        fromUser.setName(AccountManager.getInstance().getUserName());

        comment.setFromUser(fromUser);
        // The creation time comes from the device clock.
        comment.setCreateTime(System.currentTimeMillis());
        comment.setFiles(attachments);

        if (type == 0) {
            comment.setToUser(toUser);
            comment.setTaskId(taskId);
            ArrayList<TaskUserVO> list = new ArrayList<>();
            for (AtMemberInfo atMemberInfo : atMembers) {
                TaskUserVO userVO = new TaskUserVO();
                String name = atMemberInfo.text;
                // Strips the leading "@" and trailing space, so "@Ann " becomes "Ann". Text
                // shorter than 2 characters is kept as is.
                if (name.length() >= 2) {
                    name = atMemberInfo.text.substring(1, atMemberInfo.text.length() - 1);
                }
                userVO.setName(name);
                userVO.setUid(atMemberInfo.uid);
                list.add(userVO);
            }

            comment.setAtMembers(list);
        } else {
            // Meeting mode sends meetId through the taskId field and sets no reply target or
            // mentions.
            comment.setTaskId(meetId);
        }

        presenter.addComment(comment, taskFirstId, type);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the keyboard after the default back handling has finished the activity.
        DensityUtil.hideKeyboard(this, mEdtContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // The cloud picker returns the file as a "info" DiskVo plus its display name
                    // under "content".
                    DiskVo diskVo = data.getParcelableExtra("info");
                    String diskContent = data.getStringExtra("content");
                    addCloudAttachment(diskVo, diskContent);
                    break;
                case 100:

                    // Result of the @ picker started with request code 100 from the watcher.
                    String contentStr = mEdtContent.getText().toString();
                    ArrayList<TaskUserVO> selectMembers = (ArrayList<TaskUserVO>) data.getSerializableExtra("data");

                    // Drops the last character, the "@" that opened the picker: "hi @" becomes "hi
                    // ".
                    StringBuilder sb = new StringBuilder(contentStr.substring(0, contentStr.length() - 1));

                    ArrayList<AtMemberInfo> tmpList = new ArrayList<>();
                    for (TaskUserVO item : selectMembers) {
                        AtMemberInfo info = new AtMemberInfo();
                        info.uid = item.getUid();
                        info.text = "@" + item.getName() + " ";
                        // Members who are already mentioned are skipped, but the "@" is still
                        // removed.
                        boolean isExist = false;
                        for (AtMemberInfo atMemberInfo : atMembers) {
                            if (atMemberInfo.uid.equals(info.uid)) {
                                isExist = true;
                            }
                        }

                        if (!isExist) {
                            tmpList.add(info);
                        }
                    }

                    // Each new mention is appended at the end. Starting from "hi " (length 3),
                    // "@Ann " gets startIndex 3 and endIndex 7.
                    for (AtMemberInfo item : tmpList) {
                        item.startIndex = sb.length();
                        sb.append(item.text);
                        item.endIndex = sb.length() - 1;
                    }

                    // The new mentions are added to atMembers only after setText, so the watcher
                    // run it triggers neither shifts nor prunes them. The text now ends in a
                    // space, so the picker does not reopen.
                    mEdtContent.setText(sb.toString());
                    mEdtContent.setSelection(sb.length());

                    atMembers.addAll(tmpList);

                    break;
                case 10001:

                    // Result of the picture picker started with request code 10001.
                    String[] paths = data.getStringArrayExtra("bitmapUrls");
                    if (paths != null && paths.length > 0) {
                        addLocalAttachments(paths);
                    }
                    break;
            }
        }
    }

    private void addCloudAttachment(DiskVo diskVo, String diskContent) {
        // A cloud file whose name matches an existing cloud attachment is ignored.
        for (AttachmentVO item : attachments) {
            if (item.getSource() == 2 && item.getName().equals(diskContent)) {
                return;
            }
        }

        final AttachmentVO attachment = new AttachmentVO();
        attachment.setName(diskContent);
        attachment.setFileSize(diskVo.getFileSize());
        // The file type is the text after the last dot, so "a.pdf" gives "pdf". A name with no dot
        // yields the whole name because lastIndexOf returns -1.
        int fileTypeIndex = diskContent.lastIndexOf(".");
        attachment.setFileType(diskContent.substring(fileTypeIndex + 1));
        attachment.setSource(2);

        CloudFile cloudFile = new CloudFile();
        cloudFile.setFid(diskVo.getFileId());
        cloudFile.setUid(diskVo.getUserId());
        // The original URL field carries a JSON object with the file id and owner uid, not a web
        // address.
        attachment.setOriginalUrl(JsonUtil.toJson(cloudFile));

        attachments.add(attachment);

        addAttachmentView(attachment);
    }

    private void addLocalAttachments(String[] paths) {
        for (String path : paths) {
            // Duplicates are detected by file name alone among local attachments, so a second file
            // with the same name from another folder is skipped.
            String fileName = FileIconResolver.getFileName(path);

            boolean isExist = false;
            for (AttachmentVO attachmentVO : attachments) {
                if (attachmentVO.getSource() == 1 && attachmentVO.getName().equals(fileName)) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                final AttachmentVO attachment = new AttachmentVO();
                attachment.setName(fileName);
                File file = new File(path);
                // File.length() returns 0 for a path that does not exist.
                attachment.setFileSize(file.length());

                int fileTypeIndex = fileName.lastIndexOf(".");
                attachment.setFileType(fileName.substring(fileTypeIndex + 1));
                attachment.setSource(1);
                attachment.setLocalPath(path);

                attachments.add(attachment);

                addAttachmentView(attachment);
            }
        }
    }

    /**
     * Builds one attachment row showing icon, name and formatted size. Its delete button removes
     * both the row and the list entry.
     */
    private void addAttachmentView(final AttachmentVO attachment) {
        // The row is inflated with attachToRoot false and added explicitly below, so the layout
        // params come from mLlAttachment.
        final View itemView = LayoutInflater.from(CommentActivity.this).inflate(R.layout.item_comment_attachment, mLlAttachment, false);

        ImageView fileType = (ImageView) itemView.findViewById(R.id.fileType);
        TextView tvName = (TextView) itemView.findViewById(com.belrebex.base.R.id.tv_title);
        TextView tvSize = (TextView) itemView.findViewById(R.id.tv_size);
        View delete = itemView.findViewById(R.id.fi_delete);

        fileType.setImageResource(FileIconResolver.getIconRes(attachment.getName()));
        tvName.setText(attachment.getName());
        tvSize.setText(FileSizeFormatter.formatSize(attachment.getFileSize()));

        mLlAttachment.addView(itemView);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(CommentActivity.this, "task_taskdetail_comment_attachment_delete_click");
                EventLogger.logEvent(1466);
                mLlAttachment.removeView(itemView);
                attachments.remove(attachment);

                // The divider above the attachment area is hidden once the last attachment is
                // removed.
                if (attachments.size() == 0) {
                    mDividerAttach.setVisibility(View.GONE);
                }
            }
        });

        // Callers add to the list before calling this method, so the divider is shown whenever a
        // row is added.
        if (attachments.size() > 0) {
            mDividerAttach.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog(false);
    }


    @Override
    public void hideLoading() {
        hideProgressDialog();
    }


    @Override
    public void showError(String error) {

    }


    @Override
    public void showToast(int id) {
        ToastUtils.show(this, id);
    }

    @Override
    public void addComplete() {
        // Tells the caller that a comment was added before the screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress dialog still showing from a pending submit before the activity is
        // torn down.
        hideProgressDialog();
        super.onDestroy();
    }

}
