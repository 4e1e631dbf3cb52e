/*
 * Shows the mail outbox as a list and lets the user delete, resend or re-edit an entry from a
 * per-message menu. The list is loaded from MailManager in onCreate and reloaded or trimmed when
 * EventMail events arrive. Resending runs as a submitted task: its callbacks flip the message
 * flags to in-progress, and a worker thread animates the progress bar while sendMessage fetches
 * and sends the stored copy. Success or failure then updates the flags and the list and posts
 * EventMail events. Closing reopens the mail login screen when the needToIndex extra is true.
 */
package com.belrebex.mail.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.belrebex.component.thread.task.TaskCallback;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.eventbus.EventMail;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.MessageReference;
import com.belrebex.mail.activity.detail.adapter.MailWaitSendAdapter;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.util.MailFolderHelper;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MailWaitSendListActivity extends MailBaseActivity implements AppBaseActivity.CancelCallback, MailWaitSendAdapter.ActionListener {

    @BindView(R.id.msg_list)
    ListView msg_list;
    @BindView(R.id.no_file)
    LinearLayout noFileLayout;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(com.belrebex.mail.R.id.title)
    TextView title;
    @BindView(com.belrebex.base.R.id.tip_layout)
    LinearLayout tipLayout;
    @BindView(R.id.tv_tip)
    TextView tipTextView;
    @BindView(com.belrebex.base.R.id.topBar)
    RelativeLayout topBar;
    @BindView(R.id.action_new_email)
    View actionNewEmail;

    private ListDialog actionDialog = null;
    private MailWaitSendAdapter listAdapter;

    private List<MailMessage> mailList;
    private MailManager mailManager;
    /**
     * Read from the intent. Both static starters leave it false, so only an intent built elsewhere
     * with true makes finish open LoginForMailActivity.
     */
    private boolean needToIndex = false;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MailWaitSendListActivity.class);
        context.startActivity(intent);
    }

    public static void startActivityForImTab(Context context) {
        Intent intent = new Intent(context, MailWaitSendListActivity.class);
        intent.putExtra("needToIndex", false);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_wait_send_list);
        ButterKnife.bind(this);
        mailManager = MailManager.getInstance();
        needToIndex = getIntent().getBooleanExtra("needToIndex", false);
        initViews();
        // listAdapter is created in initViews, so initViews must run before the outbox is loaded
        // into it.
        mailList = mailManager.getOutboxMessages();
        listAdapter.setMessages(mailList);
    }

    private void initViews() {
        listAdapter = new MailWaitSendAdapter(this, null, this);
        msg_list.setAdapter(listAdapter);
        msg_list.setEmptyView(noFileLayout);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    }

  @OnClick(R.id.action_new_email) void goSendEmail(){
    MailWriteActivity.startActivity(this);
  }

  @Override
    public void finish() {
        // Runs on every finish, including back presses, so the login screen is started before this
        // one closes.
        if (needToIndex) {
            LoginForMailActivity.startActivity(this, true, true);
        }
        super.finish();

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClick(MailMessage mailMessage) {
        showActionMenu(mailMessage);
    }

    public void onLongClick(MailMessage mailMessage) {

    }

    private List<String> toAddressList(Address[] addresses) {
        List<String> recipients = new ArrayList<>();
        for (int i = 0; i < addresses.length; i++) {
            recipients.add(addresses[i].getAddress());
        }
        return recipients;
    }

    /**
     * Menu positions follow the item order: 0 deletes, 1 resends, and 2 opens the message as an
     * Outbox draft for editing. The dialog is dismissed after any choice.
     */
    private void showActionMenu(final MailMessage message) {
        String[] item = {getString(com.belrebex.base.R.string.mail_menu_del), getString(com.belrebex.base.R.string.mail_menu_re_send),
                getString(com.belrebex.base.R.string.mail_menu_re_edit)};

        actionDialog = new ListDialog(this, item, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        deleteMessage(message);
                        break;
                    case 1:
                        resendMessage(message);
                        break;
                    case 2:
                        MailWriteActivity.startActionEditDraft(MailWaitSendListActivity.this, message.getAccount(),
                                new MessageReference(message.getAccount().getUuid(), "Outbox", message.getUid(), Flag.DRAFT));
                        break;
                }
                actionDialog.dismiss();
            }
        });
        if (!actionDialog.isShowing()) {
            actionDialog.show();
        }

    }

    /**
     * EventBus calls this on the main thread for posted EventMail objects while this activity is
     * registered. Type 8 removes the row with the event's uid; any other type reloads the whole
     * outbox.
     */
    public void onEventMainThread(EventMail eventMail) {
        switch (eventMail.type) {
            case 8:
                listAdapter.removeMessage(eventMail.uid);
                break;
            default:
                mailList = mailManager.getOutboxMessages();
                listAdapter.setMessages(mailList);
                break;
        }
    }

    /**
     * sendMessage calls this from the task's background thread, so the view work is posted to the
     * main looper unless it is already running there.
     */
    private void showSendProgress(final TaskCallback callback) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            simulateProgress(callback);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    simulateProgress(callback);
                }
            });
        }
    }

    /**
     * Fakes progress: a new thread reports 0 through 94 to the callback, 30 ms apart (about 2.85 s
     * in all), regardless of the real send. onComplete later sets the bar to 100.
     */
    private void simulateProgress(final TaskCallback callback) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 95; i++) {
                    try {
                        callback.progress(0, i);
                        Thread.sleep(30);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Synchronized on the activity, so resends from this screen send one at a time. Recipients are
     * gathered TO, then CC, then BCC into one address list. The message is re-fetched from its
     * folder before sending, with "Outbox" passed as the folder name.
     */
    private synchronized void sendMessage(MailMessage message, TaskCallback callback) throws MessagingException {
        showSendProgress(callback);
        Address[] toList = message.getRecipients(Message.RecipientType.TO);
        Address[] ccList = message.getRecipients(Message.RecipientType.CC);
        Address[] bccList = message.getRecipients(Message.RecipientType.BCC);
        List<String> recpsList = new ArrayList<>();
        recpsList.addAll(toAddressList(toList));
        recpsList.addAll(toAddressList(ccList));
        recpsList.addAll(toAddressList(bccList));

        MailMessage messageD = mailManager.fetchMessage(message.getAccount(), message.getFolder().getName(), message.getUid());
        mailManager.sendMessage(messageD.getAccount(), messageD, recpsList, "Outbox");

    }

    private void resendMessage(final MailMessage message) {

        // The task name includes the message uid, so each message gets its own key.
        submitTask("send_msg_" + message.getUid(),
                new TaskCallback<Object>() {

                    @Override
                    public void onBeforeCall() {
                        // Any flag whose name contains X_SEND_FAILED is cleared and
                        // X_SEND_IN_PROGRESS is set, so the row shows as sending before the work
                        // starts.
                        try {
                            Flag[] flags = message.getFlags();
                            for (Flag flag : flags) {
                                if (flag.toString().contains("X_SEND_FAILED")) {
                                    message.setFlag(Flag.X_SEND_IN_PROGRESS, true);
                                    message.setFlag(flag, false);
                                }
                            }
                            listAdapter.notifyDataSetChanged();
                        } catch (MessagingException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onAfterCall() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public Object doBackground() throws Exception {
                        sendMessage(message, this);
                        return super.doBackground();
                    }

                    @Override
                    public void onComplete(Object result) {
                        // On success the row is dropped, and events 10 and then 7 are posted.
                        progressBar.setProgress(100);
                        listAdapter.removeMessage(message.getUid());
                        EventMail eventMail = new EventMail(10);
                        EventBus.getDefault().post(eventMail);

                        EventMail sentEvent = new EventMail(7);
                        EventBus.getDefault().post(sentEvent);
                    }

                    @Override
                    public void onProgress(long count, long current, Object... t) {
                        progressBar.setProgress((int) current);
                    }

                    @Override
                    public void onException(Throwable e) {
                        // Clears the in-progress flag through MailManager, then sets the error
                        // flag derived from the exception when one is returned, so the row can
                        // show the failure. Event 4 is posted even if the flag updates throw.
                        try {
                            progressBar.setVisibility(View.GONE);
                            MailManager.getInstance().setLocalFlag(message.getAccount(), message, Flag.X_SEND_IN_PROGRESS, false);
                            Flag failedFlag = MailFolderHelper.getErrorFlag(e);
                            if (failedFlag != null) {
                                MailManager.getInstance().setLocalFlag(message.getAccount(), message, failedFlag, true);
                            }
                            listAdapter.notifyDataSetChanged();
                        } catch (MessagingException e1) {
                            e1.printStackTrace();
                        }
                        EventMail failedEvent = new EventMail(4);
                        EventBus.getDefault().post(failedEvent);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 1000 returns, under del_msg_id, the uid of a message deleted elsewhere;
                // an empty or missing id is ignored.
                case 1000: {
                    String id = data.getStringExtra("del_msg_id");
                    if (!TextUtils.isEmpty(id)) {
                        removeMessageById(id);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Marks the stored message deleted, drops the row from the adapter and posts event 10.
     */
    private void deleteMessage(MailMessage message) {
        // A failure to set the DELETED flag is only logged; the row is still removed and the event
        // still posted.
        try {
            mailManager.setLocalFlag(message.getAccount(), message, Flag.DELETED, true);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        removeMessageById(message.getUid());
        EventMail eventMail = new EventMail(10);
        EventBus.getDefault().post(eventMail);
    }

    private void removeMessageById(String uid) {
        listAdapter.removeMessage(uid);
    }

}
