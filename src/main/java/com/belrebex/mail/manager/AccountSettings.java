/*
 * Keeps mail settings at two levels. Instance methods store per-account values (auto mode,
 * replying, load mode, image load mode) as key/value MailSetting rows. They go through a greenDAO
 * session that the constructor opens on the account's database, so each instance opens that
 * database when it is built. Static methods read and write app-wide values (signature-for-all
 * flag, shared signature, update frequency) in PrefsStore, and return fixed values when no
 * PrefsStore instance exists. Booleans are stored as "1"/"0" and ints as decimal text; getters
 * return the first row with the key, or the caller's default.
 */
package com.belrebex.mail.manager;

import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.mail.Account;
import com.belrebex.mail.common.MailDbOpenHelper;
import com.belrebex.mail.db.generator.DaoMaster;
import com.belrebex.mail.db.generator.DaoSession;
import com.belrebex.mail.db.generator.MailSetting;
import com.belrebex.mail.db.generator.MailSettingDao;
import com.belrebex.qoffice.YbApplication;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.WhereCondition;

public class AccountSettings {
    /**
     * daoSession is static and holds the session of the most recently built AccountSettings;
     * each instance reads and writes its own account's database through its own session.
     */
    protected static DaoSession daoSession;
    protected DaoMaster daoMaster;
    private Account account;
    private DaoSession session;

    public AccountSettings(Account account) {
        this.account = account;
        // The account's uuid goes to the helper, which ties the opened database, and so every
        // setting row this instance reads or writes, to that account.
        MailDbOpenHelper helper = new MailDbOpenHelper(
                YbApplication.getInstance(), this.account.getUuid(), null);
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        session = daoMaster.newSession();
        daoSession = session;
    }

    /**
     * An unset key gives true, but with no PrefsStore instance the result is false, so the two
     * fallbacks differ.
     */
    public static boolean isSignatureForAll() {
        PrefsStore prefs = PrefsStore.getInstance();
        if (prefs != null) {
            return prefs.getBooleanOrDefault("SignatureIsForAll", true);
        }
        return false;
    }

    public static void setSignatureForAll(boolean signatureForAll) {
        PrefsStore prefs = PrefsStore.getInstance();
        if (prefs != null) {
            prefs.putBooleanNow("SignatureIsForAll", signatureForAll);
        }
    }

    /**
     * An unset key gives the mail_from string resource; with no PrefsStore instance the result is
     * null.
     */
    public static String getAllAccountSignature() {
        PrefsStore prefs = PrefsStore.getInstance();
        if (prefs != null) {
            return prefs.getStringOrDefault("AllAccountSignature", BaseApplication.getInstance().getResources().getString(R.string.mail_from));
        }
        return null;
    }

    public static void setAllAccountSignature(String signature) {
        PrefsStore prefs = PrefsStore.getInstance();
        if (prefs != null) {
            prefs.putStringNow("AllAccountSignature", signature);
        }
    }

    /**
     * Stores the int as text, e.g. 15 becomes "15". Any exception from the insert is printed and
     * swallowed, so callers get no sign of failure.
     */
    private void putIntSetting(String key, int value) {
        MailSetting mailSetting = new MailSetting();
        mailSetting.setKey(key);
        mailSetting.setValue(value + "");
        try {
            session.getMailSettingDao().insertOrReplaceInTx(mailSetting);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void putBooleanSetting(String key, boolean autoMode) {
        MailSetting mailSetting = new MailSetting();
        mailSetting.setKey(key);
        mailSetting.setValue(autoMode ? "1" : "0");

        try {
            session.getMailSettingDao().insertOrReplaceInTx(mailSetting);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean getBooleanSetting(String key, boolean defaultValue) {
        Query<MailSetting> result = session.getMailSettingDao().queryBuilder().where(MailSettingDao.Properties.Key.eq(key), new WhereCondition[0]).build();

        if (result != null && result.list().size() > 0) {
            // Parses the stored text: "1" gives true, and "0" or any other integer gives false.
            // Text that is not an integer makes Integer.valueOf throw NumberFormatException out of
            // this method.
            return Integer.valueOf(result.list().get(0).getValue()) == 1;
        } else {
            return defaultValue;
        }
    }

    private int getIntSetting(String key, int defaultValue) {
        Query<MailSetting> result = session.getMailSettingDao().queryBuilder().where(MailSettingDao.Properties.Key.eq(key), new WhereCondition[0]).build();
        if (result != null && result.list().size() > 0) {
            return Integer.valueOf(result.list().get(0).getValue());
        } else {
            return defaultValue;
        }
    }

    /**
     * An unset key gives 2 and no PrefsStore gives 0. MailSyncScheduler.scheduleAlarm maps 2 to a
     * one-minute repeat and 0 to cancelling the alarm.
     */
    public static int getMailUpdateFrequency() {
        PrefsStore prefs = PrefsStore.getInstance();
        if(prefs!=null){
            return prefs.getIntOrDefault("MailUpdateFrequency", 2);
        }
        return 0;
    }

    public static void setMailUpdateFrequency(int frequency) {
        PrefsStore prefs = PrefsStore.getInstance();
        if(prefs!=null){
            prefs.putIntNow("MailUpdateFrequency", frequency);
        }
    }

    public boolean isAutoMode() {
        return getBooleanSetting("mail_autoMode", false);
    }

    public void setAutoMode(boolean autoMode) {
        putBooleanSetting("mail_autoMode", autoMode);
    }

    /**
     * When no row exists, replying defaults to true, whereas auto mode defaults to false.
     */
    public boolean isReplying() {
        return getBooleanSetting("mail_replying", true);
    }

    public void setReplying(boolean replying) {
        putBooleanSetting("mail_replying", replying);
    }

    public int getLoadMode() {
        return getIntSetting("mail_load_mode", 1);
    }

    public void setLoadMode(int mode) {
        putIntSetting("mail_load_mode", mode);
    }

    public int getImgLoadMode() {
        return getIntSetting("mail_img_load_mode", 0);
    }

    public void setImgLoadMode(int imgLoadMode) {
        putIntSetting("mail_img_load_mode", imgLoadMode);
    }
}
