/*
 * Sets up the compose screen and fills recipients, subject, body and attachments from the intent
 * extras. These cover a new mail, a reply or reply-all, a forward, or a stored draft. For replies
 * and forwards the original is fetched and parsed, and its text becomes a quoting template;
 * forwards and drafts also list its attachments. Send validates the three address fields, then
 * builds and sends a MimeMessage off the main thread, flags or removes the original, and posts an
 * EventMail. Leaving unsent with any content saves a draft, and the sent flag keeps a send and a
 * draft save from both happening for the same screen.
 */
package com.belrebex.mail.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.thread.task.TaskCallback;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.eventbus.EventMail;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.MessageReference;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.compose.BodyType;
import com.belrebex.mail.compose.ComposeMail;
import com.belrebex.mail.compose.MailComposer;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.message.MailContentParser;
import com.belrebex.mail.model.AttachmentInfo;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.util.EmailValidator;
import com.belrebex.mail.util.MailFolderHelper;
import com.belrebex.mail.util.TextConverter;
import com.belrebex.mail.vo.Identity;
import com.belrebex.mail.vo.MessageViewInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;
import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.internet.MimeMessage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Writes a mail: a new one (maybe to a person, with a file or a text from another feature), a
 * reply or reply-all, a forward (with the original's attachments), or a draft written before.
 * Send puts it in the outbox and sends it; leaving with something written keeps it as a draft.
 */
public class MailWriteActivity extends MailBaseActivity {
    /** A reply or forward prefix at the start of a subject ("Re:", "Fwd:", "AW:", "WG:"...). */
    public static final Pattern PREFIX = Pattern.compile("^(re|fw|fwd|aw|wg)\\s*:\\s*", Pattern.CASE_INSENSITIVE);

    /** How the original is quoted: marked as a quote, or under a plain header line. */
    public enum QuoteStyle {
        /**
         * fill uses PREFIX for replies and HEADER for forwards when it builds the template.
         */
        PREFIX, HEADER
    }

    /**
     * Values of the action extra. With a reference, fill treats any action that is neither forward
     * nor edit-draft as a reply.
     */
    private static final String ACTION_REPLY = "reply";
    private static final String ACTION_REPLY_ALL = "replyAll";
    private static final String ACTION_FORWARD = "forward";
    private static final String ACTION_EDIT_DRAFT = "editDraft";
    /**
     * Request code of the file picker started from add_attachment, checked in onActivityResult.
     */
    private static final int REQUEST_PICK_FILE = 1;

    private Account account;
    private EditText toInput;
    private EditText ccInput;
    private EditText bccInput;
    private EditText subjectInput;
    private EditText contentInput;
    private LinearLayout attachmentList;
    /**
     * Attachments to send, kept in the same order and count as the rows in attachmentList;
     * composer copies the list when a mail is built.
     */
    private final ArrayList<AttachmentInfo> attachments = new ArrayList<>();
    /**
     * Quoted original for replies and forwards; it stays null for new mails and drafts, so nothing
     * is quoted in those cases.
     */
    private ComposeMail template;
    /**
     * The mail replied to, forwarded or edited, used by afterSend and onBackPressed; it is null
     * when no reference was given or fetching failed.
     */
    private MailMessage original;
    private String action;
    /**
     * Set once a send or a draft save starts, so onBackPressed saves no draft of a mail already
     * being sent, and saves a draft only once.
     */
    private boolean sent;

    private static Intent intent(Context context, Account account) {
        Intent intent = new Intent(context, MailWriteActivity.class);
        if (account != null) {
            intent.putExtra("Account", account);
        }
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startActivity(Context context) {
        context.startActivity(intent(context, null));
    }

    public static void startActivity(Context context, Account account) {
        context.startActivity(intent(context, account));
    }

    /** A new mail to this person. */
    public static void startActivity(Context context, String name, String mail) {
        Intent intent = intent(context, null);
        // The address travels as its string form in the to extra and is put into the field as
        // text; an empty name is passed as null.
        intent.putExtra("to", new Address(mail, TextUtils.isEmpty(name) ? null : name).toString());
        context.startActivity(intent);
    }

    private static MessageReference referenceOf(MailMessage message) {
        // The flag is null because the action extra, not the reference, says what is done with the
        // mail.
        return new MessageReference(message.getAccount().getUuid(), message.getMailFolder().getName(),
                message.getUid(), null);
    }

    public static void startActionReply(Activity activity, Account account, MailMessage message, boolean replyAll,
                                        String text) {
        Intent intent = intent(activity, account);
        intent.putExtra("action", replyAll ? ACTION_REPLY_ALL : ACTION_REPLY);
        intent.putExtra("reference", referenceOf(message));
        intent.putExtra("text", text);
        activity.startActivity(intent);
    }

    public static void startActionForward(Activity activity, Account account, MailMessage message, String text) {
        Intent intent = intent(activity, account);
        intent.putExtra("action", ACTION_FORWARD);
        intent.putExtra("reference", referenceOf(message));
        intent.putExtra("text", text);
        activity.startActivity(intent);
    }

    public static void startActionEditDraft(Activity activity, Account account, MessageReference reference) {
        Intent intent = intent(activity, account);
        intent.putExtra("action", ACTION_EDIT_DRAFT);
        intent.putExtra("reference", reference);
        activity.startActivity(intent);
    }

    /** A new mail with this file attached. */
    public static void startActivityAddAttachment(Context context, String filePath, String name) {
        startActivityAddAttachment(context, null, filePath, name);
    }

    public static void startActivityAddAttachment(Context context, Account account, String filePath, String name) {
        Intent intent = intent(context, account);
        intent.putExtra("attachmentPath", filePath);
        intent.putExtra("attachmentName", name);
        context.startActivity(intent);
    }

    /** A new mail with this text. */
    public static void startActivityAddtext(Activity activity, String text) {
        Intent intent = intent(activity, null);
        intent.putExtra("text", text);
        activity.startActivity(intent);
    }

    /** A new mail to these colleagues (user ids); those without a mail address are left out. */
    public static void startActivityWithUid(Activity activity, ArrayList<String> uids) {
        // The ids are turned into addresses only later in fill, by looking them up in the local
        // contacts.
        Intent intent = intent(activity, null);
        intent.putStringArrayListExtra("uids", uids);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = (Account) getIntent().getSerializableExtra("Account");
        List<Account> accounts = MailManager.getInstance().getAccounts();
        // Without an account extra, the first stored account is used.
        if (account == null && !accounts.isEmpty()) {
            account = accounts.get(0);
        }
        // With no account at all, the screen sends the user to mail login and closes before any
        // view is set.
        if (account == null) {
            toast(com.belrebex.base.R.string.mail_no_account);
            LoginForMailActivity.startActivity(this, false, false);
            finish();
            return;
        }
        setContentView(R.layout.activity_mail_write);
        initBack();
        ((TextView) findViewById(R.id.title)).setText(com.belrebex.base.R.string.mail_write_title);
        ((TextView) findViewById(R.id.tv_from)).setText(account.getEmail());
        toInput = (EditText) findViewById(R.id.et_to);
        ccInput = (EditText) findViewById(R.id.et_cc);
        bccInput = (EditText) findViewById(R.id.et_bcc);
        subjectInput = (EditText) findViewById(R.id.et_subject);
        contentInput = (EditText) findViewById(R.id.et_content);
        attachmentList = (LinearLayout) findViewById(R.id.attachment_list);
        // Both views report clicks to this activity's onClick.
        findViewById(R.id.tv_send).setOnClickListener(this);
        findViewById(R.id.add_attachment).setOnClickListener(this);
        fill();
    }

    /** Fills the fields from what the screen was opened with. */
    private void fill() {
        Intent intent = getIntent();
        action = intent.getStringExtra("action");
        if (intent.hasExtra("to")) {
            toInput.setText(intent.getStringExtra("to"));
        }
        // The text extra, which the reply and forward starters also pass, becomes the editable
        // body.
        if (intent.hasExtra("text") && intent.getStringExtra("text") != null) {
            contentInput.setText(intent.getStringExtra("text"));
        }
        ArrayList<String> uids = intent.getStringArrayListExtra("uids");
        // Each id is looked up in the contacts. Ids that are not numbers, unknown users and users
        // without a valid address are skipped, and the rest replace any to extra.
        if (uids != null) {
            List<Address> to = new ArrayList<>();
            for (String uid : uids) {
                try {
                    UserVo user = DbManager.getInstance().getContactManager().getUserByUid(Long.parseLong(uid));
                    if (user != null && EmailValidator.isValid(user.email)) {
                        to.add(new Address(user.email, user.name));
                    }
                } catch (NumberFormatException ignored) {
                }
            }
            toInput.setText(Address.toString(to.toArray(new Address[to.size()])));
        }
        String path = intent.getStringExtra("attachmentPath");
        // A file path from another feature becomes an attachment row. The given name wins over the
        // file name when it is not empty, and the size is read from the file.
        if (path != null) {
            File file = new File(path);
            String name = intent.getStringExtra("attachmentName");
            addAttachment(new AttachmentInfo(null, TextUtils.isEmpty(name) ? file.getName() : name, file.length(),
                    Uri.fromFile(file)));
        }
        MessageReference reference = (MessageReference) intent.getSerializableExtra("reference");
        // Without a reference the mail is a new one, and nothing more is filled.
        if (reference == null) {
            return;
        }
        try {
            // The reference's own account is used when it is found, so the mail is fetched from,
            // and later sent with, the account that holds it.
            Account owner = MailManager.getInstance().getAccountByUuid(reference.getAccountUuid());
            if (owner != null) {
                account = owner;
            }
            original = MailManager.getInstance().fetchMessage(account, reference.getFolderName(), reference.getUid());
            // Only the first parsed container supplies the text and the attachments.
            MessageViewInfo.MessageViewContainer content = MailContentParser.parse(this, original).containers.get(0);
            String subject = original.getSubject() == null ? "" : original.getSubject();
            // Strips one leading prefix before the screen's own prefix is added: 'Re: Re: Hi'
            // becomes 'Re: Hi', so replying again adds no extra prefix.
            String bare = PREFIX.matcher(subject).replaceFirst("");
            // A draft comes back as it was: all three recipient fields and the unchanged subject,
            // with its HTML body turned into plain text for editing.
            if (ACTION_EDIT_DRAFT.equals(action)) {
                toInput.setText(Address.toString(original.getRecipients(Message.RecipientType.TO)));
                ccInput.setText(Address.toString(original.getRecipients(Message.RecipientType.CC)));
                bccInput.setText(Address.toString(original.getRecipients(Message.RecipientType.BCC)));
                subjectInput.setText(subject);
                contentInput.setText(TextConverter.htmlToText(content.text));
                // Only parts without a Content-ID become attachment rows; parts with one are left
                // out.
                for (AttachmentInfo info : content.attachments) {
                    if (info.part.getContentId() == null) {
                        addAttachment(info);
                    }
                }
            } else if (ACTION_FORWARD.equals(action)) {
                // A forward leaves the recipients empty and quotes the original under a header
                // line.
                subjectInput.setText(getString(com.belrebex.base.R.string.mail_forward_prefix) + bare);
                template = MailFolderHelper.buildQuickReply(this, original, content.text, QuoteStyle.HEADER);
                for (AttachmentInfo info : content.attachments) {
                    if (info.part.getContentId() == null) {
                        addAttachment(info);
                    }
                }
            } else {
                subjectInput.setText(getString(com.belrebex.base.R.string.mail_reply_prefix) + bare);
                // A reply goes to the original's sender.
                toInput.setText(Address.toString(original.getFrom()));
                if (ACTION_REPLY_ALL.equals(action)) {
                    // Reply-all copies the original's to and cc into cc, in order and without
                    // repeats. It then removes this account's address and the senders, who are
                    // already in to.
                    Set<Address> cc = new LinkedHashSet<>();
                    Collections.addAll(cc, original.getRecipients(Message.RecipientType.TO));
                    Collections.addAll(cc, original.getRecipients(Message.RecipientType.CC));
                    cc.remove(new Address(account.getEmail()));
                    for (Address from : original.getFrom()) {
                        cc.remove(from);
                    }
                    ccInput.setText(Address.toString(cc.toArray(new Address[cc.size()])));
                }
                template = MailFolderHelper.buildQuickReply(this, original, content.text, QuoteStyle.PREFIX);
            }
        } catch (MessagingException e) {
            // On failure the error is printed and original is cleared, so afterSend does nothing;
            // fields already set stay as they are.
            e.printStackTrace();
            original = null;
        }
    }

    private void addAttachment(final AttachmentInfo info) {
        // The list entry and its row are added and removed together, so the list always matches
        // what is shown.
        attachments.add(info);
        final TextView row = (TextView) View.inflate(this, R.layout.mail_write_attachment_item, null);
        row.setText(info.name);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachments.remove(info);
                attachmentList.removeView(row);
            }
        });
        attachmentList.addView(row);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send) {
            send();
        } else if (v.getId() == R.id.add_attachment) {
            // Opens any openable file; the result arrives in onActivityResult with
            // REQUEST_PICK_FILE.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("*/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_PICK_FILE);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // Defaults for when the provider gives no name or size: the last path segment of the
            // URI, and 0.
            String name = uri.getLastPathSegment();
            long size = 0;
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                        if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                            name = cursor.getString(nameIndex);
                        }
                        if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                            size = cursor.getLong(sizeIndex);
                        }
                    }
                } finally {
                    // The cursor is closed even when a read throws.
                    cursor.close();
                }
            }
            addAttachment(new AttachmentInfo(null, name, size, uri));
        }
    }

    /** The addresses of a field; null when one of them is not a mail address (shown in a toast). */
    private Address[] addresses(EditText input) {
        // Each parsed address must pass EmailValidator; the first one that fails is named in a
        // toast.
        Address[] parsed = Address.parse(input.getText().toString());
        for (Address address : parsed) {
            if (!EmailValidator.isValid(address.getAddress())) {
                toast(getString(com.belrebex.base.R.string.mail_bad_recipient, address.getAddress()));
                return null;
            }
        }
        return parsed;
    }

    private MailComposer composer(Address[] to, Address[] cc, Address[] bcc) {
        Identity identity = new Identity();
        identity.setEmail(account.getEmail());
        // The composer gets a copy of the attachments and an empty message id.
        MailComposer composer = new MailComposer(this)
                .setSubject(subjectInput.getText().toString())
                .setTo(to)
                .setCc(cc)
                .setBcc(bcc)
                .setIdentity(identity)
                .setMessageId("")
                .setAttachments(new ArrayList<>(attachments))
                .setBodyType(BodyType.HTML)
                .setText(contentInput.getText().toString());
        // The signature, shared or the account's own as chosen by Account.getSignature, is
        // appended after a blank line, but enabled only when a draft is not being edited.
        composer.appendSignature("\n\n" + account.getSignature(true)).setSignatureEnabled(!ACTION_EDIT_DRAFT.equals(action));
        if (template != null) {
            composer.setTemplate(template);
        }
        return composer;
    }

    private void send() {
        final Address[] to = addresses(toInput);
        final Address[] cc = addresses(ccInput);
        final Address[] bcc = addresses(bccInput);
        // Any field with a bad address stops the send; its toast has already been shown.
        if (to == null || cc == null || bcc == null) {
            return;
        }
        // All three fields may be empty after parsing, and a mail needs at least one recipient in
        // any of them.
        if (to.length + cc.length + bcc.length == 0) {
            toast(com.belrebex.base.R.string.mail_no_recipient);
            return;
        }
        // The bare addresses of to, cc and bcc, in that order, form the recipient list given to
        // sendMessage.
        final List<String> recipients = new ArrayList<>();
        for (Address[] list : new Address[][]{to, cc, bcc}) {
            for (Address address : list) {
                recipients.add(address.getAddress());
            }
        }
        final MailComposer composer = composer(to, cc, bcc);
        // Marked before the task runs, so pressing back while sending does not also save a draft.
        sent = true;
        // A one-element array lets the background code hand the message uid to the main-thread
        // callbacks. It is set in finally, so the failure event also carries it.
        final String[] uid = new String[1];
        submitTask("sendMail", "sendMail", new TaskCallback<Void>() {
            @Override
            public void onBeforeCall() {
                showProgressDialog(getString(com.belrebex.base.R.string.mail_sending));
            }

            @Override
            public Void doBackground() throws Exception {
                MimeMessage message = composer.build();
                try {
                    MailManager.getInstance().sendMessage(account, message, recipients, null);
                } finally {
                    uid[0] = message.getUid();
                }
                // Runs only when sendMessage returned without throwing; an exception from
                // afterSend also ends in onException.
                afterSend();
                return null;
            }

            // Both outcomes hide the progress dialog, post an EventMail with the uid, show a toast
            // and close the screen; they differ only in the event code and the text.
            @Override
            public void onComplete(Void result) {
                hideProgressDialog();
                EventMail event = new EventMail(7);
                event.uid = uid[0];
                EventBus.getDefault().post(event);
                toast(com.belrebex.base.R.string.mail_send_success);
                finish();
            }

            @Override
            public void onException(Throwable e) {
                hideProgressDialog();
                EventMail event = new EventMail(4);
                event.uid = uid[0];
                EventBus.getDefault().post(event);
                toast(com.belrebex.base.R.string.mail_send_failed);
                finish();
            }
        });
    }

    /** After a send: the replied or forwarded mail is marked so, a draft that was sent is removed. */
    private void afterSend() throws MessagingException {
        // A new mail has no original to update.
        if (original == null) {
            return;
        }
        if (ACTION_EDIT_DRAFT.equals(action)) {
            // An edited draft that sat in the outbox is destroyed directly; one in any other
            // folder goes through deleteMessages.
            if (account.getOutboxFolderName().equals(original.getMailFolder().getName())) {
                original.destroy();
            } else {
                MailManager.getInstance().deleteMessages(Collections.singletonList(original));
            }
        } else {
            // A forwarded original gets FORWARDED and a replied one ANSWERED, set as a local flag.
            MailManager.getInstance().setLocalFlag(account, original,
                    ACTION_FORWARD.equals(action) ? Flag.FORWARDED : Flag.ANSWERED, true);
        }
    }

    /**
     * Cc and bcc alone do not count as content, so a screen with only those filled closes without
     * a draft.
     */
    private boolean hasContent() {
        return toInput.getText().length() > 0 || subjectInput.getText().length() > 0
                || contentInput.getText().length() > 0 || !attachments.isEmpty();
    }

    /** Leaving with something written (and not sent) keeps it in the drafts folder. */
    @Override
    public void onBackPressed() {
        if (!sent && account != null && hasContent()) {
            // Addresses are parsed here without the EmailValidator check, so a draft keeps what
            // was typed.
            Address[] to = Address.parse(toInput.getText().toString());
            Address[] cc = Address.parse(ccInput.getText().toString());
            Address[] bcc = Address.parse(bccInput.getText().toString());
            final MailComposer composer = composer(to, cc, bcc).setSendNow(false);
            // The draft gets the original's id only when a draft from the drafts folder is being
            // edited; otherwise -1 is passed.
            final long draftId = original != null && ACTION_EDIT_DRAFT.equals(action)
                    && account.getDraftsFolderName().equals(original.getMailFolder().getName()) ? original.getId() : -1L;
            sent = true;
            submitTask("saveDraft", "saveDraft", new TaskCallback<Void>() {
                @Override
                public Void doBackground() throws Exception {
                    MailManager.getInstance().saveDraft(account, composer.build(), draftId);
                    return null;
                }

                @Override
                public void onComplete(Void result) {
                    EventBus.getDefault().post(new EventMail(6));
                }
            });
            // The toast shows at once, before the background save finishes.
            toast(com.belrebex.base.R.string.mail_draft_saved);
        }
        // The screen closes whether or not a draft is saved.
        super.onBackPressed();
    }
}
