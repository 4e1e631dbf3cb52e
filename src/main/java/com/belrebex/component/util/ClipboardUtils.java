package com.belrebex.component.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.belrebex.component.BaseApplication;

/**
 * The clipboard, and what the app asks about the device (brand, maker, id).
 */
public class ClipboardUtils {

    /**
     * Puts plain text on the clipboard; null counts as empty text.
     */
    public static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.getInstance()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    public static void copyText(String text) {
        copy(text);
    }

    public static void copyToClipboard(String text) {
        copy(text);
    }

    /**
     * The text of the clipboard's first item, or "" when it holds none.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    /**
     * Build.BRAND compared without case: isBrand("xiaomi") holds on a "Xiaomi" device.
     */
    public static boolean isBrand(String brand) {
        return brand != null && brand.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isManufacturer(String manufacturer) {
        return manufacturer != null && manufacturer.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The Android id of this device and user.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Hides the middle of a phone number: "13812345678" gives "138****5678". Numbers shorter than
     * 8 digits keep only their first 3 chars visible.
     */
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() <= 3) {
            return phone;
        }
        if (phone.length() < 8) {
            return phone.substring(0, 3) + "****";
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
