/*
 * Collects numbered events in a static in-memory queue and uploads them in batches through
 * DotSrvClient, falling back to a per-user cache directory when an upload fails. logEvent appends
 * while an account is logged in and triggers flushEvents at 30 queued events. flushEvents takes a
 * snapshot of the queue on the caller's thread and uploads it on BackgroundExecutor, passing
 * failed batches to saveEvents. Cached batches are files of one JSON event per line, and
 * uploadCachedEvents later sends them all in one request and deletes the files once the server
 * accepts it.
 */
package com.belrebex.qoffice.file;

import android.text.TextUtils;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.protocol.dotsrv.DotInfo;
import com.belrebex.protocol.dotsrv.DotSrvClient;
import com.belrebex.protocol.dotsrv.EventInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.UrlConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 打点工具类，记录事件
 *
 */

public class EventLogger {

    /**
     * Shared by logEvent and flushEvents; events stay here until the count reaches 30 or a flush
     * is called.
     */
    public static List<EventInfo> eventQueue = new ArrayList<>() ;

    /**
     * 记录事件点
     * @param eventNumber
     */
    public static void logEvent(int eventNumber) {
        // Events logged while no account is logged in are not queued.
        if (AccountManager.getInstance().isLoggedIn()) {
            // Operation time is stored in whole seconds of server time, e.g. 90,500 ms becomes 90.
            long uTimeSecond = AccountManager.getInstance().getServerTime() / 1000L;
            EventInfo info = new EventInfo();
            info.setEventNumber(eventNumber);
            info.setOperationTime(uTimeSecond);
            eventQueue.add(info);
            // At 30 events the batch is handed off, so the queue stays below that size after each
            // call.
            if (eventQueue.size() >= 30) {
                flushEvents();
            }
        }
    }

    /**
     * 刷新打点内存队列并上传，上传失败时写入本地缓存
     */
    public static void flushEvents() {
        if ( eventQueue == null || eventQueue.size() == 0) {
            return;
        }
        // Copying and then clearing means events logged during the upload go into an empty queue
        // and are not sent twice.
        final ArrayList<EventInfo> copyList = new ArrayList<>();
        copyList.addAll(eventQueue);
        eventQueue.clear();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DotInfo dotInfo = new DotInfo();
                dotInfo.setAppVersion("3.3.3");
                dotInfo.setOrgType(UrlConfig.orgType);
                dotInfo.setPlatform("android");
                dotInfo.setUid(AccountManager.getInstance().getUid());
                if (copyList.size() > 0) {
                    dotInfo.setEvents(copyList);
                    // Any nonzero result counts as a failure, and the whole batch is written to
                    // the cache.
                    if ( DotSrvClient.get().UpLoadDotInfo(dotInfo, AccountManager.getInstance().getServerTime())!=0) {
                        saveEvents(copyList);
                    }
                }
            }
        });
    }


    /**
     * Each failed batch goes to a file named after its first event's operation time, so two
     * batches starting in the same second are appended to one file.
     */
    private static void saveEvents(List<EventInfo> events) {
        if (events == null || events.size() == 0) {
            return;
        }
        long firstTime = events.get(0).getOperationTime();
        // The directory is per user id, so uploadCachedEvents finds it again only under the same
        // uid.
        String dirName = "yb_data_" + AccountManager.getInstance().getUid();
        String dirPath = FileUtils.getDataDir(BaseApplication.getInstance()) + File.separator + dirName;
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        String context = "";
        for (EventInfo eventInfo : events) {
            // One JSON object per line, separated by CRLF, which is the format uploadCachedEvents
            // reads back line by line.
            context += DensityUtil.toJson(eventInfo) + "\r\n";
        }
        File destFile = new File(dirFile, String.valueOf(firstTime));
        appendToFile(destFile, context);
    }

    public static void flush() {
        flushEvents();
    }

    /**
     * 上传缓存的打点
     */
    public static void uploadCachedEvents() {
        // Requires a logged-in account because the cache directory name depends on the uid.
        if (AccountManager.getInstance().isLoggedIn()) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String dirName = "yb_data_" + AccountManager.getInstance().getUid();
                    String dirPath = FileUtils.getDataDir(BaseApplication.getInstance()) + File.separator + dirName;
                    File dirFile = new File(dirPath);
                    if (dirFile.exists()) {
                        File[] files = dirFile.listFiles();
                        if (files != null && files.length > 0) {
                            DotInfo dotInfo = new DotInfo();
                            dotInfo.setAppVersion("3.3.3");
                            dotInfo.setOrgType(UrlConfig.orgType);
                            dotInfo.setPlatform("android");
                            dotInfo.setUid(AccountManager.getInstance().getUid());
                            ArrayList<EventInfo> allEvents = new ArrayList<>();
                            for (File file : files) {
                                Reader reader = null;
                                BufferedReader br = null;
                                try {
                                    reader = new InputStreamReader(new FileInputStream(file));
                                    br = new BufferedReader(reader);
                                    String currLine = "";
                                    // Reading stops at the end of the file or at the first empty
                                    // line, and lines that parse to null are skipped.
                                    while (!TextUtils.isEmpty((currLine = br.readLine()))) {
                                        EventInfo eventInfo = DensityUtil.fromJson(currLine, EventInfo.class);
                                        if (eventInfo != null) {
                                            allEvents.add(eventInfo);
                                        }
                                    }
                                } catch (Exception e) {
                                } finally {
                                    if (br != null) {
                                        try {
                                            br.close();
                                        } catch (IOException e) {

                                        }
                                    }
                                }
                            }
                            if (allEvents.size() > 0) {
                                dotInfo.setEvents(allEvents);
                                // Files are deleted only when the combined upload returns 0;
                                // otherwise all of them stay for a later call.
                                if ( 0 ==DotSrvClient.get().UpLoadDotInfo(dotInfo, AccountManager.getInstance().getServerTime())) {
                                    for (File file : files) {
                                        FileUtils.deleteFile(file.getAbsolutePath());
                                    }
                                }
                            } else {
                                // Files that yielded no events are deleted without any upload.
                                for (File file : files) {
                                    FileUtils.deleteFile(file.getAbsolutePath());
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Appends text by seeking to the current length; "rw" mode creates the file if it is missing,
     * and writeBytes stores only the low eight bits of each char.
     */
    private static void appendToFile(File f, String work) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(f, "rw");
            raf.seek(raf.length());
            raf.writeBytes(work);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
