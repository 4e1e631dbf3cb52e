package com.belrebex.mail.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.compose.ComposeMail;
import com.belrebex.mail.model.MailMessage;
import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Mail helpers shared by the manager and the screens: the kind of a folder, sorting, the names
 * shown for senders and recipients, quoting a reply, the built-in server settings of well-known
 * mail domains, and the codes of login and send failures.
 */
public class MailFolderHelper {
    public static final int FOLDER_OTHER = 0;
    public static final int FOLDER_INBOX = 1;
    public static final int FOLDER_FLAGGED = 2;
    public static final int FOLDER_SENT = 3;
    public static final int FOLDER_DELETED = 4;
    public static final int FOLDER_DRAFTS = 5;
    public static final int FOLDER_OUTBOX = 6;

    /** Login failure codes handed to the account setup screen. */
    public static final int LOGIN_ERROR_AUTH = 1;
    public static final int LOGIN_ERROR_CONNECT = 2;
    public static final int LOGIN_ERROR_OTHER = 3;

    /** Server settings of a mail domain; the user templates hold $email, $user and $domain. */
    public static class ProviderConfig {
        public String domain;
        public URI storeUri;
        public String storeUserTemplate;
        public URI transportUri;
        public String transportUserTemplate;
    }

    private static boolean nameIs(String folderName, String... names) {
        for (String n : names) {
            if (n != null && n.equalsIgnoreCase(folderName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 1 inbox, 2 flagged box, 3 sent, 4 deleted, 5 drafts, 6 outbox, 0 any other folder; names are
     * matched without case, including the usual server names ("Sent Messages", "Trash"...).
     */
    public static int getFolderType(String folderName) {
        if (folderName == null) {
            return FOLDER_OTHER;
        }
        Context c = BaseApplication.getInstance();
        if (nameIs(folderName, Account.INBOX)) {
            return FOLDER_INBOX;
        }
        if (nameIs(folderName, c.getString(R.string.mail_flag_box))) {
            return FOLDER_FLAGGED;
        }
        if (nameIs(folderName, c.getString(R.string.special_mailbox_name_sent), "Sent", "Sent Messages", "Sent Items")) {
            return FOLDER_SENT;
        }
        if (nameIs(folderName, c.getString(R.string.special_mailbox_name_deleted), "Deleted", "Deleted Messages", "Trash")) {
            return FOLDER_DELETED;
        }
        if (nameIs(folderName, c.getString(R.string.special_mailbox_name_drafts), "Drafts")) {
            return FOLDER_DRAFTS;
        }
        if (nameIs(folderName, Account.OUTBOX)) {
            return FOLDER_OUTBOX;
        }
        return FOLDER_OTHER;
    }

    /** The kind of folder a message was sent from (see getFolderType). */
    public static int getProtocolType(String folderName) {
        return getFolderType(folderName);
    }

    /** Newest first by sent date (internal date when there is none); the list itself is sorted. */
    public static <T extends Message> List<T> sortMessages(List<T> messages) {
        if (messages == null) {
            return null;
        }
        Collections.sort(messages, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                long ta = time(a);
                long tb = time(b);
                return ta < tb ? 1 : (ta > tb ? -1 : 0);
            }
        });
        return messages;
    }

    private static long time(Message m) {
        if (m == null) {
            return 0;
        }
        Date d = m.getSentDate() != null ? m.getSentDate() : m.getInternalDate();
        return d == null ? 0 : d.getTime();
    }

    private static String displayName(Address address) {
        if (address == null) {
            return "";
        }
        String personal = address.getPersonal();
        if (!TextUtils.isEmpty(personal)) {
            return personal;
        }
        String email = address.getAddress();
        if (email == null) {
            return "";
        }
        int at = email.lastIndexOf('@');
        return at > 0 ? email.substring(0, at) : email;
    }

    public static String getSenderName(MailMessage message) {
        Address[] from = message.getFrom();
        return from == null || from.length == 0 ? "" : displayName(from[0]);
    }

    /** The To recipients' names joined with "、". */
    public static String getRecipientNames(MailMessage message) {
        StringBuilder sb = new StringBuilder();
        for (Address address : message.getRecipients(Message.RecipientType.TO)) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(displayName(address));
        }
        return sb.toString();
    }

    /**
     * The quoted original under a quick reply: a header line with sender and date, then the
     * original HTML, each line marked as quoted for the PREFIX style.
     */
    public static ComposeMail buildQuickReply(Context context, MailMessage message, String originalHtml,
                                              MailWriteActivity.QuoteStyle style) {
        String sender = message.getFrom() != null && message.getFrom().length > 0 ? message.getFrom()[0].toString() : "";
        Date sent = message.getSentDate();
        String date = sent == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(sent);
        String body = originalHtml == null ? "" : originalHtml;
        StringBuilder html = new StringBuilder("<br><br>");
        html.append(TextConverter.textToHtml(date + " " + sender + ":"));
        if (style == MailWriteActivity.QuoteStyle.PREFIX) {
            html.append("<blockquote style=\"margin:0 0 0 .8ex;border-left:1px #ccc solid;padding-left:1ex\">")
                    .append(body).append("</blockquote>");
        } else {
            html.append("<br>").append(body);
        }
        return new ComposeMail(html.toString());
    }

    /** A ready-made HTML body (e.g. the meeting invitation) as the template of a new mail. */
    public static ComposeMail loadComposeTemplate(String html) {
        return new ComposeMail(html);
    }

    /** X_SEND_FAILED for any send failure; null when there is none. */
    public static Flag getErrorFlag(Throwable t) {
        return t == null ? null : Flag.X_SEND_FAILED;
    }

    /** A refused login, a server that can't be reached, or anything else. */
    public static int mapErrorCode(MessagingException e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof jakarta.mail.AuthenticationFailedException) {
                return LOGIN_ERROR_AUTH;
            }
            if (t instanceof java.net.UnknownHostException || t instanceof java.net.ConnectException
                    || t instanceof java.net.SocketTimeoutException || t instanceof jakarta.mail.MessagingException
                    && t.getCause() instanceof java.io.IOException) {
                return LOGIN_ERROR_CONNECT;
            }
        }
        return LOGIN_ERROR_OTHER;
    }

    /** "user@domain" into {"user", "domain"}; the domain is empty when there is no '@'. */
    public static String[] splitEmail(String email) {
        int at = email == null ? -1 : email.lastIndexOf('@');
        if (at < 0) {
            return new String[]{email == null ? "" : email, ""};
        }
        return new String[]{email.substring(0, at), email.substring(at + 1)};
    }

    /** A freshly set up account sends mail and uses the default folder names. */
    public static void applyAccountSettings(Account account) {
        account.setHaveLoginSMTP(true);
        account.setDraftsFolderName(null);
        account.setSentFolderName(null);
        account.setDeletedFolderName(null);
    }

    /**
     * The built-in settings of a mail domain from R.array.mail_providers, whose entries read
     * "domain|store uri|store user|transport uri|transport user"; null for a domain not listed,
     * whose settings then come from the server.
     */
    public static ProviderConfig findProvider(Activity activity, String domain) {
        Context context = activity != null ? activity : BaseApplication.getInstance();
        String[] providers = context.getResources().getStringArray(R.array.mail_providers);
        for (String entry : providers) {
            String[] f = entry.split("\\|", -1);
            if (f.length < 5 || !f[0].equalsIgnoreCase(domain)) {
                continue;
            }
            try {
                ProviderConfig config = new ProviderConfig();
                config.domain = f[0];
                config.storeUri = new URI(f[1]);
                config.storeUserTemplate = f[2];
                config.transportUri = new URI(f[3]);
                config.transportUserTemplate = f[4].length() == 0 ? null : f[4];
                return config;
            } catch (URISyntaxException e) {
                return null;
            }
        }
        return null;
    }
}
