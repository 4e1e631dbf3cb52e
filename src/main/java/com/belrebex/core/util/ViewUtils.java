/*
 * Static view helpers with no state of their own. Three checks compare UrlConfig.rendaCode with
 * ServerType codes. highlightText colours each keyword match in a TextView and trims long leading
 * text. applyStatusBarColor sets the window status bar colour according to SDK level. encodeUrl
 * percent-encodes a URL but keeps its structural characters.
 */
package com.belrebex.core.util;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.uban.UrlConfig;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    /**
     * All three checks read the same rendaCode, so at most one returns true as long as the
     * ServerType codes differ.
     */
    public static boolean isRenda() {
        return UrlConfig.rendaCode == ServerType.RENDA.getCode();
    }

    public static boolean isYouban() {
        return UrlConfig.rendaCode == ServerType.YOUBAN.getCode();
    }

    public static boolean isShyqx() {
        return UrlConfig.rendaCode == ServerType.SHYQX.getCode();
    }

    /** 高亮指定textview中的文字 */
    public static void highlightText(TextView textview, String totalText, final String keyword, int color) {
        final List<Integer> wordpos = new ArrayList(); // 记录关键字的位置
        if (TextUtils.isEmpty(keyword)) {
            textview.setText(totalText);
            return;
        }
        final int len = keyword.length();
        if (0 == len) {
            textview.setText(totalText); // 如果字符串长度为0，则取消高亮。
            return;
        }
        int index = -1;
        int pos = 0;
        // 开始进行第一步处理，进行全字匹配，获取所有匹配字的位置
        while (pos < totalText.length()
                && (index = totalText.indexOf(keyword, pos)) >= 0) {
            wordpos.add(index);
            // Advancing by len keeps matches from overlapping: in "aaaa" with keyword "aa",
            // indexes 0 and 2 are found, but never 1.
            pos = index + len;
        }
        if (0 == wordpos.size()) { // 如果一次都没匹配，则取消高亮
            textview.setText(totalText);
            return;
        }
        // 开始进行第二步处理，构建需要高亮的字符串数据，对textview进行设置
        final int highlightColor = BaseApplication.getInstance().getResources().getColor(color);
        // For a keyword of length 4 first found at 30, this is min(16, 30) = 16, which keeps 14
        // characters of context before the match. When len exceeds 18, the min places the cut at
        // the match itself.
        final int matchStart = Math.min(wordpos.get(0) - 18 + len, wordpos.get(0));
        // 第一个关键字位置超过18时截掉前面的文字，以"..."开头
        final boolean reduced = wordpos.get(0) > 18;
        final String finalText = reduced ? "..." + totalText.substring(matchStart, totalText.length()) : totalText;

        SpannableString sp = new SpannableString(finalText );

        final int totalLen = finalText.length();
        // 构建所有关键字的高亮
        for (Integer position : wordpos) {
            // The offset undoes the cut and allows for the three dots: with matchStart 16,
            // original index 30 becomes 17.
            position = reduced ? (position - matchStart + 3) : position;
            int start = position; // 设置第一个字符的颜色
            // Clamping end to the text length stops setSpan from receiving a position past the
            // string.
            int end = (start + len) > totalLen ? totalLen : start + len;

            ForegroundColorSpan clrSpan = new ForegroundColorSpan(highlightColor);
            sp.setSpan(clrSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 完成所有设置，设置textview文案
        textview.setText(sp);
    }

    private static boolean canSetStatusColor(Activity activity, int color) {
        return false;
    }

    private static void setWindowStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (activity.getWindow().getStatusBarColor() != color) {
                activity.getWindow().setStatusBarColor(color);
            }
        }
    }

    public static void applyStatusBarColor(final Activity activity, int color) {
        // Returns without touching the status bar when ClipboardUtils reports the manufacturer
        // named here.
        if (ClipboardUtils.isManufacturer("meizu")) {
            return;
        }

        // On API 21 and 22 the colour goes through canSetStatusColor; on API 23 and up it is
        // applied directly below; below 21 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (canSetStatusColor(activity, color)) {
                    setWindowStatusBarColor(activity, activity.getResources().getColor(R.color.status_color));
                } else {
                    setWindowStatusBarColor(activity, color);
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setWindowStatusBarColor(activity, color);
        }
    }

    public static String encodeUrl(String avatarurl) {
        // The second argument lists the characters that Uri.encode leaves as they are, so
        // separators and existing %XX escapes survive while spaces and non-ASCII characters are
        // percent-encoded.
        return Uri.encode(avatarurl, "-" + "![" + ".:/,%?&=]");
    }
}
