package com.belrebex.component.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.cache.CacheStore;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The app's general helper: screen units, the soft keyboard, JSON, URL parameters, text checks,
 * QR codes, the gallery and a few device questions. Several callers name the same job differently
 * (dp2px, dip2px, dpToPx, ...); those names all do the same.
 */
public class DensityUtil {
    /** How long a sent invite counts as recent, and a phone check stays valid: one day. */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /** Longest name the app accepts for a user, group or work entry. */
    private static final int MAX_NAME_LENGTH = 20;
    /** Chinese characters, letters, digits, spaces, '_', '-', '.' and '·'. */
    private static final Pattern NAME_PATTERN = Pattern.compile("[\\u4e00-\\u9fa5a-zA-Z0-9 _\\-.·]+");
    /** A chat name may also join two names with '&' or end in "'s group", as the app builds them. */
    private static final Pattern CHAT_NAME_PATTERN = Pattern.compile("[\\u4e00-\\u9fa5a-zA-Z0-9 _\\-.·&']+");

    // ---- units ----

    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2Px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // ---- keyboard ----

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(context, view);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    // ---- JSON ----

    public static String toJson(Object obj) {
        return JsonUtil.toJson(obj);
    }

    public static String serialize(Object obj) {
        return JsonUtil.toJson(obj);
    }

    public static String serializeSmile(Object smile) {
        return JsonUtil.toJson(smile);
    }

    public static String toJsonList(List<?> list) {
        return JsonUtil.toJson(list);
    }

    public static String listToJson(List<?> list) {
        return JsonUtil.toJson(list);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtil.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return JsonUtil.fromJson(json, type);
    }

    public static <T> T fromJson(String json, TypeToken<T> token) {
        return JsonUtil.fromJson(json, token.getType());
    }

    /**
     * The accounts the login screen remembers (account to password), as saved under
     * "rememberedAccountInfo"; empty when none are saved.
     */
    public static HashMap<String, String> getSavedAccounts() {
        HashMap<String, String> accounts = new HashMap<>();
        String json = CacheStore.getInstance().readString("rememberedAccountInfo");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    accounts.put(key, object.optString(key));
                }
            } catch (JSONException ignore) {
            }
        }
        return accounts;
    }

    // ---- URL parameters ----

    /**
     * Adds "key=value" to the url's query, after "?" or "&" as the url needs. An empty key adds
     * the value as it is, so a whole query can be appended.
     */
    public static String appendParams(String url, String key, String value) {
        if (url == null) {
            url = "";
        }
        String param = TextUtils.isEmpty(key) ? value : key + "=" + (value == null ? "" : value);
        if (TextUtils.isEmpty(param)) {
            return url;
        }
        if (param.startsWith("?") || param.startsWith("&")) {
            param = param.substring(1);
        }
        String separator;
        if (!url.contains("?")) {
            separator = "?";
        } else if (url.endsWith("?") || url.endsWith("&")) {
            separator = "";
        } else {
            separator = "&";
        }
        return url + separator + param;
    }

    public static String appendQueryParam(String url, String key, String value) {
        return appendParams(url, key, value);
    }

    public static String addQueryParam(String url, String key, String value) {
        return appendParams(url, key, value);
    }

    public static String appendParam(String url, String key, String value) {
        return appendParams(url, key, value);
    }

    public static String appendUrlParam(String url, String key, String value) {
        return appendParams(url, key, value);
    }

    public static String addParam(String url, String key, String value) {
        return appendParams(url, key, value);
    }

    public static String withParam(String url, String key, String value) {
        return appendParams(url, key, value);
    }

    /**
     * "a=1&b=x%20y" gives {a=1, b=x y}; a part without "=" maps to "".
     */
    public static Map<String, String> parseParams(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) {
            return map;
        }
        if (query.startsWith("?")) {
            query = query.substring(1);
        }
        for (String part : query.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * The link a remind card in a chat opens: the workbench of that kind of entry.
     */
    public static String buildRemindAction(int type, long id) {
        try {
            JSONObject data = new JSONObject();
            data.put("type", type);
            data.put("id", id);
            return "native://workbench?data=" + URLEncoder.encode(data.toString(), "UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            return "native://workbench";
        }
    }

    public static String buildScheduleAction(int type, long id) {
        return buildRemindAction(type, id);
    }

    // ---- text ----

    public static String getString(int resId, Object... args) {
        return BaseApplication.getInstance().getString(resId, args);
    }

    public static String format(int resId, Object... args) {
        return getString(resId, args);
    }

    /**
     * A common Chinese character (U+4E00 to U+9FA5).
     */
    public static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    /**
     * True when the text holds at least one Chinese character.
     */
    public static boolean isChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (isChinese(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAsciiChar(char c) {
        return c < 128;
    }

    /**
     * Digits only, at least one.
     */
    public static boolean isNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * A chat name or the user's own name: as {@link #isNameValid}, but also the group names that the
     * app builds from users' names ("<name>&<name>", default_group), so up to two names long.
     */
    public static boolean isValidName(String name) {
        return isValidName(name, 2 * MAX_NAME_LENGTH + 1, CHAT_NAME_PATTERN);
    }

    /**
     * A user's or work entry's name: after trimming, 1 to 20 characters, each a Chinese character, a
     * letter, a digit, a space or one of "_-.·".
     */
    public static boolean isNameValid(String name) {
        return isValidName(name, MAX_NAME_LENGTH, NAME_PATTERN);
    }

    public static boolean isValid(String name) {
        return isNameValid(name);
    }

    private static boolean isValidName(String name, int maxLength, Pattern pattern) {
        if (name == null) {
            return false;
        }
        String trimmed = name.trim();
        return !trimmed.isEmpty() && trimmed.length() <= maxLength && pattern.matcher(trimmed).matches();
    }

    /**
     * The digits of a phone number, without "+86"/"86" country code: "+86 138-1234-5678" gives
     * "13812345678". Null stays null.
     */
    public static String formatMobile(String phone) {
        if (phone == null) {
            return null;
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        String result = digits.toString();
        if (result.length() == 13 && result.startsWith("86")) {
            result = result.substring(2);
        }
        return result;
    }

    public static String formatPhone(String phone) {
        return formatMobile(phone);
    }

    public static String joinNames(List<String> names) {
        return names == null ? "" : TextUtils.join(",", names);
    }

    /**
     * Thousands grouped: 12345 gives "12,345".
     */
    public static String formatNumber(int number) {
        return String.format(Locale.US, "%,d", number);
    }

    public static CharSequence formatSteps(int steps) {
        return formatNumber(steps);
    }

    /**
     * The value with the given number of decimals: (3.14159, 1) gives "3.1".
     */
    public static String formatDecimal(double value, int digits) {
        return String.format(Locale.US, "%." + Math.max(0, digits) + "f", value);
    }

    /**
     * A step goal rounded to the nearest thousand: 8320 gives 8000, 8500 gives 9000.
     */
    public static int roundToStep(int steps) {
        return (steps + 500) / 1000 * 1000;
    }

    // ---- lists ----

    /**
     * Cuts the list into consecutive parts of at most size entries each.
     */
    public static <T> List<List<T>> splitList(List<T> list, int size) {
        List<List<T>> parts = new ArrayList<>();
        if (list == null || size <= 0) {
            return parts;
        }
        for (int i = 0; i < list.size(); i += size) {
            parts.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return parts;
    }

    public static <T> List<List<T>> partition(List<T> list, int size) {
        return splitList(list, size);
    }

    public static ArrayList<String> toArrayList(String[] array) {
        ArrayList<String> list = new ArrayList<>();
        if (array != null) {
            for (String item : array) {
                list.add(item);
            }
        }
        return list;
    }

    public static String[] toStringArray(Collection<?> list) {
        if (list == null) {
            return new String[0];
        }
        String[] array = new String[list.size()];
        int i = 0;
        for (Object item : list) {
            array[i++] = item == null ? null : item.toString();
        }
        return array;
    }

    // ---- time ----

    /**
     * On the current calendar day.
     */
    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Sent less than a day ago.
     */
    public static boolean isRecentlySent(long millis) {
        long elapsed = System.currentTimeMillis() - millis;
        return elapsed >= 0 && elapsed < DAY_MILLIS;
    }

    /**
     * A check done less than a day ago still holds; 0 (never checked) does not.
     */
    public static boolean isValidTime(long millis) {
        return millis > 0 && isRecentlySent(millis);
    }

    // ---- QR codes ----

    /**
     * A black on white QR code of the text, size by size pixels; null when it can't be made.
     */
    public static Bitmap createQrBitmap(String text, int size) {
        if (TextUtils.isEmpty(text) || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    public static Bitmap createQrCode(String text, int size) {
        return createQrBitmap(text, size);
    }

    // ---- gallery ----

    public static void scanMediaFile(Context context, String path) {
        CommonUtils.notifyMediaScan(context, path);
    }

    public static void scanFile(Context context, String dir, String name) {
        CommonUtils.notifyMediaScan(context, new File(dir, name).getAbsolutePath());
    }

    public static void notifyGallery(Context context, String dir, String name) {
        scanFile(context, dir, name);
    }

    /**
     * Adds the image file to the media store; the new entry's uri, or null when it was refused.
     */
    public static Uri insertImageToMediaStore(Context context, String dir, String name) {
        File file = new File(dir, name);
        if (!file.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            scanFile(context, dir, name);
            return uri;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Uri insertImageToGallery(Context context, String dir, String name) {
        return insertImageToMediaStore(context, dir, name);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return BitmapUtils.getPathFromUri(context, uri);
    }

    // ---- device and app ----

    public static String getDeviceId(Context context) {
        return ClipboardUtils.getDeviceId();
    }

    public static String getImei(Context context) {
        return ClipboardUtils.getDeviceId();
    }

    public static String getDeviceImei(Context context) {
        return ClipboardUtils.getDeviceId();
    }

    /**
     * Devices whose messaging app wants ';' between the numbers of one SMS: all but Samsung's,
     * which take ','.
     */
    public static boolean isSpecialDevice(String model, String brand) {
        return !"samsung".equalsIgnoreCase(brand);
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * A network is connected or connecting.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * The active network is a wifi one.
     */
    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    public static boolean isStepCounterSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && BaseApplication.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
    }

    public static boolean isAppInstalled(String packageName) {
        return PackageUtils.isPackageInstalled(BaseApplication.getInstance(), packageName);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return context != null && !context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * A service of this app with that class name is running.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || className == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (className.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This app's process is the one the user sees.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Shows the app's texts in the locale from now on.
     */
    public static void setLocale(Locale locale) {
        if (locale == null) {
            return;
        }
        Resources resources = BaseApplication.getInstance().getResources();
        Configuration config = resources.getConfiguration();
        if (locale.equals(config.locale)) {
            return;
        }
        config.setLocale(locale);
        DisplayMetrics metrics = resources.getDisplayMetrics();
        resources.updateConfiguration(config, metrics);
    }
}
