/*
 * Reads a Java properties file from the app directory and copies selected entries into static
 * fields of UrlConfig, replacing the built-in URLs. loadUrlConfig opens the file and loads every
 * entry before applyUrls runs, so a file that cannot be opened or parsed changes nothing. Each key
 * is optional: a missing key or an empty value leaves the matching field as it was.
 */
package com.belrebex.core.util;

import android.text.TextUtils;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.FileUtils;
import com.belrebex.uban.UrlConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 从本地路径读取配置文件
 */
public class UrlConfigLoader {

    /**
     * 从本地读取url配置文件
     */
    public static void loadUrlConfig(String confitFileName) {
        // fis stays null until the file opens, which lets the finally block tell whether there is
        // a stream to close.
        FileInputStream fis = null;
        // Any exception in this block, from a missing file to a bad property line, is caught and
        // dropped, so callers cannot tell whether loading succeeded.
        try {
            // The file name is joined to the directory from FileUtils.getAppDir; a null name makes
            // the File constructor throw, which the catch below absorbs.
            String file = FileUtils.getAppDir(BaseApplication.getInstance());
            File f = new File(file, confitFileName);
            fis = new FileInputStream(f);

            // Properties.load on an InputStream reads ISO-8859-1, so non-Latin characters in the
            // file need Unicode escapes; if a key appears twice, the later line wins.
            Properties properties = new Properties();
            //输入文件流，读取配置文件
            properties.load(fis);

            applyUrls(properties);

        } catch (Exception e) {

        } finally {
            try {
                if (fis != null) {
                    fis.close();
                    fis = null;
                }
            } catch (IOException e) {
            }
        }

    }

    /**
     * Each URL is set only when its key holds a non-empty value; for example a line URL_CARD=
     * leaves ocrUrl unchanged, while URL_CARD=x sets it to x. Keys not read below are ignored.
     */
    private static void applyUrls(Properties properties) {
        String file = properties.getProperty("URL_FILE", "");
        if (!TextUtils.isEmpty(file)) {
            UrlConfig.fileSystemUrl = file;
        }

        String ocrCard = properties.getProperty("URL_CARD", "");
        if (!TextUtils.isEmpty(ocrCard)) {
            UrlConfig.ocrUrl = ocrCard;
        }

        String baseCard = properties.getProperty("URL_FEEDBACK", "");
        if (!TextUtils.isEmpty(baseCard)) {
            UrlConfig.h5BaseUrl = baseCard;
        }

        String signin =  properties.getProperty("URL_SIGNIN_API", "");
        if (!TextUtils.isEmpty(signin)) {
            UrlConfig.signinBaseUrl = signin;
        }


        String oaHistory =  properties.getProperty("URL_OA_HISTORY", "");
        if (!TextUtils.isEmpty(oaHistory)) {
            UrlConfig.historyMsgUrl = oaHistory;
        }

        String rnhome =  properties.getProperty("URL_INVITE_MATE", "");
        if (!TextUtils.isEmpty(rnhome)) {
            UrlConfig.inviteUrl = rnhome;
        }

        String qrcode =  properties.getProperty("URL_MY_RESOURCE", "");
        if (!TextUtils.isEmpty(qrcode)) {
            UrlConfig.resourcesUrl = qrcode;
        }

        String adminIndex =  properties.getProperty("URL_BOARD_ADMIN", "");
        if (!TextUtils.isEmpty(adminIndex)) {
            UrlConfig.adminIndexUrl = adminIndex;
        }

        String secAdminIdx = properties.getProperty("URL_BOARD_SECOND", "");
        if (!TextUtils.isEmpty(secAdminIdx)) {
            UrlConfig.secAdminUrl = secAdminIdx;
        }


        String dataIndex = properties.getProperty("URL_BOARD_BOSS", "");
        if (!TextUtils.isEmpty(dataIndex)) {
            UrlConfig.dataUrl = dataIndex;
        }

        String dept = properties.getProperty("URL_BOARD_DEPT", "");
        if (!TextUtils.isEmpty(dept)) {
            UrlConfig.deptBoardUrl = dept;
        }

        String memberInfo = properties.getProperty("URL_ADMIN_EDIT", "");
        if (!TextUtils.isEmpty(memberInfo)) {
            UrlConfig.deptMembersEditUrl = memberInfo;
        }

        String addMember = properties.getProperty("URL_ADMIN_MENU_ADD_MEMBER", "");
        if (!TextUtils.isEmpty(addMember)) {
            UrlConfig.deptMembersAddUrl = addMember;
        }

        String data = properties.getProperty("URL_ADMIN_MENU_DATA", "");
        if (!TextUtils.isEmpty(data)) {
            UrlConfig.dataPanelUrl = data;
        }


        String signinTestUrl = properties.getProperty("URL_ADMIN_MENU_KQ", "");
        if (!TextUtils.isEmpty(signinTestUrl)) {
            UrlConfig.signinTestUrl = signinTestUrl;
        }


        String httpssAdminUrl = properties.getProperty("URL_ADMIN_ROOT", "");
        if (!TextUtils.isEmpty(httpssAdminUrl)) {
            UrlConfig.httpssAdminUrl = httpssAdminUrl;
        }

    }

}
