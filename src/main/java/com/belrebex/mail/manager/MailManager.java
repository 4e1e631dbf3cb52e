/*
 * Manages the signed-in user's mail accounts and their mail. The account list is kept in
 * PrefsStore under a per-user key. Adding an account builds store and transport URIs, checks them,
 * then syncs remote folders into the account's LocalStore. Syncing a mailbox first replays queued
 * PendingCommands, then classifies, downloads and flag-merges remote messages into the local
 * folder. Sending puts a copy in the outbox, sends it through Transport and notifies recipients
 * over IM. User actions set the local state, queue a command and replay the queue. Results reach
 * callers through EventBus EventMail posts, DataListener callbacks and RxJava
 * Completable/Observable wrappers around the blocking methods.
 */
package com.belrebex.mail.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.FetchProfile;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Folder;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessageRetrievalListener;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;
import com.fsck.k9.mail.Store;
import com.fsck.k9.mail.Transport;
import com.fsck.k9.mail.internet.MessageExtractor;
import com.fsck.k9.mail.internet.MimeMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.StringResult;
import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.thread.task.TaskCallback;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.RecentMailContact;
import com.belrebex.core.db.generator.RecentMailContactDao;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventMail;
import com.belrebex.mail.Account;
import com.belrebex.mail.util.MailFolderHelper;
import com.belrebex.mail.helper.MailSyncHelper;
import com.belrebex.mail.compose.BodyType;
import com.belrebex.mail.compose.ComposeMail;
import com.belrebex.mail.compose.MailComposer;
import com.belrebex.mail.store.LocalFolder;
import com.belrebex.mail.store.LocalStore;
import com.belrebex.mail.store.LocalStore.PendingCommand;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.store.TransportAddresses;
import com.belrebex.mail.codec.CredentialEncoder;
import com.belrebex.mail.vo.Identity;
import com.belrebex.mail.vo.MailBeanForIm;
import com.belrebex.mail.vo.MailConfig;
import com.belrebex.mail.vo.MailConfigResult;
import com.belrebex.mail.vo.RecentMailContactVo;
import com.belrebex.protocol.contacts.ContactsClient;
import com.belrebex.protocol.msgcenter.SendMsgCallback;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.publicemail.PublicEmailClient;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversationImpl;
import com.belrebex.qoffice.biz.im.data.impl.ConversationDataImpl;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extends NetworkChecker to use isThereInternetConnection and showNetError, which the background
 * entry points check before they submit work.
 */
public class MailManager extends NetworkChecker {
    /**
     * Lazily created by getInstance and dropped by clearInstance. The next getInstance call then
     * builds a fresh manager that reloads the account list for the current uid.
     */
    private static MailManager instance;
    /**
     * Maps "email_folderName" to the start time in milliseconds of the last syncMailbox call for
     * that folder. It is static, so it outlives a single instance until clearInstance empties it.
     * It is a plain HashMap with no locking.
     */
    private static Map<String, Long> lastSyncTimes = new HashMap<>();
    private static final String[] EMPTY_STRINGS = new String[0];
    /**
     * The flags mergeFlags copies from the server copy onto the local copy. DELETED is handled
     * separately because it overrides everything else.
     */
    private static final Set<Flag> syncedFlags = EnumSet.of(Flag.SEEN, Flag.FLAGGED, Flag.ANSWERED, Flag.FORWARDED);

    /**
     * Cached account list, filled from PrefsStore by the constructor or getAccounts. It stays null
     * when nothing was ever stored for this user, and every lookup method reads this field.
     */
    private List<Account> accounts;
    /**
     * Result of the most recent fetch or load call. Each of those methods replaces the list rather
     * than adding to it, and getMessages returns this same reference.
     */
    List<MailMessage> lastFetchedMessages = new ArrayList<>();

    private MailManager() {
        // The key depends on the uid at construction time. A list saved under another user's key
        // is not seen unless the instance is recreated.
        accounts = (List<Account>) PrefsStore.getInstance().getObject(getAccountListKey(), new TypeToken<List<Account>>() {
        }.getType());
    }

    /**
     * Synchronized so that two threads racing on first use cannot build two managers with separate
     * account caches.
     */
    public synchronized static MailManager getInstance() {
        if (instance == null) {
            instance = new MailManager();
        }

        return instance;
    }

    /**
     * Not synchronized with getInstance. Clearing lastSyncTimes here means the first syncMailbox
     * after a reset is not skipped by the five-minute throttle.
     */
    public static void clearInstance() {
        lastSyncTimes.clear();
        instance = null;
    }

    /**
     * True when the list is empty or holds fewer than getMaxAccounts entries. With 9 accounts it
     * returns true; with 10 it returns false.
     */
    public boolean canAddAccount() {
        List<Account> accounts = getAccounts();
        return !(accounts != null && accounts.size() > 0 && accounts.size() >= getMaxAccounts());


    }

    public int getMaxAccounts() {
        return 10;
    }

    /**
     * When nothing is stored it returns a new empty list without caching it. Adding to that
     * returned list does not persist anything, so callers must go through addAccount or
     * appendAccount.
     */
    public List<Account> getAccounts() {
        if (accounts == null) {
            accounts = (List<Account>) PrefsStore.getInstance().getObject(getAccountListKey(), new TypeToken<List<Account>>() {
            }.getType());

            if (accounts == null) {
                return new ArrayList<>();
            }
        }
        return accounts;
    }

    /**
     * Exact, case-sensitive comparison on the stored email. It returns the first match, or null
     * when the cache is null or nothing matches.
     */
    public Account getAccountByEmail(String email) {
        if (accounts != null) {
            for (Account account : accounts) {
                if (account.getEmail().equals(email)) {
                    return account;
                }
            }
        }

        return null;
    }

    /**
     * Same lookup by uuid. getUuid is dereferenced for every entry, so each stored account needs a
     * uuid.
     */
    public Account getAccountByUuid(String uuid) {
        if (accounts != null) {
            for (Account account : accounts) {
                if (account.getUuid().equals(uuid)) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * Scoped by uid so each signed-in user has a separate list. For example, uid 42 reads and
     * writes "account_list_42".
     */
    private String getAccountListKey() {
        return "account_list_" + AccountManager.getInstance().getUid();
    }

    /**
     * Replaces both the cache and the persisted copy with the given list reference.
     */
    public void saveAccounts(List<Account> accounts) {
        this.accounts = accounts;
        PrefsStore.getInstance().putObject(getAccountListKey(), accounts);
    }

    /**
     * Removes any account with the same email first, so re-adding an email replaces the entry
     * instead of duplicating it. The new account goes to the end of the list.
     */
    public void addAccount(Account account) {

        removeAccount(account);
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        accounts.add(account);

        PrefsStore.getInstance().putObject(getAccountListKey(), accounts);
    }

    /**
     * Unlike addAccount, there is no duplicate check: appending the same email twice stores two
     * entries.
     */
    public void appendAccount(Account account) {
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        accounts.add(account);

        PrefsStore.getInstance().putObject(getAccountListKey(), accounts);
    }

    /**
     * Matches by email only and removes the first match. The immediate return after remove is
     * needed because iteration cannot continue over a list changed inside a for-each loop.
     */
    public void removeAccount(Account account) {
        if (accounts == null || accounts.size() == 0) {
            return;
        }

        for (Account a : accounts) {
            if (a.getEmail().equals(account.getEmail())) {
                accounts.remove(a);
                PrefsStore.getInstance().putObject(getAccountListKey(), accounts);
                return;
            }
        }

    }


    /**
     * Runs on a background executor. It takes the org emails recorded for the current user, drops
     * duplicates and drops those already bound as accounts, then delivers the rest on the main
     * thread.
     */
    public void loadUnboundEmails(final DataListener<List<String>> callback){
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The uid string must be numeric; Long.valueOf throws NumberFormatException
                // otherwise, and the callback is then never reached.
                long uid = Long.valueOf(AccountManager.getInstance().getUid());
                List<String> emails = DbManager.getInstance().getUserDao().queryOrgEmails(uid);

                // Going through a HashSet removes duplicates but also loses the database order.
                // For example, [a, b, a] becomes a two-element list in hash order.
                List<String> unbounds = new ArrayList<>(new HashSet(emails));

                List<String> tempData = new ArrayList<>();
                for(int i=0;i<unbounds.size();i++){
                    Account account = getAccountByEmail(unbounds.get(i));
                    if(account!=null)
                        tempData.add(unbounds.get(i));
                }
                // Bound emails are collected first and removed afterwards, so the list is not
                // changed while the index loop walks it.
                unbounds.removeAll(tempData);

                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(unbounds);
                    }
                });
            }
        }).setTag("MailManager").setName("getBindEmail").submit();
    }

    /**
     * When the device is offline it only shows the network error, and the callback is never
     * invoked. Otherwise setupAccount runs on the executor.
     */
    public void setupAccountAsync(final String user, final String password, final int from,
                                  final Activity activity, final DataListener<Void> callback) {
        if (isThereInternetConnection()) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    setupAccount(user, password, from, activity, callback);
                }
            }).setTag("TaskManagerImpl").setName("delTask").submit();
        } else {
            showNetError();
        }
    }

    /**
     * Resolves server settings, builds an Account, checks the incoming store, then tries the
     * outgoing transport. If `from` is 3 the result replaces the stored account with the same
     * email; any other value appends it. Configuration and store failures are posted to the
     * callback on the main thread.
     */
    public void setupAccount(final String user, String password, int from, final Activity activity, final DataListener<Void> callback) {

        String[] usernameArray = user.split("@");
        String username = usernameArray[0];
        String domain = usernameArray[1];
        Account account = null;
        MailConfigResult mailConfigResult = null;
        // A known provider for the domain takes precedence. Only when none matches is the remote
        // configuration service queried.
        MailFolderHelper.ProviderConfig provider = MailFolderHelper.findProvider(activity, domain);
        if (provider != null) {
            try {
                account = buildAccountFromProvider(provider, from, user, password);
            } catch (final URISyntaxException e1) {
                e1.printStackTrace();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException(-1000, "LOGIN_ERROR_CODE_CONFIG_ERROR");
                    }
                });
                return;
            }
        } else {
            //获取邮箱服务器配置
            mailConfigResult = fetchMailConfig(domain + "_imap");
            if (mailConfigResult == null) {
                mailConfigResult = fetchMailConfig(domain + "_pop3");
            }
            if (mailConfigResult == null) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException(-1000, "LOGIN_ERROR_CODE_CONFIG_ERROR");
                    }
                });
                return;
            }

            try {
                account = buildAccountFromConfig(mailConfigResult.getMailConfig(), user, password);
            } catch (final URISyntaxException e1) {
                e1.printStackTrace();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException(-1000, "LOGIN_ERROR_CODE_CONFIG_ERROR");
                    }
                });
                return;
            }
        }

        try {
            // verifyAccount also runs syncFolders. When it succeeds, the local folders already
            // exist before the account is saved.
            verifyAccount(account);
        } catch (final MessagingException e) {

            // Computed before branching so the same mapped code is available to the login-error
            // callback.
            final int errorCode = MailFolderHelper.mapErrorCode(e);

            // When `from` is 3 the failure is silent: no database file is deleted and no callback
            // fires. Other callers get the cleanup and an error callback.
            if (from != 3) {
                if (account != null) {
                    account.delDBFile(activity);
                }

                // A server-supplied configuration whose result reports isUser is reported as a
                // configuration error instead of the mapped login error.
                if (mailConfigResult != null && mailConfigResult.isUser()) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(-1000, "LOGIN_ERROR_CODE_CONFIG_ERROR");
                        }
                    });
                } else {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(errorCode, "LOGIN_ERROR");
                        }
                    });
                }
            }

            e.printStackTrace();
            return;
        }

        try {
            // A transport failure does not abort setup. The account is still saved, with
            // haveLoginSMTP set to false.
            verifyTransport(account);
        } catch (MessagingException e) {
            // SMTP 验证失败时仍允许登录，但标记为不能发送邮件
            e.printStackTrace();
            account.setHaveLoginSMTP(false);
        }

        if (from == 3) {
            addAccount(account);
        } else {
            appendAccount(account);
        }
        // The success callback runs on whichever thread called setupAccount, not posted to the
        // main thread like the error paths. Through setupAccountAsync that is the executor thread.
        callback.onDataReceived(null);

    }

    /**
     * Builds store and transport URIs from a server-supplied MailConfig. The scheme is pop3 when
     * the incoming host name contains "pop3" and imap otherwise. "+ssl" is added when the SSL flag
     * is set. The user info is "name:password". Unlike the provider path, the credentials are not
     * passed through CredentialEncoder.
     */
    private Account buildAccountFromConfig(MailConfig mailConfig, String name, String password) throws URISyntaxException {
        Account account = new Account();
        account.setEmail(name);
        if (!mailConfig.nameIsMail) {
            name = name.split("@")[0];
        }
        URI storeURI = new URI((mailConfig.incoming.toLowerCase().contains("pop3") ? "pop3" : "imap") + (mailConfig.inIsSsl ? "+ssl" : ""), name + ":" + password, mailConfig.incoming, mailConfig.inPort, null, null, null);
        URI transportURI = new URI("smtp" + (mailConfig.outIsSsl ? "+ssl" : ""), name + ":" + password, mailConfig.outgoing, mailConfig.outPort, null, null, null);
        String storeUriStr = "";
        String transportUriStr = "";
        if (storeURI != null) {
            storeUriStr = storeURI.toString();
        }
        if (transportURI != null) {
            transportUriStr = transportURI.toString();
        }

        account.setStoreUri(storeUriStr);
        account.setTransportUri(transportUriStr);
        return account;
    }

    /**
     * Fills the provider's user-name templates, where $email, $user and $domain are replaced by
     * the full email, the encoded local part and the domain. It then rebuilds the provider's URIs
     * with host and port kept and "user:password" as user info. The password is encoded with
     * CredentialEncoder first.
     */
    private Account buildAccountFromProvider(MailFolderHelper.ProviderConfig provider, int from, String email, String encPassword) throws URISyntaxException {
        String[] usernameArray = MailFolderHelper.splitEmail(email);
        String username = usernameArray[0];
        String domain = usernameArray[1];
        Account account = new Account();
        if (provider == null) {
            throw new NullPointerException();
        } else {

            String user = CredentialEncoder.encode(username);
            String password = CredentialEncoder.encode(encPassword);
            // replaceAll treats the template as a regex, hence the escaped "\\$" placeholders.
            // Example: the template "$user@$domain" with local part alice and domain example.com
            // yields the encoded "alice" followed by "@example.com".
            String storeUserName = provider.storeUserTemplate.replaceAll("\\$email", email).replaceAll("\\$user", user).replaceAll("\\$domain", domain);
            URI storeUri = provider.storeUri;
            String storeUriStr = new URI(storeUri.getScheme(), storeUserName + ":" + password, storeUri.getHost(), storeUri.getPort(), null, null, null).toString();

            String transportUserName = provider.transportUserTemplate;
            URI transportUri = provider.transportUri;
            String transportUriStr;

            // A provider without a transport user template gets a transport URI with no user info
            // at all.
            if (transportUserName != null) {
                transportUserName = transportUserName.replaceAll("\\$email", email).replaceAll("\\$user", user).replaceAll("\\$domain", domain);
                transportUriStr = new URI(transportUri.getScheme(), transportUserName + ":" + password, transportUri.getHost(), transportUri.getPort(), null, null, null).toString();
            } else {
                transportUriStr = new URI(transportUri.getScheme(), null, transportUri.getHost(), transportUri.getPort(), null, null, null).toString();
            }
            // When `from` is 3 the already stored account with this email is updated in place.
            // Otherwise a new Account is filled.
            if (from == 3) {
                account = getAccountByEmail(email);
            } else {
                account.setEmail(email);
            }
            account.setStoreUri(storeUriStr);
            account.setTransportUri(transportUriStr);
            MailFolderHelper.applyAccountSettings(account);

            return account;
        }
    }

    /**
     * checkSettings signals bad host or credentials by throwing. Folders are then mirrored
     * locally. The method returns true only when nothing threw.
     */
    public boolean verifyAccount(Account account) throws MessagingException {
        account.getRemoteStore().checkSettings();
        syncFolders(account);
        return true;
    }

    /**
     * Opens and closes a real transport connection to prove the outgoing settings work. Any
     * failure surfaces as the MessagingException from open. The close before open makes the check
     * start from a closed transport.
     */
    public boolean verifyTransport(Account account) throws MessagingException {

        Transport trans = Transport.getInstance(YbApplication.getInstance(), account);

        trans.close();
        trans.open();
        trans.close();
        return true;
    }

    /**
     * Mirrors the remote folder list into the local store. It creates local folders that are
     * missing and always keeps the local outbox. For POP3 stores it also keeps local Drafts, Sent
     * and Deleted folders. It then deletes local folders absent from the resulting name set and
     * finally detects special folder names from the remote list.
     */
    public void syncFolders(Account account) throws MessagingException {
        List<? extends Folder> remoteFolders = account.getRemoteStore().getPersonalNamespaces(false);
        Set<String> remoteFolderNames = new HashSet<>();
        Set<String> localFolderNames = new HashSet<>();
        List<LocalFolder> foldersToCreate = new LinkedList<>();

        LocalStore localStore = account.getLocalStore();
        List<? extends LocalFolder> localFolders = localStore.getPersonalNamespaces(false);

        if (localFolders != null && localFolders.size() > 0) {
            for (LocalFolder folder : localFolders) {
                localFolderNames.add(folder.getName());
            }
        }

        Resources resources = BaseApplication.getInstance().getResources();
        List<String> removeFolders = new ArrayList<String>();
        for (Folder folder : remoteFolders) {
            remoteFolderNames.add(folder.getName());
            if (!localFolderNames.contains(folder.getName())) {

                foldersToCreate.add(localStore.getLocalFolder(folder.getName()));
            }
        }

        // The outbox name is added to remoteFolderNames even when the server lacks it. Without
        // this the deletion pass below would remove the local outbox.
        if (!remoteFolderNames.contains(account.getOutboxFolderName())) {
            String name = account.getOutboxFolderName();
            remoteFolderNames.add(name);
            if (!localFolderNames.contains(name)) {
                foldersToCreate.add(localStore.getLocalFolder(name));
            }
        }

        // Decided by the store URI text containing "pop3". The special folders use localized
        // resource names, are created locally if missing, and are protected from deletion the same
        // way as the outbox.
        if (account.getStoreUri().contains("pop3")) {
            if (!remoteFolderNames.contains(resources.getString(R.string.special_mailbox_name_drafts))) {
                String name = resources.getString(R.string.special_mailbox_name_drafts);
                remoteFolderNames.add(name);
                if (!localFolderNames.contains(name)) {
                    foldersToCreate.add(localStore.getLocalFolder(name));
                }
            }

            if (!remoteFolderNames.contains(resources.getString(R.string.special_mailbox_name_sent))) {
                String name = resources.getString(R.string.special_mailbox_name_sent);
                remoteFolderNames.add(name);
                if (!localFolderNames.contains(name)) {
                    foldersToCreate.add(localStore.getLocalFolder(name));
                }
            }
            if (!remoteFolderNames.contains(resources.getString(R.string.special_mailbox_name_deleted))) {
                String name = resources.getString(R.string.special_mailbox_name_deleted);
                remoteFolderNames.add(name);
                if (!localFolderNames.contains(name)) {
                    foldersToCreate.add(localStore.getLocalFolder(name));
                }
            }
        }

        // Creation happens before deletion, and both use the final name set, so a folder that was
        // just added is never deleted in the same pass.
        localStore.createFolders(foldersToCreate);

        // Uses the local list read before creation, so only folders that existed before this call
        // can be deleted here.
        if (localFolders != null && localFolders.size() > 0) {
            for (LocalFolder folder : localFolders) {
                if (!remoteFolderNames.contains(folder.getName())) {
                    folder.delete(false);
                }
            }
        }
        localStore.deleteFolders(removeFolders);

        // Runs over remote folders only, so local-only POP3 folders never become the account's
        // special folders.
        updateSpecialFolders(account, remoteFolders);

        // Releases the local folder objects read at the start, whether or not they were deleted.
        if(localFolders != null) {
            for (Folder folder : localFolders) {
                closeFolder(folder);
            }
        }
    }

    /**
     * Matches exact names case-insensitively and stores the server's original spelling. For
     * example, "Sent Messages" sets the sent folder to "Sent Messages". A name such as "Trash"
     * matches nothing, so that setting is left unchanged. If several folders match, the last one
     * wins.
     */
    private void updateSpecialFolders(Account account, List<? extends Folder> mRemoteFolders) {
        for (int i = 0; i < mRemoteFolders.size(); i++) {
            Folder folder = mRemoteFolders.get(i);
            if (folder.getName().toLowerCase().equals("deleted messages") || folder.getName().toLowerCase().equals("deleted")) {
                account.setDeletedFolderName(folder.getName());
            }
            if (folder.getName().toLowerCase().equals("drafts")) {
                account.setDraftsFolderName(folder.getName());
            }
            if (folder.getName().toLowerCase().equals("sent") || folder.getName().toLowerCase().equals("sent messages")) {
                account.setSentFolderName(folder.getName());
            }
        }
    }


    /**
     * Accepts null so finally blocks can close folders that may never have been obtained.
     */
    private void closeFolder(Folder folder) {
        if (folder != null) {
            folder.close();
        }
    }

    public List getMessages() {
        return lastFetchedMessages;
    }


    public void setMessages(List list) {
        lastFetchedMessages = list;
    }

    //region 同步邮件
    public List<MailMessage> fetchAllInboxes() {

        // Merges the inbox of every account from local storage only, with no network access. An
        // account whose store throws MessagingException or NullPointerException contributes
        // nothing instead of aborting the merge.
        List<Account> accounts = getAccounts();
        List<MailMessage> data = new ArrayList<MailMessage>();
        for (int i = 0; i < accounts.size(); i++) {
            List<MailMessage> previewMessages = new ArrayList<MailMessage>();
            Account account = accounts.get(i);
            try {
                LocalFolder localFolder = account.getLocalStore().getLocalFolder(account.getInboxFolderName());
                localFolder.open(Folder.OPEN_MODE_RW);
                localFolder.refresh();
                previewMessages = localFolder.getMessagesFor(account);
            } catch (MessagingException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            data.addAll(previewMessages);
        }
        // The merged list is sorted before being cached as lastFetchedMessages, and that cached
        // reference is what gets returned.
        MailFolderHelper.sortMessages(data);
        this.lastFetchedMessages = data;
        return lastFetchedMessages;
    }

    /**
     * Single-account version of fetchAllInboxes. On failure it sorts and caches an empty list
     * instead of throwing.
     */
    public List<MailMessage> fetchInboxMessages(Account account) {

        List<MailMessage> data = new ArrayList<MailMessage>();
        try {
            LocalFolder localFolder = account.getLocalStore().getLocalFolder(account.getInboxFolderName());
            localFolder.open(Folder.OPEN_MODE_RW);
            localFolder.refresh();
            data = localFolder.getMessagesFor(account);
        } catch (MessagingException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        MailFolderHelper.sortMessages(data);
        this.lastFetchedMessages = data;
        return lastFetchedMessages;
    }

    /**
     * Collects every account's messages from the local folder named "Outbox". The sorted result is
     * cached in lastFetchedMessages, but the unsorted-reference list `data` is what is returned.
     */
    public List getOutboxMessages() {

        List<Account> accounts = getAccounts();
        List<MailMessage> data = new ArrayList<MailMessage>();
        for (int i = 0; i < accounts.size(); i++) {
            List<MailMessage> localMessages = new ArrayList<MailMessage>();
            try {

                LocalFolder localFolder = accounts.get(i).getLocalStore().getLocalFolder("Outbox");
                localFolder.open(Folder.OPEN_MODE_RW);
                localFolder.refresh();
                localMessages.addAll(localFolder.getAllMessages(null));
            } catch (MessagingException e) {
                e.printStackTrace();
            }

            data.addAll(localMessages);
        }

        this.lastFetchedMessages = MailFolderHelper.sortMessages(data);
        return data;
    }


    /**
     * Counts outbox messages without X_SEND_IN_PROGRESS across all accounts. For example, 3 outbox
     * messages of which 1 is still sending count as 2. An account whose store throws adds nothing.
     */
    public int countUnsentMessages() {
        List<Account> accounts = getAccounts();
        int count = 0;
        for (int i = 0; i < accounts.size(); i++) {
            try {
                LocalFolder localFolder = accounts.get(i).getLocalStore().getLocalFolder(accounts.get(i).getOutboxFolderName());
                localFolder.open(Folder.OPEN_MODE_RW);
                List<MailMessage> messages = localFolder.getAllMessages(null);

                for (MailMessage mailMessage : messages) {
                    if (!mailMessage.isSet(Flag.X_SEND_IN_PROGRESS)) {
                        count++;
                    }
                }
                localFolder.close();
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    //根据文件夹同步邮件
    public void syncMailbox(Account account, String folderName, final boolean justLaterMsgs, final TaskCallback taskCallback) throws MessagingException {
        // Same as the five-argument version with no message-count callback.
        syncMailbox(account, folderName, justLaterMsgs, taskCallback, null);
    }


    /**
     * Pulls new mail for one folder. It is skipped when throttled or when the folder is the
     * outbox. Queued commands are replayed first. The newest window of remote messages is then
     * fetched, new messages are downloaded and known ones have their flags merged, and local
     * messages outside the window are handed to storeNewMessages. On success it posts
     * EventMail(13); any failure propagates as a MessagingException.
     */
    public void syncMailbox(Account account, String folderName, final boolean justLaterMsgs, final TaskCallback taskCallback, final MessageCountCallback countCallback) throws MessagingException {
        final long startTime = System.currentTimeMillis();
        Folder remoteFolder = null;
        LocalStore localStore;
        LocalFolder localFolder;


        String key = account.getEmail() + "_" + folderName;
        long lastCheckTime = lastSyncTimes.get(key) == null ? 0 :
                lastSyncTimes.get(key);
        // Only incremental syncs are throttled, for 300000 ms, which is five minutes. If the last
        // start was at T and now is T+120000 the call returns at once; a full sync (justLaterMsgs
        // false) is never throttled.
        if (justLaterMsgs && startTime - lastCheckTime < 300000) {
            return;
        }
        // The start time is recorded before the outbox check and before any work. A sync that
        // later fails, or an outbox call, still resets the five-minute window.
        lastSyncTimes.put(key, startTime);

        if (folderName.equals(account.getOutboxFolderName()))
            return;

        try {
            // Process any pending commands
            try {
                // Replaying queued local changes first means server state pulled afterwards
                // already includes them. A failure here is logged and the sync continues.
                processPendingCommands(account);
            } catch (Exception e) {
                AppLogger.logError("MailManager", "Failure processing command, but allow message sync attempt", e);
            }

            localStore = account.getLocalStore();
            localFolder = localStore.getLocalFolder(folderName);

            localFolder.open(Folder.OPEN_MODE_RW);
            localFolder.refresh();
            // The snapshot is taken before any download. Messages appended during this sync are
            // not in it, so they are not handed to storeNewMessages below.
            List<MailMessage> localMessages = localFolder.getAllMessages(null);

            Map<String, Message> remoteUidMap = new HashMap<String, Message>();
            remoteFolder = account.getRemoteStore().getFolder(folderName);
            remoteFolder.open(Folder.OPEN_MODE_RW);
            // The count is reported to countCallback before any message download starts.
            int remoteCount = remoteFolder.getMessageCount();
            if (countCallback != null) {
                countCallback.onGetMsgCount(remoteCount);
            }

            // The window size is the larger of the account's configured size and the number of
            // messages already stored locally.
            int knownRemoteCount = account.getCurrentSize();
            if (localFolder.getMessageCount() > knownRemoteCount) {
                knownRemoteCount = localFolder.getMessageCount();
            }

            List<Message> remoteMessages = new ArrayList<Message>();
            List<MailMessage> unsyncedMessages = new ArrayList<MailMessage>();
            // Remote messages are numbered from 1. With 120 remote and a window of 50, remoteStart
            // is max(0, 70)+1 = 71, so messages 71–120 are fetched. With a window of 200 or 0, the
            // whole range 1–120 is fetched.
            if (remoteCount > 0) {
                int remoteStart = 1;
                if (knownRemoteCount > 0) {
                    remoteStart = Math.max(0, remoteCount - knownRemoteCount) + 1;
                }
                List<Message> tmpMessages = remoteFolder.getMessages(remoteStart, remoteCount, null, null);

                for (Message thisMess : tmpMessages) {
                    remoteMessages.add(thisMess);
                    remoteUidMap.put(thisMess.getUid(), thisMess);
                }

                processNewMessages(account, remoteFolder, localFolder, remoteMessages, false, taskCallback);

                // The last-checked time is updated only when the server reported at least one
                // message.
                localFolder.setLastChecked(System.currentTimeMillis());
            }

            // A local message is "unsynced" when its uid is not among the fetched window. That
            // includes messages removed on the server and older messages that fall outside the
            // window.
            for (MailMessage localMessage : localMessages) {
                if (remoteUidMap.get(localMessage.getUid()) == null) {
                    unsyncedMessages.add(localMessage);
                }
            }

            if (!unsyncedMessages.isEmpty()) {

                localFolder.storeNewMessages(unsyncedMessages);

            }

        } catch (MessagingException e) {
            // MessagingException passes through unchanged. Any other exception is replaced by a
            // generic MessagingException that does not carry the original as its cause.
            throw e;
        } catch (Exception e) {
            throw new MessagingException("synchronizeMailbox excption!");
        } finally {

            // The remote folder is closed on every path. The local folder opened above is left
            // open.
            if (remoteFolder != null) {
                remoteFolder.close();
            }
        }

        // Reached only when no exception escaped, so a failed sync posts no event.
        EventBus.getDefault().post(new EventMail(13));
    }

    //下载新邮件并同步标记
    private int processNewMessages(Account account, Folder remoteFolder, LocalFolder localFolder, List<Message> messages, boolean isInitialSync, TaskCallback callback) throws MessagingException {

        // Splits the fetched messages into those to download (smallMessages) and those already
        // known or deleted on the server (largeMessages). The download candidates are split again
        // by size: small ones are fetched whole, big ones as structure plus text parts. Flags are
        // then merged for the known ones. It returns how many downloaded messages are unread
        // locally.
        final String folderName = remoteFolder.getName();

        final List<Message> largeMessages = new ArrayList<Message>();
        final List<Message> smallMessages = new ArrayList<Message>();
        // AtomicInteger because the fetch listeners increment it from inside callbacks.
        final AtomicInteger unsyncedMessageCount = new AtomicInteger(0);
        final List<Message> messagesToProcess = new ArrayList<Message>(messages);

        for (Message message : messagesToProcess) {
            classifyMessage(message, folderName, localFolder, remoteFolder, account, smallMessages, largeMessages, isInitialSync);
        }

        final AtomicInteger progress = new AtomicInteger(0);

        // The total from both classification lists is the progress total passed to the callback,
        // although only the smallMessages group is downloaded.
        final int newMessages = largeMessages.size() + smallMessages.size();
        // When nothing is classified the method posts EventMail(2) and returns 0, so syncFlags
        // does not run either.
        if (newMessages == 0) {
            EventMail event = new EventMail(2);
            EventBus.getDefault().post(event);
            return 0;
        }

        messagesToProcess.clear();

        final List<Message> largeMessagesInfo = new ArrayList<Message>();
        final List<Message> smallMessagesInfo = new ArrayList<Message>();

        if (!smallMessages.isEmpty()) {
            // Sorted by descending numeric uid, so the envelope fetch below sees the highest uids
            // first.
            Collections.sort(smallMessages, new UidComparator());
            FetchProfile fp = new FetchProfile();
            // FLAGS are requested only where the server supports them. ENVELOPE is always
            // requested because getSize is needed to split by download size.
            if (remoteFolder.supportsFetchingFlags()) {
                fp.add(FetchProfile.Item.FLAGS);
            }
            fp.add(FetchProfile.Item.ENVELOPE);

            // Fills smallMessagesInfo and largeMessagesInfo from the listener as each envelope
            // arrives. A message whose size check throws lands in neither list.
            partitionByDownloadSize(account, remoteFolder, smallMessages, smallMessagesInfo, largeMessagesInfo, fp);

        }
        smallMessages.clear();
        FetchProfile fp = new FetchProfile();

        // A fresh profile, because the earlier one also asked for flags and envelope. Here only
        // the full body is wanted.
        fp.add(FetchProfile.Item.BODY);

        downloadSmallMessages(account, remoteFolder, localFolder, smallMessagesInfo, unsyncedMessageCount, fp, progress, newMessages, callback);

        // onDownload receives the number of messages in the full-body batch.
        if (callback != null && smallMessagesInfo != null) {
            callback.onDownload(smallMessagesInfo.size());
        }

        smallMessagesInfo.clear();
        fp.clear();

        // The same profile object is cleared and reused, so this batch fetches structure only.
        // downloadBodies decides per message what else to fetch.
        fp.add(FetchProfile.Item.STRUCTURE);

        downloadBodies(account, remoteFolder, localFolder, largeMessagesInfo, unsyncedMessageCount, fp, progress, newMessages, callback);

        if (callback != null && largeMessagesInfo != null) {
            callback.onDownload(largeMessagesInfo.size());
        }

        largeMessagesInfo.clear();
        // Receives the classification-stage largeMessages, meaning messages already stored or
        // deleted on the server, not the batches just downloaded.
        syncFlags(account, remoteFolder, localFolder, largeMessages, newMessages);

        return unsyncedMessageCount.get();
    }

    //下载完整的数据信息
    public void downloadEntireMessage(Account account, String folderName, Message message) {
        // Downloads one message's full body from the server by uid and appends it to the
        // same-named local folder, marked X_DOWNLOADED_FULL. Every exception is logged rather than
        // thrown. The remote folder is closed in finally; the local folder is left open.
        Folder remoteFolder = null;
        try {
            remoteFolder = account.getRemoteStore().getFolder(folderName);
            remoteFolder.open(Folder.OPEN_MODE_RW);
            final LocalFolder localFolder = account.getLocalStore().getLocalFolder(folderName);
            localFolder.open(Folder.OPEN_MODE_RW);
            Message remoteMsg = remoteFolder.getMessage(message.getUid());

            FetchProfile fp = new FetchProfile();
            fp.add(FetchProfile.Item.BODY);
            MessageRetrievalListener<Message> listener = new MessageRetrievalListener<Message>() {

                // Runs per fetched message. Append and flag failures are only logged, so the
                // caller gets no signal of them.
                public void messageFinished(Message msg, int number, int ofTotal) {
                    try {
                        localFolder.appendMessages(Collections.singletonList(msg));
                        String uid = msg.getUid();
                        localFolder.getMessageByUid(uid).setFlag(Flag.X_DOWNLOADED_FULL, true);
                    } catch (Exception e) {
                        Log.e("MailManager", "SYNC: fetch messages", e);
                    }

                }

                public void messagesFinished(int total) {
                }

                public void messageStarted(String uid, int number, int ofTotal) {
                }
            };

            remoteFolder.fetch(Collections.singletonList(remoteMsg), fp, listener);
        } catch (Exception e) {
            AppLogger.logObject("downloadEntire",e.getMessage());
        } finally {
            if (remoteFolder != null) {
                remoteFolder.close();
            }
        }

    }

    //同步标示位
    private void syncFlags(Account account, Folder remoteFolder, final LocalFolder localFolder, List<Message> messages, int newMessages) throws MessagingException {
        // Fetches fresh flags from the server, when it supports fetching them, for the given
        // messages that are not marked deleted. It then merges them into the local copies. The
        // folderName and newMessages parameters are not used in the body.
        String folderName = remoteFolder.getName();
        if (remoteFolder.supportsFetchingFlags()) {
            FetchProfile fp = new FetchProfile();
            fp.add(FetchProfile.Item.FLAGS);
            List messagesToFetch = new LinkedList();
            for (Message message : messages) {
                if (!message.isSet(Flag.DELETED)) {
                    messagesToFetch.add(message);
                }

            }

            // The fetch passes no listener; it updates the flags on the message objects that were
            // passed in.
            remoteFolder.fetch(messagesToFetch, fp, null);
            // Loops over all messages, including deleted ones, so mergeFlags can mirror a
            // server-side deletion locally.
            for (Message remoteMessage : messages) {
                MailMessage localMessage = localFolder.getMessageByUid(remoteMessage.getUid());
                mergeFlags(localMessage, remoteMessage);
            }

        }
    }

    /**
     * Returns true when the local copy changed. For example, remote SEEN set and local SEEN clear
     * sets SEEN locally and returns true. A missing or already deleted local copy is left
     * untouched and returns false.
     */
    private boolean mergeFlags(MailMessage localMessage, Message remoteMessage) throws MessagingException {

        if (localMessage == null || localMessage.isSet(Flag.DELETED)) {
            return false;
        }

        // A server deletion marks the local copy DELETED and skips the per-flag comparison.
        if (remoteMessage.isSet(Flag.DELETED)) {
            localMessage.setFlag(Flag.DELETED, true);
            return true;
        }

        boolean localModified = false;
        for (Flag flag : syncedFlags) {
            if (remoteMessage.isSet(flag) != localMessage.isSet(flag)) {
                localMessage.setFlag(flag, remoteMessage.isSet(flag));
                localModified = true;
            }

        }

        return localModified;
    }

    /**
     * First fetches the structure of every message in one call. A message that still has no body
     * after that gets a BODY_SANE fetch and is stored as full or partial depending on its size.
     * Otherwise only its text parts are fetched and it is stored as partial. Each message then
     * updates the unread counter and progress and is recorded in recent contacts.
     */
    private <T extends Message> void downloadBodies(Account account, Folder<T> remoteFolder, LocalFolder localFolder, List<T> INFOs, final AtomicInteger unsyncedMessageCount, FetchProfile fp, final AtomicInteger progress, final int newMessages, final TaskCallback callback) throws MessagingException {
        String folderName = remoteFolder.getName();


        remoteFolder.fetch(INFOs, fp, null);
        for (T info : INFOs) {

            if (info.getBody() == null) {
                // fp is the caller's profile object. After clearing it holds only BODY_SANE, which
                // matters only for the per-message fetch below.
                fp.clear();
                fp.add(FetchProfile.Item.BODY_SANE);
                remoteFolder.fetch(Collections.singletonList(info), fp, null);
                localFolder.appendMessages(Collections.singletonList(info));
                Message localMessage = localFolder.getMessageByUid(info.getUid());
                if (!info.isSet(Flag.X_DOWNLOADED_FULL)) {
                    // A limit of 0 means no limit, so the message is marked full. With a limit of
                    // 32768, a 40000-byte message is marked partial and a 20000-byte one full.
                    // Messages whose remote copy already carries X_DOWNLOADED_FULL are not
                    // re-flagged.
                    if (account.getMaximumAutoDownloadMessageSize() != 0 && info.getSize() >= account.getMaximumAutoDownloadMessageSize()) {
                        localMessage.setFlag(Flag.X_DOWNLOADED_PARTIAL, true);
                    } else {
                        localMessage.setFlag(Flag.X_DOWNLOADED_FULL, true);
                    }
                }
            } else {
                // Fetches only the text parts found in the structure, so other parts are not
                // downloaded. The stored copy is therefore marked X_DOWNLOADED_PARTIAL.
                for (Part part : MessageExtractor.collectTextParts(info)) {
                    remoteFolder.fetchPart(info, part, null);
                }
                localFolder.appendMessages(Collections.singletonList(info));
                localFolder.getMessageByUid(info.getUid()).setFlag(Flag.X_DOWNLOADED_PARTIAL, true);
            }

            // The stored copy is read back so the SEEN check and the progress callback use local
            // flags, not the in-memory server object.
            MailMessage placeHolder = localFolder.getMessageByUid(info.getUid());
            if (!placeHolder.isSet(Flag.SEEN)) {
                unsyncedMessageCount.incrementAndGet();
            }

            progress.incrementAndGet();
            // Reports the total and the running count together with the stored message. callback
            // is called without a null check here, unlike the onDownload calls in
            // processNewMessages.
            callback.progress(newMessages, progress.get(), placeHolder);

            recordRecentContacts(placeHolder);
        }

    }

    /**
     * Fetches full bodies in one call with a listener. For each finished message it looks up the
     * local counterpart through getLocalMessage, counts it if unread, reports progress and records
     * its addresses as recent contacts. A failure on one message is logged and the batch
     * continues.
     */
    private <T extends Message> void downloadSmallMessages(Account account, Folder<T> remoteFolder, final LocalFolder localFolder, List<T> smallMessagesInfo, final AtomicInteger unsyncedMessageCount, FetchProfile fp, final AtomicInteger progress, final int newMessages, final TaskCallback callback) throws MessagingException {

        final String folderName = remoteFolder.getName();


        remoteFolder.fetch(smallMessagesInfo, fp, new MessageRetrievalListener<T>() {

            public void messageFinished(T message, int number, int ofTotal) {


                try {
                    MailMessage InfoCompat = localFolder.getLocalMessage(message);

                    if (!InfoCompat.isSet(Flag.SEEN)) {
                        unsyncedMessageCount.incrementAndGet();
                    }
                    progress.incrementAndGet();
                    callback.progress(newMessages, progress.get(), InfoCompat);

                    recordRecentContacts(InfoCompat);
                } catch (MessagingException me) {
                    Log.e("MailManager", "SYNC: fetch small messages", me);
                }


            }

            public void messagesFinished(int total) {
            }

            public void messageStarted(String uid, int number, int ofTotal) {
            }
        });
    }

    /**
     * Fetches the profile (envelope, plus flags where supported) and splits messages by the
     * account's auto-download size as they arrive. Larger than a positive limit goes to
     * largeMessages; everything else, including all messages when the limit is 0, goes to
     * smallMessages. Deleted messages are dropped, and any exception silently leaves that message
     * out of both lists.
     */
    private <T extends Message> void partitionByDownloadSize(final Account account, Folder<T> remoteFolder, List<T> INFOs, final List<Message> smallMessages, final List<Message> largeMessages, FetchProfile fp) throws MessagingException {

        remoteFolder.fetch(INFOs, fp, new MessageRetrievalListener<T>() {

            public void messageFinished(T message, int number, int ofTotal) {


                try {
                    if (!message.isSet(Flag.DELETED)) {
                        if (account.getMaximumAutoDownloadMessageSize() > 0 && message.getSize() > account.getMaximumAutoDownloadMessageSize()) {
                            largeMessages.add(message);
                        } else {
                            smallMessages.add(message);
                        }
                    }

                } catch (Exception e) {
                }

            }

            public void messagesFinished(int total) {
            }

            public void messageStarted(String uid, int number, int ofTotal) {
            }
        });
    }

    /**
     * Decides per remote message whether it needs downloading (smallMessages) or only a flag merge
     * (largeMessages). Deleted on the server goes to large. Unknown locally is skipped during an
     * initial sync, stored directly if it already carries download flags, or otherwise goes to
     * small. Deleted locally goes to small. Already downloaded locally goes to large; anything
     * else goes to small.
     */
    private void classifyMessage(Message message, String folderName, LocalFolder localFolder, Folder remoteFolder, Account account, List<Message> smallMessages, List<Message> largeMessages, boolean isInitialSync) throws MessagingException {
        if (message.isSet(Flag.DELETED)) {
            largeMessages.add(message);
            return;
        }

        Message localMessage = localFolder.getMessageByUid(message.getUid());


        if (localMessage == null) {

            if (isInitialSync) {
                return;
            }

            // Copies both download-state flags onto the new local copy so a later pass classifies
            // it as already downloaded.
            if (message.isSet(Flag.X_DOWNLOADED_FULL) || message.isSet(Flag.X_DOWNLOADED_PARTIAL)) {
                localFolder.appendMessages(Collections.singletonList(message));

                MailMessage localMsg = localFolder.getMessageByUid(message.getUid());
                localMsg.setFlag(Flag.X_DOWNLOADED_FULL, message.isSet(Flag.X_DOWNLOADED_FULL));
                localMsg.setFlag(Flag.X_DOWNLOADED_PARTIAL, message.isSet(Flag.X_DOWNLOADED_PARTIAL));

            } else {
                smallMessages.add(message);

            }

            return;
        }
        if (localMessage.isSet(Flag.DELETED)) {
            smallMessages.add(message);
            return;
        }

        if (localMessage.isSet(Flag.X_DOWNLOADED_FULL) || localMessage.isSet(Flag.X_DOWNLOADED_PARTIAL)) {
            largeMessages.add(message);
        } else {

            smallMessages.add(message);
        }
    }

    /**
     * Orders messages by numeric uid, highest first. For example, "12" sorts before "9" because
     * compare returns -1. Null messages, null uids and non-numeric uids compare as equal, which
     * leaves them where the sort puts them.
     */
    public static class UidComparator implements Serializable, Comparator {
        public int compare(Object obj1, Object obj2) {
            return compareUids((Message) obj1, (Message) obj2);
        }

        public int compareUids(Message message1, Message message2) {
            if (message1 == null || message2 == null) {
                return 0;
            } else if (message1.getUid() == null || message2.getUid() == null) {
                return 0;
            } else {
                try {
                    // Integer.parseInt also rejects uids beyond the int range, so such uids fall
                    // into the equal-comparison branch.
                    int uid1 = Integer.parseInt(message1.getUid());
                    int uid2 = Integer.parseInt(message2.getUid());
                    if (uid1 < uid2) {
                        return 1;
                    } else if (uid1 > uid2) {
                        return -1;
                    } else {
                        return 0;
                    }
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
    }
    //endregion

    //region 发送邮件
    public List<RecentMailContactVo> buildRecentContacts(Address[] addrs) {
        // Turns addresses into recent-contact records stamped with the current time. An address
        // with no display name borrows the name of the first stored contact with the same address.
        // Addresses with an empty address part are skipped, and a missing database session yields
        // an empty list.
        List<RecentMailContactVo> result = new ArrayList<>();

        BaseDaoSession daoSession = DbManager.getInstance().getBaseDaoSession();
        if (daoSession == null) {
            return result;
        }
        RecentMailContactDao recentContactDao = daoSession.getRecentMailContactDao();
        if (addrs != null && addrs.length > 0) {
            Address address;
            for (int i = 0; i < addrs.length; i++) {
                address = addrs[i];
                if (!TextUtils.isEmpty(address.getAddress())) {
                    RecentMailContactVo recentMail = new RecentMailContactVo();
                    if (TextUtils.isEmpty(address.getPersonal())) {
                        List<RecentMailContact> list = recentContactDao.queryBuilder()
                                .where(RecentMailContactDao.Properties.Address.eq(address.getAddress())).build().list();
                        if (list != null && list.size() > 0) {
                            recentMail.setPersonal(list.get(0).getPersonal());
                        }
                    } else {
                        recentMail.setPersonal(address.getPersonal());
                    }
                    recentMail.setAddress(address.getAddress());
                    recentMail.setModifytime(System.currentTimeMillis());
                    result.add(recentMail);
                }
            }
        }

        return result;
    }

    /**
     * Concatenates records in the order to, cc, bcc, from. The same address appearing in several
     * fields produces several records.
     */
    public List<RecentMailContactVo> collectRecentContacts(Address[] from, Address[] to, Address[] cc, Address[] bcc) {
        List<RecentMailContactVo> results = new ArrayList<>();
        List<RecentMailContactVo> temps = buildRecentContacts(to);
        if (temps != null) {
            results.addAll(temps);
        }
        temps = buildRecentContacts(cc);
        if (temps != null) {
            results.addAll(temps);
        }

        temps = buildRecentContacts(bcc);
        if (temps != null) {
            results.addAll(temps);
        }
        temps = buildRecentContacts(from);
        if (temps != null) {
            results.addAll(temps);
        }

        return results;
    }

    /**
     * Saves every address from the message through the recent-contact saver. A MessagingException
     * from reading the headers is logged and nothing is saved.
     */
    public void recordRecentContacts(Message message) {
        try {
            List<RecentMailContactVo> recentContacts = collectRecentContacts(
                    message.getFrom(),
                    message.getRecipients(Message.RecipientType.TO),
                    message.getRecipients(Message.RecipientType.CC),
                    message.getRecipients(Message.RecipientType.BCC));
            DbManager.getInstance().getRecentContactSaver().saveContacts(recentContacts);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param account    Account 实例
     * @param message    Message 实例
     * @param recipients 收件人列表
     * @param fromFolder 邮件来源邮箱
     * @throws MessagingException
     */
    public boolean sendMessage(Account account, Message message, List<String> recipients, String fromFolder) throws MessagingException {

        // Sends one message and returns true, or throws. It records contacts, puts the message in
        // the outbox unless it is being resent from there, and posts EventMail(9). On failure it
        // marks the local copy and rethrows. On success it removes the outbox copy, notifies
        // internal recipients over IM and refreshes the mail notice.
        LocalStore localStore = account.getLocalStore();
        MailMessage localMessage = null;
        recordRecentContacts(message);
        // Only a message without a uid, meaning one not yet stored, gets these flags; a resent
        // outbox message keeps its own.
        if (message.getUid() == null) {
            message.setFlag(Flag.SEEN, true);
            message.setFlag(Flag.X_SEND_IN_PROGRESS, true);
            message.setFlag(Flag.X_DOWNLOADED_FULL, true);
        }

        LocalFolder localFolder = localStore.getLocalFolder(account.getOutboxFolderName());
        localFolder.open(Folder.OPEN_MODE_RW);

        // Appends unless fromFolder is the outbox. A null fromFolder makes equals false, so the
        // message is appended. composeAndSend passes the inbox name, which also appends.
        if (!account.getOutboxFolderName().equals(fromFolder) || TextUtils.isEmpty(fromFolder)) {
            localFolder.appendMessages(Collections.singletonList(message));
        }

        // The stored outbox copy is kept so it can be destroyed after a successful send.
        localMessage = localFolder.getMessageByUid(message.getUid());
        localFolder.close();

        EventMail event = new EventMail(9);
        event.uid = message.getUid();
        EventBus.getDefault().post(event);

        Transport transport = null;
        try {
            message.setFlag(Flag.SEEN, false);

            transport = Transport.getInstance(YbApplication.getInstance(), account);
            transport.sendMessage(message);

        } catch (MessagingException me) {
            if (transport != null) {
                // Failed recipient addresses are recorded, and a toast names the first one, with a
                // single or multiple-recipient message. The list is then reset so the next send on
                // this transport starts empty.
                TransportAddresses.recordErrorAddresses(transport.getErrorAddressList());

                if (transport.getErrorAddressList() != null && transport.getErrorAddressList().size() > 0) {
                    if (transport.getErrorAddressList().size() == 1) {
                        ToastUtils.show(YbApplication.getInstance().getApplicationContext(), YbApplication.getInstance().getString(R.string.sendmail_filed_sin_toasttext, transport.getErrorAddressList().get(0)));
                    } else {
                        ToastUtils.show(YbApplication.getInstance().getApplicationContext(), YbApplication.getInstance().getString(R.string.sendmail_filed_mull_toasttext, transport.getErrorAddressList().get(0)));
                    }
                }
                transport.setErrorAddressList(new ArrayList<String>());
            }

            // The outbox copy is marked failed and the failure notice is posted before the
            // original exception is rethrown.
            handleSendFailure(message, account, me);
            throw me;
        } catch (Exception e) {
            handleSendFailure(message, account, e);

            // Non-messaging exceptions get the same failure handling and are wrapped with their
            // cause kept.
            throw new MessagingException(e.getMessage(), e);
        }

        // Only when getProtocolType returns 6 for fromFolder are the transport's normal addresses
        // recorded and the list reset.
        if (!TextUtils.isEmpty(fromFolder) && 6 == MailFolderHelper.getProtocolType(fromFolder)) {
            TransportAddresses.recordNormalAddresses(transport.getNormalAddressList());
            transport.setNormalAddressList(new ArrayList<String>());
        }
        String personal = "";
        String fromAddress = "";
        // The sender's display name falls back in this order: From personal name, then the
        // directory user's name for that address, then the address itself, then "". An empty From
        // array leaves both strings empty.
        if (message.getFrom().length > 0) {
            personal = message.getFrom()[0].getPersonal();
            fromAddress = message.getFrom()[0].getAddress();
            if (TextUtils.isEmpty(personal)) {
                if (!TextUtils.isEmpty(fromAddress)) {
                    UserVo userVo = DbManager.getInstance().getUserDao().getUserByMail(fromAddress);
                    if (userVo != null) {
                        personal = userVo.name;
                    } else {
                        personal = fromAddress;
                    }
                } else {
                    personal = "";
                }
            }
        }

        // The outbox copy is removed only after a successful send. A failure to remove it is only
        // logged.
        if (localMessage != null) {
            try {
                localMessage.destroy();
            } catch (MessagingException e) {
                e.printStackTrace();
            }

        }
        // getSentDate must be set on the sent message, since its time is read without a null
        // check.
        MailBeanForIm mailBeanForIm = new MailBeanForIm(message.getSubject(), personal,
                message.getSentDate().getTime());
        mailBeanForIm.fromAddress = fromAddress;


        sendImNotifications(mailBeanForIm, recipients);

        updateSendNotification();

        return true;
    }

    /**
     * The first stored account is read on the calling thread, so an empty account list throws
     * there before anything is posted. The send runs on a background thread with no template, and
     * true is passed through to setSendNow.
     */
    public void sendMailAsync(final Context context, final Address[] addresses, final String title, final String content) {
        final Account account = MailManager.getInstance().getAccounts().get(0);
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                composeAndSend(context, title, content, account, addresses, null, true);
            }
        });
    }


    /**
     * Sends an HTML meeting card from the first account. It returns silently when there are no
     * addresses, no accounts, no parameters or a blank "content" value. Parameters come as
     * strings: "content" is both subject and card headline, "title" the line above the card,
     * "address" the place, "beginTime"/"endTime" epoch milliseconds and "members" a quoted list.
     */
    public void sendMeetingInvite(final Context context, final Address[] addresses, final Map<String, String> param) {
        if (addresses == null || addresses.length == 0) return;
        List<Account> accountList = MailManager.getInstance().getAccounts();
        if (accountList == null || accountList.size() <= 0) return;
        if (param == null || param.size() <= 0) {
            return;
        }

        final String title = param.get("content");
        if (TextHelper.isBlankOrNull(title)) return;
        final String topic = param.get("title");
        final String address = param.get("address");
        final String beginTimePara = param.get("beginTime");
        final String endTimePara = param.get("endTime");
        String membersPare = param.get("members");
        final String members;

        if (!TextHelper.isBlankOrNull(membersPare)) {
            // Flattens a quoted list into one string. For example, ["Ann","Bo"] becomes Ann、Bo.
            members = membersPare.replace("[\"", "").replace("\"]", "").replace("\",\"", "、");
        } else {
            members = membersPare;
        }

        final Calendar beginTime = Calendar.getInstance();
        if (!TextHelper.isBlankOrNull(beginTimePara)) {
            // A missing time keeps the current time. A non-numeric value throws
            // NumberFormatException on the calling thread, before anything is posted.
            beginTime.setTimeInMillis(Long.valueOf(beginTimePara));
        }
        final Calendar endTime = Calendar.getInstance();
        if (!TextHelper.isBlankOrNull(endTimePara)) {
            endTime.setTimeInMillis(Long.valueOf(endTimePara));
        }
        final Account account = accountList.get(0);
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                StringBuilder bodyBuilder = new StringBuilder();
                bodyBuilder.append("<body style='margin:0;padding:0;box-sizing:border-box;font-family: \"PingFang SC\",\"Heiti SC\",\"SF UI Text\",\"Helvetica Neue\",Roboto,\"Droid Sans Fallback\", \"Microsoft Yahei\", arial,sans-serif;'><div style=\"margin:0;padding:0;box-sizing:border-box;padding:0 10px;width: 100%;margin: 0 auto;background: #f2f2f2;padding-bottom: 20px;\"><p style=\"margin:0;padding:0;box-sizing:border-box;padding-top:15px;padding-bottom:15px!important;font-size: 16px;color:#999;\">");
                bodyBuilder.append(escapeHtml(topic));
                bodyBuilder.append("</p><div style=\"margin:0;padding:0;box-sizing:border-box;position: relative;overflow:hidden;padding:20px 0 20px 12px;box-shadow:0 0 1px #ccc;background: #fff;border-radius:5px;font-size: 16px;\"><div style=\"margin:0;padding:0;box-sizing:border-box;position: absolute;left: 12px;width: 90px!important;height:90px;box-shadow:0 0 1px #ccc;border-radius:5px;overflow:hidden;\"><p style=\"margin:0;padding:0;box-sizing:border-box;font-size: 12px;padding:5px 0;color:#fff;background:#fa565a;text-align:center;\">");
                // Calendar.MONTH is zero-based, hence the +1 for display.
                bodyBuilder.append(beginTime.get(Calendar.MONTH) + 1);
                bodyBuilder.append("月");
                bodyBuilder.append("</p><p style=\"margin:0;padding:0;box-sizing:border-box;text-align:center;font-size: 37px;padding-top:8px;color:#666;\">");
                bodyBuilder.append(beginTime.get(Calendar.DAY_OF_MONTH));
                bodyBuilder.append("</p></div><div style=\"margin:0;padding:0;box-sizing:border-box;margin-left: 105px;color:#000;\"><div style=\"margin:0;padding:0;box-sizing:border-box;padding: 0 15px 15px 0;border-bottom:1px #eee solid;font-size: 18px;\">");
                bodyBuilder.append(escapeHtml(title));
                bodyBuilder.append("</div><div style=\"margin:0;padding:0;box-sizing:border-box;padding:15px 0 0 0;\"><div style=\"margin:0;padding:0;box-sizing:border-box;font-size:18px;\">");
                bodyBuilder.append(TimeUtils.formatDateTime(beginTime.getTimeInMillis()));
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the array is read at index 0–6 and
                // must hold seven names starting with Sunday.
                String[] full_week = context.getResources().getStringArray(com.belrebex.uban.R.array.full_week);
                String week = full_week[beginTime.get(Calendar.DAY_OF_WEEK) - 1];
                // "Same day" means the day, month and year differences are each below 1.
                // 10:00–11:00 on one day shows "begin-end" and the weekday. Beginning on the 31st
                // and ending on the 1st of the next month gives a month difference of 1, so the
                // day-count branch is used.
                if (endTime.get(Calendar.DAY_OF_MONTH) - beginTime.get(Calendar.DAY_OF_MONTH) < 1 && endTime.get(Calendar.MONTH) - beginTime.get(Calendar.MONTH) < 1 && endTime.get(Calendar.YEAR) - beginTime.get(Calendar.YEAR) < 1) {
                    bodyBuilder.append("-");
                    bodyBuilder.append(TimeUtils.formatDateTime(endTime.getTimeInMillis()));
                    bodyBuilder.append("<small style=\"margin:0;padding:0;box-sizing:border-box;font-size: 14px;color:#333;\">");
                    bodyBuilder.append(" " + week + " ");
                } else {
                    bodyBuilder.append(" " + week + " ");
                    bodyBuilder.append("<small style=\"margin:0;padding:0;box-sizing:border-box;font-size: 14px;color:#333;\">");
                    bodyBuilder.append("(持续" + TimeUtils.getDayCount(beginTime.getTimeInMillis(), endTime.getTimeInMillis()) + "天)");
                }


                bodyBuilder.append("</small></div>");


                // The place row is added only when an address is given. The participants row is
                // always added.
                if (!TextUtils.isEmpty(address)) {
                    bodyBuilder.append("<div style=\"margin:0;padding:0;box-sizing:border-box;position: relative;font-size:14px;margin-top: 5px;\"><span style=\"margin:0;padding:0;box-sizing:border-box;position: absolute;font-size:14px;color:#999;display:inline-block;width:45px;vertical-align:top;\">地&nbsp;&nbsp;&nbsp;点</span><p style=\"margin:0;padding:0;box-sizing:border-box;margin-left: 50px!important;margin-right: 10px!important;display:inline-block;vertical-align:top;color:#666;\">");
                    bodyBuilder.append(escapeHtml(address));
                    bodyBuilder.append("</p></div>");
                }
                bodyBuilder.append("<div style=\"margin:0;padding:0;box-sizing:border-box;position: relative;font-size:14px;margin-top: 5px;\"><span style=\"margin:0;padding:0;box-sizing:border-box;position: absolute;font-size:14px;color:#999;display:inline-block;width:45px;vertical-align:top;\">参会人</span><p style=\"margin:0;padding:0;box-sizing:border-box;margin-left: 50px!important;margin-right: 10px!important;display:inline-block;vertical-align:top;color:#666;\">");
                bodyBuilder.append(escapeHtml(members));
                bodyBuilder.append("</p></div>");
                bodyBuilder.append("</div></div></div></div></body>");
                ComposeMail composeMail = null;
                String result = bodyBuilder.toString();
                if (!TextHelper.isBlankOrNull(result)) {
                    composeMail = MailFolderHelper.loadComposeTemplate(result);
                }
                // The subject is the "content" parameter, the body text is empty and the HTML
                // comes from the template, with false passed through to setSendNow.
                composeAndSend(context, title, "", account, addresses, composeMail, false);
            }
        });
    }


    //编写并发送邮件
    public void composeAndSend(Context context, final String subject, String content, Account account,
                               final Address[] addresses, final ComposeMail composeMail,
                               boolean isHtml) {
        // Builds a message to the given addresses from the account's email, with an empty name and
        // no cc, bcc or attachments. It sends through sendMessage and posts a success or failure
        // EventMail with the uid. Empty or null addresses return before anything is built, and
        // every exception is swallowed after the failure event.
        MimeMessage message = null;
        if (addresses == null || addresses.length == 0) {
            return;
        }
        List<String> recipients = new ArrayList<>();
        for (int i = 0; i < addresses.length; i++) {
            recipients.add(addresses[i].getAddress());
        }

        Identity identity = new Identity();
        identity.setEmail(account.getEmail());
        identity.setName("");
        MailComposer mailComposer = new MailComposer(context)
                .setSubject(subject)
                .setTo(addresses)
                .setCc((Address[]) null)
                .setBcc((Address[]) null)
                .setIdentity(identity)
                .setMessageId("")
                .setAttachments(new ArrayList()).setBodyType(BodyType.HTML).setText(content);
        // The account signature is appended to the body text with two leading newlines, after
        // which the composer's own signature handling is switched off.
        mailComposer.appendSignature("\n\n" + account.getSignature(true)).setSignatureEnabled(false);
        mailComposer.setSendNow(isHtml);


        if (composeMail != null) {
            mailComposer.setTemplate(composeMail);
        }

        try {

            message = mailComposer.build();
            // Passing the inbox name as fromFolder differs from the outbox name, so sendMessage
            // stores a copy in the outbox first.
            sendMessage(account, message, recipients, account.getInboxFolderName());
            postSendResult(true, message.getUid());
        } catch (Exception e) {
            e.printStackTrace();
            // When build itself failed, message is still null and the failure event carries a null
            // uid.
            postSendResult(false, message == null ? null : message.getUid());
        }
    }

    /**
     * Null stays null. Otherwise TextUtils.htmlEncode escapes <, >, &, quotes and apostrophes, so
     * parameter text cannot break the card markup.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Success and failure use different EventMail codes (7 and 4); both carry the message uid.
     */
    private void postSendResult(boolean success, String uid) {
        EventMail event;
        if (success) {
            event = new EventMail(7);
        } else {
            event = new EventMail(4);
        }

        event.uid = uid;

        EventBus.getDefault().post(event);
    }

    /**
     * Clears X_SEND_IN_PROGRESS on the stored copy. It then sets the flag mapped from the
     * exception, or X_SEND_FAILED if none maps, and posts a failure notice with the unsent count
     * before refreshing the unread count.
     */
    private void handleSendFailure(Message message, Account account, Throwable t) {
        try {
            MailManager.getInstance().setLocalFlag(account, message, Flag.X_SEND_IN_PROGRESS, false);
            final Flag flag = MailFolderHelper.getErrorFlag(t);
            if (flag != null) {
                MailManager.getInstance().setLocalFlag(account, message, flag, true);
            } else {
                MailManager.getInstance().setLocalFlag(account, message, Flag.X_SEND_FAILED, true);
            }
        } catch (MessagingException me) {
            me.printStackTrace();
        }

        Resources resource = BaseApplication.getInstance().getResources();
        MessageVo msg = new MessageVo();
        msg.type = 11;
        // Clearing X_SEND_IN_PROGRESS must come first because countUnsentMessages skips messages
        // with that flag; otherwise the failing message would be missing from the count.
        msg.content = resource.getString(R.string.mail_send_fail_size, countUnsentMessages());
        msg.status = 2;
        msg.sendTime = message.getSentDate().getTime();
        postMailNotice(msg);
        updateUnreadCount();

    }

    //获取详细邮件
    public MailMessage fetchMessage(Account account, String folderName, String uid) throws MessagingException {
        // Loads a stored message with its body from the local folder only. A missing message, or
        // one whose id is 0, raises MessagingException. The folder is closed on success but not
        // when that exception is thrown.
        LocalFolder localFolder = null;
        localFolder = account.getLocalStore().getLocalFolder(folderName);
        localFolder.open(Folder.OPEN_MODE_RW);
        MailMessage message = localFolder.getMessageByUid(uid);

        if (message == null || message.getId() == 0) {
            throw new MessagingException("Message not found: folder=" + folderName + ", uid=" + uid);
        }

        FetchProfile fp = new FetchProfile();
        fp.add(FetchProfile.Item.BODY);

        localFolder.fetch(Collections.singletonList(message), fp, null);
        localFolder.close();
        return message;
    }


    /**
     * Synchronized on the manager, so only one part download runs at a time. The part is fetched
     * from the server and then stored into the local copy. The listener only logs, and both
     * folders are closed in finally.
     */
    public synchronized void downloadPart(Account account, MailMessage messageInfo, final Part part, final TaskCallback taskCallback) throws MessagingException {
        Folder remoteFolder = null;
        LocalFolder localFolder = null;
        try {
            final String folder = messageInfo.getLocalFolder().getName();
            localFolder = account.getLocalStore().getLocalFolder(folder);
            remoteFolder = account.getRemoteStore().getFolder(folder);
            remoteFolder.open(Folder.OPEN_MODE_RW);

            Message remoteMessage = remoteFolder.getMessage(messageInfo.getUid());
            remoteFolder.fetchPart(remoteMessage, part, new MessageRetrievalListener<Message>() {
                @Override
                public void messageStarted(String uid, int number, int ofTotal) {
                    AppLogger.logObject("messageStarted", "uid:" + uid + ",number:" + number + ",ofTotal:" + ofTotal);
                }

                @Override
                public void messageFinished(Message message, int number, int ofTotal) {
                    AppLogger.logObject("messageFinished", "number:" + number + ",ofTotal:" + ofTotal);
                }

                @Override
                public void messagesFinished(int total) {
                    AppLogger.logObject("messagesFinished", "total" + total);
                }
            });
            localFolder.storePart(messageInfo, part);
        } finally {
            closeFolder(localFolder);
            closeFolder(remoteFolder);
        }
    }

    //endregion

    //region 搜索

    /**
     * @param accountUuid 如果为空表示搜索所有账号
     */
    public List searchMessages(Account accountUuid, String key, int flags, String folder) {

        // A null account searches every account's inbox with searchForFlagBox and ignores the
        // folder argument. Otherwise it searches the named local folder. A MessagingException
        // returns null rather than an empty list.
        try {
            if (accountUuid == null) {
                return searchLocalMessages(key, flags);


            } else {
                return accountUuid.getLocalStore().getFolder(folder).search(key, flags);
            }


        } catch (MessagingException e) {
            e.printStackTrace();
            return null;
        }


    }


    /**
     * An empty key returns null. Only each account's inbox is searched, and the combined hits are
     * sorted before returning.
     */
    public List searchLocalMessages(String key, int flags) {

        try {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            List<MailMessage> msgs = new ArrayList<>();
            List<Account> accounts = getAccounts();
            for (int i = 0; i < accounts.size(); i++) {
                msgs.addAll(accounts.get(i).getLocalStore().getFolder(accounts.get(i).getInboxFolderName()).searchForFlagBox(key, flags));

            }
            MailFolderHelper.sortMessages(msgs);

            return msgs;
        } catch (MessagingException e) {
            e.printStackTrace();
            return null;
        }


    }
    //endregion

    //region 绑定邮箱
    public void updateUserEmail(long oguserid, String mail) throws MessagingException {
        // The server is updated first. The local user record is changed only when the server
        // returns code 0; any other code is thrown as "code=N".
        int code = ContactsClient.get().modifyUserEmail(oguserid, mail);
        if (code == 0) {
            DbManager.getInstance().getUserDao().updateOrgEmail(oguserid, mail);
        } else {
            throw new MessagingException("code=" + code);
        }
    }


    /**
     * Binds the same email to each user in order on a background thread. The first non-zero code
     * stops the loop and reports that code, leaving earlier users already updated. Both callbacks
     * run on the background thread. Offline, only the network error is shown.
     */
    public void bindUserEmails(final ArrayList<Long> ogUserList, final String email, final DataListener<Void> callback) {
        if (isThereInternetConnection()) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < ogUserList.size(); i++) {
                        int code = ContactsClient.get().modifyUserEmail(ogUserList.get(i), email);
                        if (code == 0) {
                            DbManager.getInstance().getUserDao().updateOrgEmail(ogUserList.get(i), email);
                        } else {
                            callback.onException(code, "");
                            return;
                        }
                    }

                    callback.onDataReceived(null);

                }
            }).setTag("MailManager").setName("bindMailForLogin").submit();
        } else {
            showNetError();
        }


    }

    /**
     * Reads the JSON configuration stored under the given key, for example "example.com_imap", and
     * parses it into MailConfig together with the connection's isUser flag. It returns null for a
     * non-zero code, an empty value or a parse failure.
     */
    public MailConfigResult fetchMailConfig(String mail) {
        StringResult result = new StringResult();
        ConnectResult connectResult = new ConnectResult();
        int code = PublicEmailClient.get().getValue(mail, result, connectResult);

        if (code == 0) {
            if (!TextUtils.isEmpty(result.getValue())) {
                Gson gson = new Gson();
                try {
                    MailConfig config = gson.fromJson(result.getValue(), MailConfig.class);
                    MailConfigResult configResult = new MailConfigResult();
                    configResult.setIsUser(connectResult.isUser());
                    configResult.setMailConfig(config);
                    return configResult;
                } catch (Exception e) {
                    AppLogger.logError("MailManager", e.getMessage(), e);
                }
            }
        }

        return null;
    }


    /**
     * Stores the configuration as JSON under the domain key; a non-zero result code is thrown as
     * "code=N".
     */
    public void saveMailConfig(final String domain, final MailConfig config) throws MessagingException {
        Gson gson = new Gson();
        int code = PublicEmailClient.get().setValue(domain, gson.toJson(config));
        if (code != 0) {
            throw new MessagingException("code=" + code);
        }
    }

    //endregion

    //region 删除邮件
    public void deleteMessages(List<MailMessage> mailMessages) throws MessagingException {
        // FLAGGED is cleared locally first. The messages are then grouped by account and folder,
        // and each group is moved to trash or marked deleted.
        for (int i = 0; i < mailMessages.size(); i++) {
            MailMessage info = mailMessages.get(i);
            if (info.isSet(Flag.FLAGGED)) {
                info.setFlag(Flag.FLAGGED, false);
            }

        }
        groupByFolder(mailMessages, new FolderMessagesCallback() {
            @Override
            public void onFolderMessages(Account account, Folder folder, List<Message> messages) {
                deleteMessagesFromFolder(account, folder.getName(), messages);
            }
        });
    }

    /**
     * Messages already in the deleted folder are marked DELETED locally. Elsewhere they are moved
     * into the deleted folder, which is created if needed, and the local uid map is kept. Server
     * commands are then queued and replayed. Every exception is logged and swallowed, so callers
     * see no failure.
     */
    private void deleteMessagesFromFolder(Account account, String folderName, List<? extends Message> messages) {
        Folder trashFolder = null;
        Folder localFolder_ = null;
        // Uids are taken before the local move, so the queued commands name the messages as they
        // exist in the source folder.
        String[] uids = getUids(messages);
        Map<String, String> localUidMap = null;

        try {
            Store localStore = account.getLocalStore();
            localFolder_ = localStore.getFolder(folderName);

            if (folderName.equals(account.getDeletedFolderName())) {
                localFolder_.setFlags(messages, Collections.singleton(Flag.DELETED), true);
            } else {
                trashFolder = localStore.getFolder(account.getDeletedFolderName());
                if (!trashFolder.exists()) {
                    trashFolder.create(Folder.FolderType.HOLDS_MESSAGES);
                }
                if (trashFolder.exists()) {
                    localUidMap = localFolder_.moveMessages(messages, trashFolder);
                }
            }

            // An un-flag command is queued for every deletion, matching the FLAGGED clearing done
            // locally before grouping.
            enqueueFlagBulk(account, folderName, Boolean.toString(false), Flag.FLAGGED.toString(), uids);
            if (folderName.equals(account.getDeletedFolderName())) {
                // Inside the deleted folder the server-side step is a DELETED flag instead of a
                // move, then the method returns.
                enqueueFlagBulk(account, folderName, Boolean.toString(true), Flag.DELETED.toString(), uids);
                processPendingCommandsQuietly(account);
                return;
            }

            // With a uid map from the local move, the command also carries the local copies' uids
            // so they can be renamed to the server's uids later.
            enqueueMoveOrCopy(account, folderName, account.getDeletedFolderName(), false, uids, localUidMap);
            processPendingCommandsQuietly(account);
        } catch (Exception e) {
            Log.i("MailManager", "Failed to delete message because storage is not available - trying again later.");
        } finally {
            closeFolder(localFolder_);
            closeFolder(trashFolder);
        }
    }


    /**
     * Arguments are [folder, "true"/"false", flag name, uid...]. For example,
     * ["INBOX","true","SEEN","101","102"] sets SEEN on 101 and 102. It silently does nothing when
     * the folder is missing, the flag is unsupported, the folder will not open read-write or no
     * server uids remain.
     */
    private void processPendingSetFlag(PendingCommand command,Account account) throws MessagingException {
        String folderName = command.arguments[0];
        boolean newState = Boolean.parseBoolean(command.arguments[1]);
        // Flag.valueOf needs the exact enum name that enqueueFlagBulk writes with flag.toString().
        Flag flag = Flag.valueOf(command.arguments[2]);

        Folder remoteFolder = account.getRemoteStore().getFolder(folderName);
        if (!remoteFolder.exists() || !remoteFolder.isFlagSupported(flag)) {
            return;
        }

        try {
            remoteFolder.open(Folder.OPEN_MODE_RW);
            if (remoteFolder.getMode() != Folder.OPEN_MODE_RW) {
                return;
            }

            List<Message> messages = new ArrayList<>();


            for (int i = 3; i < command.arguments.length; i++) {
                String uid = command.arguments[i];
                // Uids with the "K9LOCAL:" prefix are skipped, so only the other uids are looked
                // up on the server.
                if (!uid.startsWith("K9LOCAL:")) {
                    messages.add(remoteFolder.getMessage(uid));
                }
            }

            if (messages.isEmpty()) {
                return;
            }

            remoteFolder.setFlags(messages, Collections.singleton(flag), newState);
        } finally {
            closeFolder(remoteFolder);
        }
    }


    /**
     * Layout is [folder, newState, flag, uid...], so the array is 3 longer than uids.
     * processPendingSetFlag reads it back from index 3.
     */
    private void enqueueFlagBulk(Account account, String folder, String newState, String flag, String[] uids) {
        PendingCommand command = new PendingCommand();
        command.command = "MessagingController.setFlagBulk";
        command.arguments = new String[uids.length + 3];
        command.arguments[0] = folder;
        command.arguments[1] = newState;
        command.arguments[2] = flag;
        System.arraycopy(uids, 0, command.arguments, 3, uids.length);
        enqueuePendingCommand(account, command);
    }


    /**
     * Without a uid map it falls back to the plain bulk form. With one, the layout is [src, dest,
     * isCopy, "true", keys..., values...]. For example, {a→x, b→y} gives [src, dest, "false",
     * "true", a, b, x, y]. The reader pairs the i-th key with the i-th value, so both arrays must
     * come out in matching order.
     */
    private void enqueueMoveOrCopy(Account account, String srcFolder, String destFolder, boolean isCopy, String[] uids, Map<String, String> uidMap) {
        if (uidMap == null || uidMap.isEmpty()) {
            enqueueMoveOrCopyBulk(account, srcFolder, destFolder, isCopy, uids);
        } else {
            PendingCommand command = new PendingCommand();
            command.command = "MessagingController.moveOrCopyBulkNew";

            command.arguments = new String[4 + uidMap.keySet().size() + uidMap.values().size()];
            command.arguments[0] = srcFolder;
            command.arguments[1] = destFolder;
            command.arguments[2] = Boolean.toString(isCopy);
            command.arguments[3] = Boolean.toString(true);
            System.arraycopy(uidMap.keySet().toArray(), 0, command.arguments, 4, uidMap.keySet().size());
            System.arraycopy(uidMap.values().toArray(), 0, command.arguments, 4 + uidMap.keySet().size(), uidMap.values().size());

            enqueuePendingCommand(account, command);
        }
    }

    /**
     * The plain form marks hasNewUids "false", so processPendingMoveOrCopy reads every argument
     * after index 3 as a source uid.
     */
    private void enqueueMoveOrCopyBulk(Account account, String srcFolder, String destFolder, boolean isCopy, String[] uids) {
        PendingCommand command = new PendingCommand();
        command.command = "MessagingController.moveOrCopyBulkNew";
        command.arguments = new String[4 + uids.length];
        command.arguments[0] = srcFolder;
        command.arguments[1] = destFolder;
        command.arguments[2] = Boolean.toString(isCopy);
        command.arguments[3] = Boolean.toString(false);
        System.arraycopy(uids, 0, command.arguments, 4, uids.length);
        enqueuePendingCommand(account, command);
    }


    /**
     * Keeps list order; a message with a null uid leaves null in its slot.
     */
    private String[] getUids(List<? extends Message> messages) {
        String[] uids = new String[messages.size()];
        for (int i = 0; i < messages.size(); i++) {
            uids[i] = messages.get(i).getUid();
        }
        return uids;
    }

    /**
     * Groups by account and then by folder through HashMap, so Account and LocalFolder equality
     * decides the grouping. Null messages are skipped, and the callback runs once for each folder
     * that has messages.
     */
    private void groupByFolder(List<MailMessage> messages, FolderMessagesCallback callback) {
        // Each folder's list keeps the input order of its messages. The order across accounts and
        // folders follows HashMap iteration.
        Map<Account, Map<LocalFolder, List<MailMessage>>> accountMap = new HashMap<>();
        for (MailMessage message : messages) {
            if (message == null) {
                continue;
            }
            LocalFolder folder = message.getLocalFolder();
            Account account = message.getAccount();

            Map<LocalFolder, List<MailMessage>> folderMap = accountMap.get(account);
            if (folderMap == null) {
                folderMap = new HashMap<>();
                accountMap.put(account, folderMap);
            }

            List<MailMessage> messageList = folderMap.get(folder);
            if (messageList == null) {
                messageList = new LinkedList<>();
                folderMap.put(folder, messageList);
            }
            messageList.add(message);
        }
        for (Map.Entry<Account, Map<LocalFolder, List<MailMessage>>> entry : accountMap.entrySet()) {
            Account acct = entry.getKey();
            Map<LocalFolder, List<MailMessage>> messagesByFolder = entry.getValue();
            for (Map.Entry<LocalFolder, List<MailMessage>> folderEntry : messagesByFolder.entrySet()) {
                LocalFolder folder = folderEntry.getKey();
                List<MailMessage> messageList = folderEntry.getValue();
                callback.onFolderMessages(acct, folder, (List) messageList);
            }
        }
    }


    /**
     * The folder passed is the LocalFolder that grouped the messages; callbacks use only its name.
     */
    interface FolderMessagesCallback {
        void onFolderMessages(Account account, Folder folder, List<Message> messages);
    }
    //endregion

    //region Command 操作
    public void markMessageRead(Account account, String uid, final String folder) throws MessagingException {

        // fetchMessage throws if the message is not stored locally. An already read message
        // returns at once. Otherwise SEEN is set locally and then directly on the server, not
        // through the command queue. Server errors are swallowed, and the change event is posted
        // only after the server update.
        MailMessage messageInfo = fetchMessage(account, folder, uid);

        if (messageInfo.isSet(Flag.SEEN)) {
            return;
        }
        Folder remoteFolder = null;
        try {
            messageInfo.setFlag(Flag.SEEN, true);

            remoteFolder = account.getRemoteStore().getFolder(folder);
            if (!remoteFolder.exists() || !remoteFolder.isFlagSupported(Flag.SEEN)) {
                return;
            }
            remoteFolder.open(Folder.OPEN_MODE_RW);

            if (remoteFolder.getMode() != Folder.OPEN_MODE_RW) {
                return;
            }

            remoteFolder.setFlags(Collections.singletonList(messageInfo), Collections.singleton(Flag.SEEN), true);
            remoteFolder.close();
            notifyMailChanged();
        } catch (MessagingException e) {
        } finally {
            closeFolder(remoteFolder);
        }
    }


    /**
     * Flips the flag locally and queues a bulk command with the new state for this single uid,
     * then replays the queue. A queue failure is only logged.
     */
    public void toggleFlag(Account account, MailMessage messageInfo, String folder, Flag flag) throws MessagingException {
        if (!messageInfo.isSet(flag)) {
            messageInfo.setFlag(flag, true);
            enqueueFlagBulk(account, folder, Boolean.toString(true), flag.toString(), new String[]{messageInfo.getUid()});
        } else {
            messageInfo.setFlag(flag, false);
            enqueueFlagBulk(account, folder, Boolean.toString(false), flag.toString(), new String[]{messageInfo.getUid()});
        }
        processPendingCommandsQuietly(account);

    }

    /**
     * Posts EventMail(10), which follows a successful server-side read-state change.
     */
    private void notifyMailChanged() {
        EventBus.getDefault().post(new EventMail(10));

    }

    /**
     * An already unread message returns at once. Otherwise the local and server SEEN clearing runs
     * on a new plain Thread, errors are swallowed, and the method returns before that work
     * finishes.
     */
    public void markAsUnread(Account account, final MailMessage messageInfo, final String fromfolder) throws MessagingException {

        final MailMessage placeHolder = fetchMessage(account, fromfolder, messageInfo.getUid());

        if (!placeHolder.isSet(Flag.SEEN)) {
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Folder remoteFolder = null;
                try {
                    placeHolder.setFlag(Flag.SEEN, false);
                    remoteFolder = account.getRemoteStore().getFolder(fromfolder);
                    remoteFolder.setFlags(Collections.singletonList(placeHolder), Collections.singleton(Flag.SEEN), false);
                    remoteFolder.close();
                    notifyMailChanged();
                } catch (MessagingException e) {
                } finally {
                    closeFolder(remoteFolder);
                }
            }
        });
        thread.start();


    }


    private void processPendingMoveOrCopy(PendingCommand command, Account account) throws MessagingException {

        // Replays a move or copy. Arguments are [src, dest, isCopy, hasNewUids, ...]. Moving to
        // the trash name is done through delete, other targets through move or copy. A move
        // expunges the source afterwards. When the command carried local copy uids, those copies
        // are renamed to the uids the server assigned.
        Folder remoteSrcFolder = null;
        Folder remoteDestFolder_ = null;
        try {
            String srcFolder = command.arguments[0];
            String destFolder = command.arguments[1];
            String isCopyS = command.arguments[2];
            String hasNewUidsS = command.arguments[3];


            boolean hasNewUids = false;
            if (hasNewUidsS != null) {
                hasNewUids = Boolean.parseBoolean(hasNewUidsS);
            }

            Store remoteStore = account.getRemoteStore();
            remoteSrcFolder = remoteStore.getFolder(srcFolder);
            LocalFolder localDestFolder = account.getLocalStore().getFolder(destFolder);
            List<Message> messages = new ArrayList<>();
            Map<String, String> origUidMap = new HashMap<>();

            if (!hasNewUids) {
                for (int i = 4; i < command.arguments.length; i++) {
                    String uid = command.arguments[i];
                    if (!uid.startsWith("K9LOCAL:")) {
                        messages.add(remoteSrcFolder.getMessage(uid));
                    }

                }
            } else {
                // The tail holds keys and then values. With 8 arguments the offset is (8-4)/2 = 2,
                // so arguments 4 and 5 map to 6 and 7.
                int offset = (command.arguments.length - 4) / 2;
                for (int i = 4; i < 4 + offset; i++) {
                    origUidMap.put(command.arguments[i], command.arguments[i + offset]);
                    String uid = command.arguments[i];
                    if (!uid.startsWith("K9LOCAL:")) {
                        messages.add(remoteSrcFolder.getMessage(uid));
                    }
                }
            }

            boolean isCopy = false;
            if (isCopyS != null) {
                isCopy = Boolean.parseBoolean(isCopyS);
            }
            if (!remoteSrcFolder.exists()) {
                // The true argument marks the failure as permanent, so processPendingCommands
                // drops the command instead of retrying it.
                throw new MessagingException("processingPendingMoveOrCopy: remoteFolder " + srcFolder + " does not exist", true);
            }
            remoteSrcFolder.open(Folder.OPEN_MODE_RW);
            if (remoteSrcFolder.getMode() != Folder.OPEN_MODE_RW) {
                throw new MessagingException("processingPendingMoveOrCopy: could not open remoteSrcFolder " + srcFolder + " read/write", true);
            }
            Map<String, String> newUidMap = null;
            if (!isCopy && destFolder.equals(account.getTrashFolderName())) {
                // A destination equal to "-NONE-" is passed as null to delete.
                remoteSrcFolder.delete(messages, "-NONE-".equals(destFolder) ? null : destFolder);
            } else {

                remoteDestFolder_ = remoteStore.getFolder(destFolder);
                if (isCopy) {
                    newUidMap = remoteSrcFolder.copyMessages(messages, remoteDestFolder_);
                } else {
                    newUidMap = remoteSrcFolder.moveMessages(messages, remoteDestFolder_);
                }
            }

            // Expunge runs for both moves and deletes, so flagged-deleted messages leave the
            // source folder.
            if (!isCopy) {
                remoteSrcFolder.expunge();
            }


            // Example: origUidMap {"55"→"K9LOCAL:7"} and server map {"55"→"812"} give the local
            // trash copy "K9LOCAL:7" the uid "812", and it is saved.
            if (!origUidMap.isEmpty() && newUidMap != null && !newUidMap.isEmpty()) {
                for (Map.Entry<String, String> entry : newUidMap.entrySet()) {
                    String origUid = entry.getKey();
                    String newUid = entry.getValue();
                    String localCopyUid = origUidMap.get(origUid);
                    Message localMsg = localDestFolder.getMessageByUid(localCopyUid);
                    if (localMsg != null) {
                        localMsg.setUid(newUid);

                        localDestFolder.saveMessage((MailMessage) localMsg);
                    }
                }
            }
        } finally {

            closeFolder(remoteSrcFolder);
            closeFolder(remoteDestFolder_);
        }
    }




    //endregion

    //region IM通知

    public void sendImNotifications(MailBeanForIm mailBeanForIm, List<String> recipients) {

        // For each recipient address that matches a directory user, it sends an asynchronous IM of
        // type 11 whose payload is the bean as UTF-8 JSON. Addresses without a user are skipped.
        // The reply code is only logged.
        if (recipients == null || recipients.isEmpty()) {
            return;
        }

        String name = AccountManager.getInstance().getUserName();
        for (String recipientmail : recipients) {
            UserVo user = DbManager.getInstance().getUserDao().getUserByMail(recipientmail);
            if (user != null) {
                ImMessage message = new ImMessage();
                message.setSeqId(System.currentTimeMillis());
                message.setType(11);
                message.setUserName(name);

                // The same bean is reused and its toAddress overwritten for each recipient, so
                // after the loop it holds the last matched user's email.
                mailBeanForIm.toAddress = user.email;
                Gson gson = new Gson();
                try {
                    String json = gson.toJson(mailBeanForIm);
                    message.setMessage(json.getBytes("UTF-8"));

                    SingleChatClient.get().async_sendMsg(String.valueOf(user.uid), 11, MessagePacker.pack(message), false, false, new SendMsgCallback() {
                        @Override
                        protected void process(int retCode, long msgId, long extra) {
                            AppLogger.logFormat("MailManager", "send mail message retcode=%s, msgId= %d", retCode, msgId);
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }


    }

    //endregion

    //region 草稿保存
    public Message saveDraft(Account account, Message message, long existingDraftId) {
        // Stores the draft in the drafts folder as read and fully downloaded, then queues an
        // append so the server gets a copy, and replays the queue. An existingDraftId other than
        // -1 reuses that draft's uid so the append targets the same message. Failures are logged
        // and null is returned.
        Message localMessage = null;

        try {
            LocalFolder localFolder = account.getLocalStore().getLocalFolder(account.getDraftsFolderName());
            localFolder.open(Folder.OPEN_MODE_RW);

            if (existingDraftId != -1L) {
                String existingUid = localFolder.getUidForId(existingDraftId);
                message.setUid(existingUid);
            }

            localFolder.appendMessages(Collections.singletonList(message));

            localMessage = localFolder.getMessageByUid(message.getUid());
            localMessage.setFlag(Flag.X_DOWNLOADED_FULL, true);


            localMessage.setFlag(Flag.SEEN, true);
            PendingCommand command = new PendingCommand();
            command.command = "MessagingController.append";
            command.arguments = new String[]{
                    localFolder.getName(),
                    localMessage.getUid()
            };
            enqueuePendingCommand(account, command);
            processPendingCommandsQuietly(account);
        } catch (MessagingException e) {
            Log.e("MailManager", "Unable to save message as draft.", e);
        }

        return localMessage;
    }

    public void setLocalFlag(Account account, Message message, Flag flag, boolean newState) throws MessagingException {
        // A message without a uid has no stored copy to update, so nothing happens.
        if (TextUtils.isEmpty(message.getUid())) {

            return;
        }
        LocalFolder localFolder = null;
        try {
            // A message with no folder is looked up in the outbox, which is where sendMessage
            // stores outgoing mail. A missing local copy is ignored, and MessagingException is
            // logged rather than thrown.
            localFolder = account.getLocalStore().getLocalFolder(message.getFolder() == null ? account.getOutboxFolderName() : message.getFolder().getName());
            localFolder.open(Folder.OPEN_MODE_RW);
            MailMessage localMessage = localFolder.getMessageByUid(message.getUid());
            if (localMessage != null) {
                localMessage.setFlag(flag, newState);
            }
            localFolder.close();
        } catch (MessagingException e) {
            e.printStackTrace();
        }

    }


    /**
     * Uploads one stored message named by [folder, uid]. If the message is no longer stored the
     * command is done. The remote folder is created when missing. The method then decides between
     * a fresh append, skipping a duplicate, or replacing an older server copy.
     */
    private void processPendingAppend(PendingCommand command, Account account) throws MessagingException {

        String folder = command.arguments[0];
        String uid = command.arguments[1];
        Folder remoteFolder = null;
        LocalFolder localFolder = null;
        try {
            localFolder = account.getLocalStore().getLocalFolder(folder);
            MailMessage localMessage = localFolder.getMessageByUid(uid);

            if (localMessage == null) {
                return;
            }

            remoteFolder = account.getRemoteStore().getFolder(folder);
            if (remoteFolder.exists() || remoteFolder.create(Folder.FolderType.HOLDS_MESSAGES)) {
                remoteFolder.open(Folder.OPEN_MODE_RW);

                if (remoteFolder.getMode() != Folder.OPEN_MODE_RW) {
                    return;
                }

                Message remoteMessage = null;
                if (!localMessage.getUid().startsWith("K9LOCAL:")) {
                    remoteMessage = remoteFolder.getMessage(localMessage.getUid());
                }
                if (remoteMessage == null) {
                    // The flag shows an earlier append attempt started and may have reached the
                    // server. A server message with the same Message-ID is then adopted by taking
                    // its uid, and no second copy is appended.
                    if (localMessage.isSet(Flag.X_REMOTE_COPY_STARTED)) {
                        Log.w("MailManager", "Local message with uid " + localMessage.getUid() + " has flag " + Flag.X_REMOTE_COPY_STARTED + " already set, checking for remote message with " + " same message id");
                        String remoteMessageId = remoteFolder.getUidFromMessageId(localMessage);
                        if (remoteMessageId != null) {
                            Log.w("MailManager", "Local message has flag " + Flag.X_REMOTE_COPY_STARTED + " already set, and there is a remote message with " + " uid " + remoteMessageId + ", assuming message was already copied and aborting this copy");

                            localMessage.setUid(remoteMessageId);
                            localFolder.saveMessage(localMessage);

                            return;
                        } else {
                            Log.w("MailManager", "No remote message with message-id found, proceeding with append");
                        }
                    }

                    FetchProfile fp = new FetchProfile();
                    fp.add(FetchProfile.Item.BODY);
                    localFolder.fetch(Collections.singletonList(localMessage), fp, null);
                    // The flag is set before the upload, so an interrupted attempt is recognised
                    // by the duplicate check on the next replay.
                    localMessage.setFlag(Flag.X_REMOTE_COPY_STARTED, true);

                    remoteFolder.appendMessages(Collections.singletonList(localMessage));
                    localFolder.saveMessage(localMessage);
                } else {

                    FetchProfile fp = new FetchProfile();
                    fp.add(FetchProfile.Item.ENVELOPE);
                    remoteFolder.fetch(Collections.singletonList(remoteMessage), fp, null);
                    Date localDate = localMessage.getInternalDate();
                    Date remoteDate = remoteMessage.getInternalDate();
                    // A newer server copy wins and the local one is destroyed. Otherwise the local
                    // copy is uploaded and the older server copy is flagged deleted and expunged.
                    if (remoteDate != null && remoteDate.compareTo(localDate) > 0) {

                        localMessage.destroy();
                    } else {

                        fp.clear();
                        fp = new FetchProfile();

                        fp.add(FetchProfile.Item.BODY);
                        localFolder.fetch(Collections.singletonList(localMessage), fp, null);
                        localMessage.setFlag(Flag.X_REMOTE_COPY_STARTED, true);

                        remoteFolder.appendMessages(Collections.singletonList(localMessage));
                        localFolder.saveMessage(localMessage);
                        if (remoteDate != null) {
                            remoteMessage.setFlag(Flag.DELETED, true);
                            remoteFolder.expunge();
                        }
                    }
                }
            }
        } finally {
            closeFolder(remoteFolder);
            closeFolder(localFolder);
        }
    }
    //endregion

    //region 统计未读邮件
    public int updateUnreadCount() {
        // Sums each account's inbox unread count since the saved sync time, pushes the total to
        // the message manager and returns it. An account that throws adds 0.
        List<Account> accounts = getAccounts();
        int count = 0;
        for (int i = 0; i < accounts.size(); i++) {
            Account account = accounts.get(i);
            try {
                long syncTime = MailSyncHelper.getSyncTime();
                LocalFolder localFolder = account.getLocalStore().getLocalFolder(account.getInboxFolderName());
                count += localFolder.countUnread(syncTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppContext.get().getMessageManager().setUnreadCount(count);
        return count;
    }

    /**
     * Saves, as the sync time, the newest inbox date across accounts. An account with no dated
     * latest message sets the current time, which older dates from later accounts cannot replace.
     * For example, inbox A at 10:00 and an empty inbox B save the current time.
     */
    public void refreshLastSyncDate() {
        List<Account> accounts = getAccounts();
        Date tempDate = null;
        for (int i = 0; i < accounts.size(); i++) {
            Account account = accounts.get(i);
            try {
                LocalFolder localFolder = account.getLocalStore().getLocalFolder(account.getInboxFolderName());
                MailMessage mailMessage = localFolder.getLatestMessage();
                if (mailMessage != null && mailMessage.getInternalDate() != null) {
                    if (tempDate == null || tempDate.getTime() < mailMessage.getInternalDate().getTime()) {
                        tempDate = mailMessage.getInternalDate();
                    }
                } else {
                    tempDate = new Date();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MailSyncHelper.saveSyncTime(tempDate == null ? new Date().getTime() : tempDate.getTime());

        updateSendNotification();
    }

    /** Puts the notice in the mail conversation as its latest message, shown on the message tab. */
    private void postMailNotice(MessageVo msg) {
        // The conversation is persisted before being handed to the conversation manager with a
        // change event for its cid, so listeners of that event see the saved state.
        ChatConversationImpl conversation = AppContext.get().getMessageManager();
        conversation.setLastMessage(msg);
        conversation.putMessage(false, msg);
        DbManager.getInstance().getConversationManager().save(conversation);
        ((ConversationDataImpl) AppContext.get().getConversationManager()).putConversation(conversation,
                new EventConversationChange(conversation.getCid()));
    }

    /**
     * With no unsent mail it shows the newest inbox message. Otherwise it compares the newest
     * outbox date with the newest inbox date. If the outbox is not newer and something is unread,
     * it shows the inbox message; else it shows a send-failure notice. For example, outbox at
     * 10:05 and inbox at 10:00 give the failure notice. getOutboxMessages also replaces
     * lastFetchedMessages.
     */
    public void updateSendNotification() {
        int unreadCount = updateUnreadCount();
        if (MailManager.getInstance().countUnsentMessages() == 0) {
            notifyLatestMessage();
        } else {
            List<MailMessage> latestMessages = loadLatestInboxMessages();
            List<MailMessage> outboxMessage = getOutboxMessages();
            long sendTime = latestInternalDate(outboxMessage);
            long longLastSyncTime = latestInternalDate(latestMessages);
            if (sendTime <= longLastSyncTime && unreadCount != 0) {
                notifyLatestMessage();
            } else {
                Resources resource = BaseApplication.getInstance().getResources();
                MessageVo msg = new MessageVo();
                msg.type = 11;
                msg.content = resource.getString(R.string.mail_send_fail_size, countUnsentMessages());
                msg.status = 2;
                // Uses the sent date of the first element of the list getOutboxMessages returned.
                msg.sendTime = outboxMessage.get(0).getSentDate().getTime();
                postMailNotice(msg);
            }
        }
    }

    /**
     * Returns the largest internal date in milliseconds. Null entries and undated messages are
     * skipped, and an empty or undated list gives -1.
     */
    public long latestInternalDate(List<MailMessage> messages) {
        long time = -1;
        if (messages == null || messages.size() == 0) {
            return time;
        }
        for (MailMessage msg : messages) {
            if (msg == null) {
                continue;
            }
            if (msg.getInternalDate() == null) {
                continue;
            }
            time = time < msg.getInternalDate().getTime() ? msg.getInternalDate().getTime() : time;
        }

        return time;
    }

    /**
     * Picks the first message after sorting the per-account latest inbox messages. It posts it as
     * a notice with status 0, using the subject or the no-subject string and the sender's name or
     * address.
     */
    public void notifyLatestMessage() {
        List<MailMessage> messages = loadLatestInboxMessages();

        if (messages != null && messages.size() > 0) {
            MailFolderHelper.sortMessages(messages);

            MailMessage latest = messages.get(0);

            MessageVo msg = new MessageVo();
            msg.type = 11;
            msg.content = TextUtils.isEmpty(latest.getSubject()) ? BaseApplication.getInstance().getString(R.string.mail_no_subject) : latest.getSubject();
            msg.status = 0;
            msg.sendTime = latest.getSentDate().getTime();
            // Requires at least one From address on the latest message.
            String name = latest.getFrom()[0].getPersonal();
            if (TextUtils.isEmpty(name)) {
                name = latest.getFrom()[0].getAddress();
            }
            msg.name = name;
            postMailNotice(msg);
        }
    }

    /**
     * Holds at most one message per account, the newest in its inbox. Accounts that fail or have
     * no messages are left out.
     */
    public List<MailMessage> loadLatestInboxMessages() {
        List<MailMessage> messageList = new ArrayList<>();
        List<Account> accounts = getAccounts();
        for (int i = 0; i < accounts.size(); i++) {
            Account account = accounts.get(i);
            try {
                MailMessage mailMessage = account.getLocalStore().getLocalFolder(account.getInboxFolderName()).getLatestMessage();
                if (mailMessage != null) {
                    messageList.add(mailMessage);
                }
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }
        return messageList;
    }
    //endregion

    //region 其他
    public interface MessageCountCallback {
        /**
         * Called once per syncMailbox with the server's message count for the folder, after the
         * folder opens and before any download.
         */
        void onGetMsgCount(int count);
    }

    public Address normalizeAddress(Address address) {
        if (address != null) {
            String email = address.getAddress();
            String displayName = address.getPersonal();
            if (!TextHelper.isBlankOrNull(email)) {
                int index = email.lastIndexOf("@");
                if (index > 0) {
                    if (!TextUtils.isEmpty(displayName)) {
                        if (displayName.startsWith("\"")) {
                            displayName = displayName.substring(1);
                        }
                        if (displayName.endsWith("\"")) {
                            displayName = displayName.substring(0, displayName.length() - 1);
                        }
                    }

                    String name = null;
                    if (getInstance().getAccountByEmail(email) != null) {
                        name = AccountManager.getInstance().getUserName();
                    }

                    if (!TextHelper.isBlankOrNull(name)) {
                        address.setPersonal(name);
                        saveAddressName(email, name);
                        return address;
                    }

                    UserVo userVo = DbManager.getInstance().getUserDao().getUserByMail(email);
                    if (userVo != null) {
                        name = userVo.name;
                    }

                    if (!TextHelper.isBlankOrNull(name)) {
                        address.setPersonal(name);
                        saveAddressName(email, name);
                        return address;
                    }

                    List<RecentMailContact> mailContactList = DbManager.getInstance().getBaseDaoSession().
                            getRecentMailContactDao().queryBuilder().where(RecentMailContactDao.Properties.Address.eq(email)).build().list();
                    if (mailContactList != null && mailContactList.size() > 0) {
                        name = mailContactList.get(0).getPersonal();
                    }

                    if (!TextHelper.isBlankOrNull(name)) {
                        address.setPersonal(name);
                        saveAddressName(email, name);
                        return address;
                    }

                    // This fallback replaces any display name the address already had.
                    name = email.substring(0, index);
                    if (!TextHelper.isBlankOrNull(name)) {
                        address.setPersonal(name);
                    }

                }
            }

        }


        return address;
    }

    private void saveAddressName(String email, String name) {
    }


    /**
     * Stores the command in the account's local queue. Any failure is rethrown unchecked, so
     * callers that catch only MessagingException do not catch it.
     */
    private void enqueuePendingCommand(Account account, PendingCommand command) {
        try {
            account.getLocalStore().addPendingCommand(command);
        } catch (Exception e) {
            throw new RuntimeException("Unable to enqueue pending command", e);
        }
    }


    /**
     * Replays the queue and logs a MessagingException instead of throwing, for callers that have
     * already changed local state.
     */
    private void processPendingCommandsQuietly(Account account) {
        try {
            processPendingCommands(account);
        } catch (MessagingException me) {
            Log.e("MailManager", "processPendingCommands", me);
        }
    }

    /**
     * Replays queued commands in stored order. Each command is removed after its handler returns.
     * Names without a handler are removed without any action. A permanent failure is logged and
     * removed; a temporary one stops the loop and is rethrown, leaving that command and the later
     * ones queued for the next replay.
     */
    private void processPendingCommands(Account account) throws MessagingException {
        LocalStore localStore = account.getLocalStore();
        List<PendingCommand> commands = localStore.getPendingCommands();
        if (commands.size() == 0) {
            return;
        }
        PendingCommand command = null;
        try {
            for (PendingCommand pendingCommand : commands) {
                command = pendingCommand;
                String[] components = command.command.split("\\.");
                String commandTitle = components[components.length - 1];
                try {
                    if ("MessagingController.append".equals(command.command)) {
                        processPendingAppend(command,account);
                    } else if ("MessagingController.setFlagBulk".equals(command.command)) {
                        processPendingSetFlag(command,account);
                    } else if ("MessagingController.setFlag".equals(command.command)) {
                    } else if ("MessagingController.markAllAsRead".equals(command.command)) {
                        processPendingMarkAllRead(command,account);
                    } else if ("MessagingController.moveOrCopyBulk".equals(command.command)) {
                    } else if ("MessagingController.moveOrCopyBulkNew".equals(command.command)) {
                        processPendingMoveOrCopy(command,account);
                    } else if ("MessagingController.moveOrCopy".equals(command.command)) {
                    } else if ("MessagingController.emptyTrash".equals(command.command)) {
                    } else if ("MessagingController.expunge".equals(command.command)) {
                    }

                    localStore.removePendingCommand(command);

                } catch (MessagingException me) {
                    if (!me.isPermanentFailure()) {
                        throw me;
                    }
                    //移除cmd
                    Log.e("MailManager", "Failure of command '" + command + "' was permanent, removing command from queue");
                    localStore.removePendingCommand(command);
                }
            }
        } catch (MessagingException me) {
            Log.e("MailManager", "Could not process command '" + command + "'", me);
            throw me;
        }
    }


    /**
     * Marks every listed message in the local folder as read. It then marks the whole server
     * folder read in one call, when the folder exists, supports SEEN and opens read-write. A store
     * without that operation is only logged.
     */
    private void processPendingMarkAllRead(PendingCommand command, Account account) throws MessagingException {
        String folder = command.arguments[0];
        LocalFolder localFolder = null;
        Folder remoteFolder = null;
        try {

            localFolder = account.getLocalStore().getFolder(folder);
            localFolder.open(Folder.OPEN_MODE_RW);
            List<? extends Message> messages = localFolder.listMessages(null, false);

            for (Message message : messages) {
                if (!message.isSet(Flag.SEEN)) {
                    message.setFlag(Flag.SEEN, true);
                }
            }

            remoteFolder = account.getRemoteStore().getFolder(folder);
            if (!remoteFolder.exists() || !remoteFolder.isFlagSupported(Flag.SEEN)) {
                return;
            }

            remoteFolder.open(Folder.OPEN_MODE_RW);
            if (remoteFolder.getMode() != Folder.OPEN_MODE_RW) {
                return;
            }
            remoteFolder.setFlags(Collections.singleton(Flag.SEEN), true);
            remoteFolder.close();
        } catch (UnsupportedOperationException uoe) {
            Log.w("MailManager", "Could not mark all server-side as read because store doesn't support operation", uoe);
        } finally {
            closeFolder(localFolder);
            closeFolder(remoteFolder);
        }
    }


    /**
     * Nothing runs until subscription, and the work then runs on the subscribing thread. Unlike
     * markMessageRead it does not skip already read messages, and failures reach onError.
     */
    public Completable markMessageReadAsync(final Account account, final String folder, final String uid) {
        return Completable.create(e -> markMessageReadInternal(account, folder, uid, e));
    }

    void markMessageReadInternal(Account account, final String folder, String uid, CompletableEmitter emitter) throws Exception {
        Folder remoteFolder = null;
        try {
            MailMessage messageInfo = fetchMessage(account, folder, uid);
            messageInfo.setFlag(Flag.SEEN, true);
            remoteFolder = account.getRemoteStore().getFolder(folder);
            if (!remoteFolder.exists() || !remoteFolder.isFlagSupported(Flag.SEEN)) {
                emitter.onComplete();
                return;
            }
            remoteFolder.open(Folder.OPEN_MODE_RW);

            if (remoteFolder.getMode() != Folder.OPEN_MODE_RW) {
                emitter.onComplete();
                return;
            }

            remoteFolder.setFlags(Collections.singletonList(messageInfo), Collections.singleton(Flag.SEEN), true);
            remoteFolder.close();
            notifyMailChanged();
            emitter.onComplete();

        } catch (Throwable throwable) {
            emitter.onError(throwable);
        } finally {
            closeFolder(remoteFolder);
        }
    }


    /**
     * Each message reported through progress is emitted as it is stored, and completion follows
     * the sync. A throttled or outbox call completes without emitting anything.
     */
    public Observable<MailMessage> syncMailboxAsync(final Account account, final String folderName, final boolean justLaterMsgs, MessageCountCallback countCallback) {
        return Observable.create(emitter -> {
            try {
                syncMailbox(account, folderName, justLaterMsgs, new TaskCallback() {
                    @Override
                    public void progress(long curr, long total, Object... obj) {
                        MailMessage mailMessage = (MailMessage) obj[0];
                        emitter.onNext(mailMessage);
                    }
                }, countCallback);
                emitter.onComplete();

            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        });
    }


    /**
     * Replaces lastFetchedMessages with every message stored in the folder and emits that list
     * once.
     */
    public Observable<List<MailMessage>> loadFolderMessagesAsync(Account account, String folder) {
        return Observable.create(emitter -> {
            try {
                LocalFolder localFolder = account.getLocalStore().getLocalFolder(folder);
                localFolder.open(Folder.OPEN_MODE_RW);
                localFolder.refresh();
                lastFetchedMessages = localFolder.getAllMessages(null);

            } catch (MessagingException e) {
                emitter.onError(e);
                e.printStackTrace();
            } catch (NullPointerException e) {
                emitter.onError(e);
                e.printStackTrace();
            }

            emitter.onNext(lastFetchedMessages);
            emitter.onComplete();
        });
    }


    /**
     * Queues a mark-all-read command for the folder and replays the queue. It completes even if
     * the replay failed, since that failure is only logged.
     */
    public Completable markAllAsReadAsync(final Account account, final String folder) {
        return Completable.create(e -> markAllAsReadInternal(folder, account, e));
    }

    void markAllAsReadInternal(String folder, Account account, CompletableEmitter emitter) throws Exception {
        List<String> folderNames = new ArrayList<>();
        folderNames.add(folder);
        {
            PendingCommand command = new PendingCommand();
            command.command = "MessagingController.markAllAsRead";
            // Passing EMPTY_STRINGS makes toArray return a String[], here of length 1, as the
            // command arguments require.
            command.arguments = folderNames.toArray(EMPTY_STRINGS);
            enqueuePendingCommand(account, command);
            processPendingCommandsQuietly(account);
            emitter.onComplete();
        }
    }

    public Completable toggleFlagAsync(final Account account, final MailMessage messageInfo, final String folder, final Flag flag) {
        return Completable.create(e -> toggleFlagInternal(messageInfo, flag, account, folder, e));
    }

    /**
     * Same flip-and-queue logic as toggleFlag, with completion or error reported to the emitter.
     */
    void toggleFlagInternal(MailMessage messageInfo, Flag flag, Account account, String folder, CompletableEmitter emitter) throws Exception {
        try {
            if (!messageInfo.isSet(flag)) {
                messageInfo.setFlag(flag, true);
                enqueueFlagBulk(account, folder, Boolean.toString(true), flag.toString(), new String[]{messageInfo.getUid()});
            } else {
                messageInfo.setFlag(flag, false);
                enqueueFlagBulk(account, folder, Boolean.toString(false), flag.toString(), new String[]{messageInfo.getUid()});
            }
            processPendingCommandsQuietly(account);
            emitter.onComplete();
        } catch (MessagingException e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * Deletion runs through deleteMessagesFromFolder, which swallows its own errors. Completion
     * therefore means the local steps were attempted, not that the server applied them.
     */
    public Completable deleteMessagesAsync(final List<MailMessage> messageInfos) {

        return Completable.create(e -> deleteMessagesInternal(messageInfos, e));
    }

    void deleteMessagesInternal(List<MailMessage> messageInfos, CompletableEmitter emitter) throws Exception {
        try {
            for (int i = 0; i < messageInfos.size(); i++) {
                MailMessage info = messageInfos.get(i);
                if (info.isSet(Flag.FLAGGED)) {
                    info.setFlag(Flag.FLAGGED, false);
                }

            }
            groupByFolder(messageInfos, new MailManager.FolderMessagesCallback() {
                @Override
                public void onFolderMessages(Account account, Folder folder, List<Message> messages) {
                    deleteMessagesFromFolder(account, folder.getName(), messages);
                }
            });

            emitter.onComplete();
        } catch (MessagingException e) {
            e.printStackTrace();
            emitter.onError(e);
        }

    }

    public Completable markUnreadAsync(final Account account, final MailMessage messageInfo, final String fromFolder) {

        return Completable.create(e -> markUnreadInternal(account, fromFolder, messageInfo, e));
    }

    /**
     * Unlike markAsUnread it does not check whether the message is already unread, and it runs on
     * the subscribing thread rather than a new Thread.
     */
    private void markUnreadInternal(Account account, String fromFolder, MailMessage messageInfo, CompletableEmitter emitter) throws Exception {
        Folder remoteFolder = null;
        try {
            final MailMessage placeHolder = fetchMessage(account, fromFolder, messageInfo.getUid());
            placeHolder.setFlag(Flag.SEEN, false);
            remoteFolder = account.getRemoteStore().getFolder(fromFolder);
            remoteFolder.setFlags(Collections.singletonList(placeHolder), Collections.singleton(Flag.SEEN), false);
            remoteFolder.close();
            notifyMailChanged();
            emitter.onComplete();
        } catch (MessagingException e) {
            emitter.onError(e);
        } finally {
            closeFolder(remoteFolder);
        }

    }

    /**
     * A null account loads every account's inbox merged; otherwise only that account's inbox.
     * Either way a single list is emitted, then completion.
     */
    public Observable<List<MailMessage>> loadInboxAsync(final Account account) {
        return Observable.create(emitter -> {
            if (account == null) {
                emitter.onNext(fetchAllInboxes());
                emitter.onComplete();
            } else {
                emitter.onNext(fetchInboxMessages(account));
                emitter.onComplete();
            }
        });

    }
    //endregion

}
