/*
 * Static string helpers for display and sorting. They derive two-character initials from a name,
 * do null- and blank-aware checks, and split text into two colored spans. They also order names by
 * character class, with digits first, then ASCII letters compared without regard to case, then
 * Chinese, then symbols. Chinese characters are recognized through DensityUtil.isChinese, both for
 * initials and for ordering.
 */
package com.belrebex.component.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.Collator;
import java.util.regex.Pattern;

public class TextHelper {
    /**
     * Matches a run of letters, then whitespace, then more letters and whitespace, so both "Big
     * Red" and "Big Red Dog" match.
     */
    private static final Pattern TWO_WORD_PATTERN = Pattern.compile("[a-zA-Z]+[\\s]+[a-zA-Z\\s]+");
    private static final Pattern ENGLISH_WORD_PATTERN = Pattern.compile("[a-zA-Z]+");

    public static String getInitials(String orgName) {
        // 检验是否包含英文，中文
        if (!TextUtils.isEmpty(orgName)) {

            StringBuilder builder = new StringBuilder();
            // Keeps only the characters that DensityUtil.isChinese accepts. If none are kept, the
            // original text is used unchanged.
            for (int i = 0; i < orgName.length(); i++) {
                char item = orgName.charAt(i);
                if (DensityUtil.isChinese(item)) {
                    builder.append(item);
                }
            }
            String tmp = builder.toString();

            // 只保留汉字，如果结果为空，就使用原字符串
            orgName = TextUtils.isEmpty(tmp) ? orgName : tmp;

            //去掉多余的空格
            orgName = orgName.trim();

            // 如果是两个英文单词，则返回首字母
            if (TWO_WORD_PATTERN.matcher(orgName).matches()) {
                // 根据空格拆分
                String[] arr = orgName.split("\\s+");
                // Only the first two words are used, so "Big Red Dog" gives "BR".
                orgName = arr[0].substring(0, 1) + arr[1].substring(0, 1);
                // 如果是一个英文单词，则返回前二个字母
            } else if (ENGLISH_WORD_PATTERN.matcher(orgName).matches()) {
                if (orgName.length() > 2) {
                    // For example, "Android" gives "An", while "Al" stays as it is.
                    orgName = orgName.substring(0, 2);
                }
                // 其他情况返回最后二个字母或汉字
            } else {
                // 根据空格拆分
                String[] arr = orgName.split("\\s+");
                int length = arr.length;
                if (length > 0) {
                    // For example, "abc 12" takes its last token "12", and "ab1234" keeps its last
                    // two characters "34".
                    orgName = arr[length - 1];
                }
                if (orgName.length() > 2) {
                    orgName = orgName.substring(orgName.length() - 2, orgName.length());
                }
            }
        }
        return orgName;
    }

    /**
     * Unlike isBlank, this also counts the literal text "null" or "NULL", after trimming, as
     * blank. Mixed case such as "Null" is not blank.
     */
    public static boolean isBlankOrNull(String s) {
        if (s == null) {
            return true;
        }
        if (s.trim().length() == 0) {
            return true;
        }
        if (s.trim().equals("null")) {
            return true;
        }
        if (s.trim().equals("NULL")) {
            return true;
        }
        return false;
    }

    // 字符串大小比较
    public static int compareNames(String a, String b) {
        int maxLength = Math.min(a.length(), b.length());
        char c1;
        char c2;

        boolean chinese1 = false, chinese2 = false;
        for (int i = 0; i < maxLength; i++) {
            c1 = a.charAt(i);
            c2 = b.charAt(i);

            chinese1 = DensityUtil.isChinese(c1);
            chinese2 = DensityUtil.isChinese(c2);
            if (chinese1 && !chinese2) {
                // A Chinese character sorts before a symbol and after a digit or letter.
                return isSymbol(c2) ? -1 : 1;
            } else if (!chinese1 && chinese2) {
                return isSymbol(c1) ? 1 : -1;
            } else if (chinese1 && chinese2) {
                // When both characters are Chinese, the loop stops and Collator compares the full
                // strings below.
                break;
            }

            if (isDigit(c1)) {
                if (!isDigit(c2)) {
                    return -1;
                }
                if (c1 - c2 != 0) {
                    return c1 - c2;
                }
            } else if (isLetter(c1)) {
                if (isDigit(c2)) {
                    return 1;
                }
                if (!isLetter(c2)) {
                    return -1;
                }
                if (compareChars(c1, c2) != 0) {
                    return compareChars(c1, c2);
                }
            } else if (isSymbol(c1)) {
                if (!isSymbol(c2)) {
                    return 1;
                }
                if (c1 - c2 != 0) {
                    return c1 - c2;
                }
            }
        }

        // Both flags can only be true here after the break, because every mixed case has already
        // returned and each plain iteration resets both flags to false.
        if (chinese1 || chinese2) {
            return Collator.getInstance().compare(a, b);
        }

        // With an identical prefix, the shorter string sorts first: "ab" against "abc" gives -1.
        return a.length() - b.length();
    }

    /**
     * 是不是数字
     */
    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * 是不是字母
     */
    private static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * 是不是其他字符
     */
    private static boolean isSymbol(char c) {
        return !isDigit(c) && !isLetter(c);
    }

    /**
     * 比较字母大小，忽略大小写
     */
    private static int compareChars(char a, char b) {
        // If the larger character is lowercase and the smaller is uppercase, the larger one is
        // uppercased before the pair is compared. For example, 'b' against 'C': 'b' becomes 'B',
        // which is not above 'C', so b - a = 67 - 98 = -31 and 'b' sorts first. For the same
        // letter in different cases, lowercase sorts first: 'a' against 'A' gives -32.
        int aInt = a >= b ? a : b;
        int bInt = a < b ? a : b;
        if (aInt > 'Z' && bInt < 'a') {
            aInt = aInt - 'a' + 'A';
            return aInt > bInt ? (a - b) : (b - a);
        }
        return a - b;
    }

    /**
     * 根据索引位置将文本分割成两段，第一段和第二段分别采用不同的颜色
     *
     * @param text  被分割的文本
     * @param index 分割的位置，也是第一段文本的长度
     * @param color1 第一段文本的颜色
     * @param color2 第二段本文的颜色
     */
    public static CharSequence highlightText(String text, int index, int color1,int color2) {
        // The index must lie between 0 and text.length(), or setSpan throws. For example, "12/30"
        // with index 2 colors "12" with color1 and "/30" with color2.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan mFirstColor = new ForegroundColorSpan(color1);
        ForegroundColorSpan mSecondColor = new ForegroundColorSpan(color2);
        builder.setSpan(mFirstColor, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(mSecondColor, index, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 是否是空串，或者仅含空格
     */
    public static boolean isBlank(String input) {
        if(TextUtils.isEmpty(input)) {
            return true;
        }
        return TextUtils.isEmpty(input.trim());
    }

    /**
     * Two nulls count as equal. Otherwise the result is the same as a.equals(b).
     */
    public static boolean isSame(String a, String b) {
        if (a == null && b == null) {
            return true;
        }

        if (a == null || b == null) {
            return false;
        }

        return a.equals(b);
    }
}
