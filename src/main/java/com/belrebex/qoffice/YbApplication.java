/*
 * Sets up push, libraries and app services at process start, with most work limited to the main
 * process, whose name equals the package name. On devices that are not Xiaomi or Huawei a generic
 * push init runs in every process. In the main process it registers vendor push, starts X5
 * web-view init on a background thread, configures servers from a cached list, and initializes
 * xUtils, analytics, Fresco, the database and several managers. It then registers route handlers
 * and installs an RxJava error handler that drops every error. It also offers static helpers that
 * read a channel string stored at the end of the installed APK or look up a process name by pid,
 * plus iBeacon monitoring that reports attendance when a region matching a stored id list is
 * entered or left.
 */
package com.belrebex.qoffice;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.pushagent.api.PushManager;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.aace.NodeDispatcher;
import com.belrebex.component.aace.SettingsManager;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.core.common.CommonRouter;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.FrescoConfig;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.UrlConfigLoader;
import com.belrebex.pedometer.data.PedometerRouteTarget;
import com.belrebex.qoffice.biz.advert.data.AdvertManager;
import com.belrebex.qoffice.biz.contacts.data.impl.PublicContactManager;
import com.belrebex.qoffice.biz.contacts.data.impl.PublicSearchManager;
import com.belrebex.qoffice.biz.ibeacon.rx.BeaconManager;
import com.belrebex.qoffice.biz.im.data.impl.ImRouterHandler;
import com.belrebex.qoffice.biz.im.StepForwardRouter;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.rx.PersonDetailRouterService;
import com.belrebex.router.NativeRouter;
import com.privilin.sdk.DeviceCallback;
import com.privilin.sdk.locate.BeaconRegion;
import com.privilin.sdk.locate.ScanManager;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.xutils.x;

public class YbApplication extends BaseApplication {


    @Override
    public void onCreate() {
        super.onCreate();

        // Runs in every process before the main-process check; Xiaomi and Huawei devices skip it
        // and get vendor push from registerPush, which runs only in the main process.
        if (!ClipboardUtils.isBrand("xiaomi") && !ClipboardUtils.isBrand("huawei")) {
            CoreHelper.initPush();
        }

        // Android gives secondary processes names such as package:suffix, so they fail this
        // equality test and skip the setup below.
        if (isMainProcess()) {

            AppLogger.initLogLevel();

            // X5 initialization runs on a separate thread so it does not delay onCreate.
            initBackgroundTasks();

            registerPush();

            initServerAddress();

            //初始化Xutils
            x.Ext.init(this);

            MobclickAgent.openActivityDurationTrack(false);
            Fresco.initialize(this, FrescoConfig.getConfig(this));

            DbManager.getInstance().init();
            AppLogger.initLogLevel();
            NodeDispatcher.getInstance().init();
            // Called only for the side effect of creating the singleton; the returned instance is
            // discarded.
            AccountManager.getInstance();

            registerManagers();

            //设置跳转的包名
            NativeRouter.packageName = getPackageName();

            //空处理，忽略这些异常
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });
        }

    }


    private void registerPush() {
        if (ClipboardUtils.isBrand("xiaomi")) {
            AppLogger.logMessage("--------", "register push xiaomi");
            // Xiaomi devices register with MiPush using the app id and key passed here.
            MiPushClient.registerPush(getInstance(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        } else if (ClipboardUtils.isBrand("huawei")) {
            AppLogger.logMessage("--------", "register push huawei");
            // Huawei devices request a push token from the Huawei push agent.
            PushManager.requestToken(BaseApplication.getInstance());
        }

    }

    private void initBackgroundTasks() {
        BackgroundExecutor.create(new java.lang.Runnable() {
            @Override
            public void run() {
                initX5WebView();
            }
        }).start();
    }

    /**
     * Both init callbacks are empty and any exception is swallowed, so a failed X5 init leaves no
     * trace here.
     */
    final void initX5WebView() {
        try {
            QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {

                }

                @Override
                public void onViewInitFinished(boolean b) {
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    /**
     * 获取apk文件中的渠道号的方法,不解压APK
     */
    public static String readApkChannel(Context context) {
        // Expects the file to end with a channel string followed by its 2-byte little-endian
        // length. Example: a file ending in the bytes of "abc" then 0x03 0x00 yields "abc".
        // Returns null when an IOException occurs.
        String channel = null;
        RandomAccessFile raf = null;
        try {
            File apkFile = new File(context.getPackageCodePath());
            raf = new RandomAccessFile(apkFile, "r");
            //获取文件的字节数
            long length = raf.length();
            byte[] commentLength = new byte[2];
            long index = length - commentLength.length;
            raf.seek(index);

            //读取注释长度到commentLength 注释就那两个字节
            raf.readFully(commentLength);
            //将这两个字节按小端转为short
            short magicTag = readLittleEndianShort(commentLength, 0);
            // magicTag is a signed short, so only lengths 0 to 32767 give a usable array size.
            int realLength = magicTag;
            byte[] realCommentBytes = new byte[realLength];
            //重置文件指针，索引到注释长度字节之前,把注释内容读取出来
            raf.seek(index - realCommentBytes.length);
            raf.readFully(realCommentBytes);
            channel = new String(realCommentBytes, "utf-8");
        } catch (IOException e) {
            // On an IOException the stack trace is printed and channel keeps its null value.
            e.printStackTrace();
        } finally {
            // The file is closed in finally whether or not reading succeeded; a close failure is
            // ignored.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
        }
        return channel;
    }

    /**
     * The Constant LITTLE_ENDIAN_16_OFFSET.
     */
    private static final int LITTLE_ENDIAN_16_OFFSET = 0;

    /**
     * Combines two bytes with the first as the low byte. Example: {0x34, 0x12} gives 0x1234, which
     * is 4660.
     */
    private static short readLittleEndianShort(byte[] data, int offset) {
        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(data[offset + 0]);
        bb.put(data[offset + 1]);
        return bb.getShort(LITTLE_ENDIAN_16_OFFSET);
    }

    /**
     * 判断是否为主进程
     */
    private boolean isMainProcess() {
        // An empty or unreadable process name counts as not the main process.
        String packageName = getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        return !TextUtils.isEmpty(processName) && packageName.equals(processName);
    }

    /**
     * 通过pid来获取进程Name
     */
    public static String getProcessName(int pid) {
        String processName = null;
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline holds the process name padded with NUL characters; trim removes
            // them because they sort below the space character.
            reader = new BufferedReader(new FileReader(new File("/proc/" + pid + "/cmdline")));
            processName = reader.readLine();
            processName = processName.trim();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null line from an empty file, returns null.
            processName = null;
        }
        return processName;
    }

    /**
     * Finds the name through ActivityManager instead of /proc; returns null when the process list
     * is null or has no entry with this pid.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Each object's register is called once, in this order, during main-process startup.
     */
    private void registerManagers() {
        new PersonDetailRouterService().register();
        new PublicContactManager().register();
        new ImRouterHandler().register();
        new AdvertManager().register();
        new CommonRouter().register();
        new StepForwardRouter().register();
        new PublicSearchManager().register();
        new PedometerRouteTarget().register();
    }

    private void initServerAddress() {
        // A non-empty server list cached under "allot_server_1" configures the servers and URL
        // config; with none cached, a single fixed host on port 13000 is used.
        String serverList = PrefsStore.getCache().getStringOrDefault("allot_server_1", "");
        if (!TextUtils.isEmpty(serverList)) {
            SettingsManager.getInstance().initServers(serverList);

            UrlConfigLoader.loadUrlConfig(serverList);
        } else {
            SettingsManager.getInstance().initServer("server.example", 13000, -1);
        }
    }


    /**
     * The scanner is initialized before any old callback is cleared and a new one set, so repeated
     * calls leave exactly one callback. Entering a region reports direction 0 and leaving reports
     * 1.
     */
    public void registerIBeaconMonitor() {
        ScanManager.getInstance().initialize(this);
        unregisterIBeaconMonitor();
        ScanManager.getInstance().setDeviceCallback(new DeviceCallback() {
            @Override
            public void onRegionExit(BeaconRegion region, List list) {
                AppLogger.logObject("tag", "@@@@ registerIBeaconMonitor onExitedRegion");
                notifyBeaconEvent(region, 1);
            }

            @Override
            public void onRegionEnter(BeaconRegion region, List list) {
                AppLogger.logObject("tag", "@@@@ registerIBeaconMonitor onEnteredRegion");
                notifyBeaconEvent(region, 0);
            }
        });

    }

    /**
     * Builds the id as uuid_major_minor; example: uuid "ABC", major 1, minor 2 gives "ABC_1_2".
     * Attendance is reported only when that id is in the stored "i_beacon_ids" list; a missing or
     * empty list reports nothing.
     */
    private void notifyBeaconEvent(BeaconRegion region, int direction) {
        StringBuilder sb = new StringBuilder();
        sb.append(region.getUuid())
                .append("_")
                .append(region.getMajor())
                .append("_")
                .append(region.getMinor());

        String iBeaconId = sb.toString();
        // The anonymous TypeToken subclass keeps the generic List<String> type so the stored JSON
        // can be read back as a list of strings.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> list = (List<String>) PrefsStore.getInstance().getObject("i_beacon_ids", type);
        if (list != null && list.size() > 0) {
            AppLogger.logObject("tag", "@@@@ signIn iBeaconIds : " + list);
            if (list.contains(iBeaconId)) {
                AppLogger.logObject("tag", "@@@@ signIn direction : " + direction + " IBeaconId : " + iBeaconId);
                BeaconManager.getInstance().reportAttendance(direction, iBeaconId);
            }
        }
    }

    /**
     * Clearing the callback stops region events from reaching notifyBeaconEvent; the scanner
     * itself is not shut down here.
     */
    public void unregisterIBeaconMonitor() {
        ScanManager.getInstance().setDeviceCallback(null);
    }

}
