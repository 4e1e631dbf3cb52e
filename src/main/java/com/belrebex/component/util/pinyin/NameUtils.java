package com.belrebex.component.util.pinyin;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pinyin of names, and matching a search key against a name the way the contact search does:
 * "张三丰" is found by "三", by "zsf", by "zhangs", by "sanfeng" or by "sf"; the StringBuffer gets
 * the matched characters of the name ("三丰" for "sf") to highlight them.
 */
public class NameUtils {
    private static final Map<Character, String> CACHE = new ConcurrentHashMap<>();
    private static final Map<Character, String> SURNAME_CACHE = new ConcurrentHashMap<>();
    private static Transliterator hanLatin;
    private static Transliterator hanLatinNames;

    static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    /**
     * The lower-case toneless pinyin of a Chinese character ("张" gives "zhang"); surnames read
     * as surnames when asSurname is set ("曾" gives "zeng", not "ceng").
     */
    static String pinyinOf(char c, boolean asSurname) {
        Map<Character, String> cache = asSurname ? SURNAME_CACHE : CACHE;
        String pinyin = cache.get(c);
        if (pinyin == null) {
            synchronized (NameUtils.class) {
                if (hanLatin == null) {
                    hanLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                    hanLatinNames = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
                }
                pinyin = (asSurname ? hanLatinNames : hanLatin).transliterate(String.valueOf(c));
            }
            pinyin = pinyin.trim().toLowerCase(Locale.US);
            cache.put(c, pinyin);
        }
        return pinyin;
    }

    /**
     * Splits the name into its pieces: each Chinese character alone, each run of letters or
     * digits together; spaces and other marks are left out. The list is cleared first.
     */
    public static void fillPinyinUnits(String name, List<NamePinyinUnit> units) {
        if (units == null) {
            return;
        }
        units.clear();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int i = 0;
        while (i < name.length()) {
            char c = name.charAt(i);
            if (isChinese(c)) {
                units.add(new NamePinyinUnit(String.valueOf(c), i, true, pinyinOf(c, i == 0)));
                i++;
            } else if (Character.isLetterOrDigit(c)) {
                int start = i;
                while (i < name.length() && Character.isLetterOrDigit(name.charAt(i)) && !isChinese(name.charAt(i))) {
                    i++;
                }
                String run = name.substring(start, i);
                units.add(new NamePinyinUnit(run, start, false, run.toLowerCase(Locale.US)));
            } else {
                i++;
            }
        }
    }

    public static void fillNameUnits(String name, List<NamePinyinUnit> units) {
        fillPinyinUnits(name, units);
    }

    public static void parse(String name, List<NamePinyinUnit> units) {
        fillPinyinUnits(name, units);
    }

    /**
     * The name's full pinyin in capitals, pieces joined: "张三" gives "ZHANGSAN", "Tom 李" gives
     * "TOMLI". Null or empty gives "".
     */
    public static String toPinyin(String name) {
        List<NamePinyinUnit> units = new ArrayList<>();
        fillPinyinUnits(name, units);
        StringBuilder builder = new StringBuilder();
        for (NamePinyinUnit unit : units) {
            builder.append(unit.getPinyin());
        }
        return builder.toString().toUpperCase(Locale.US);
    }

    public static String getPinyin(String name) {
        return toPinyin(name);
    }

    public static String getPinYin(String name) {
        return toPinyin(name);
    }

    /**
     * The first letters of the pieces in capitals: "张三丰" gives "ZSF".
     */
    public static String getShortPinYin(String name) {
        List<NamePinyinUnit> units = new ArrayList<>();
        fillPinyinUnits(name, units);
        StringBuilder builder = new StringBuilder();
        for (NamePinyinUnit unit : units) {
            String pinyin = unit.getPinyin();
            if (!pinyin.isEmpty()) {
                builder.append(pinyin.charAt(0));
            }
        }
        return builder.toString().toUpperCase(Locale.US);
    }

    /**
     * Whether the key finds the name: as a part of the name itself (case ignored), or as pinyin
     * of consecutive pieces of it, each piece given by its whole reading or its first letter, the
     * last one also by the start of its reading. On a match the matched characters of the name
     * are put into matched (which is cleared first). Units that are null or empty are made from
     * the name.
     */
    public static boolean matchName(List<NamePinyinUnit> units, String name, String key, StringBuffer matched) {
        if (matched != null) {
            matched.setLength(0);
        }
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            return false;
        }
        String search = key.trim();
        if (search.isEmpty()) {
            return false;
        }
        int index = name.toLowerCase(Locale.US).indexOf(search.toLowerCase(Locale.US));
        if (index >= 0) {
            if (matched != null) {
                matched.append(name, index, index + search.length());
            }
            return true;
        }
        if (units == null || units.isEmpty()) {
            units = new ArrayList<>();
            fillPinyinUnits(name, units);
        }
        String lowerKey = search.toLowerCase(Locale.US).replace(" ", "");
        for (int start = 0; start < units.size(); start++) {
            int end = matchFrom(units, start, lowerKey, 0);
            if (end >= 0) {
                if (matched != null) {
                    NamePinyinUnit first = units.get(start);
                    NamePinyinUnit last = units.get(end);
                    int from = Math.min(first.getStart(), name.length());
                    int to = Math.min(last.getStart() + last.getText().length(), name.length());
                    matched.append(name, from, to);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Matches key[pos..] against the units from index on; returns the index of the last unit
     * used, or -1.
     */
    private static int matchFrom(List<NamePinyinUnit> units, int index, String key, int pos) {
        if (index >= units.size()) {
            return -1;
        }
        String rest = key.substring(pos);
        for (PinyinUnit reading : units.get(index).getPinyinUnits()) {
            String pinyin = reading.getPinyin();
            if (pinyin.isEmpty()) {
                continue;
            }
            // the key ends inside this reading
            if (pinyin.startsWith(rest)) {
                return index;
            }
            // the whole reading, then the following pieces
            if (rest.startsWith(pinyin)) {
                int end = matchFrom(units, index + 1, key, pos + pinyin.length());
                if (end >= 0) {
                    return end;
                }
            }
            // the first letter, then the following pieces
            if (rest.charAt(0) == pinyin.charAt(0) && rest.length() > 1) {
                int end = matchFrom(units, index + 1, key, pos + 1);
                if (end >= 0) {
                    return end;
                }
            }
        }
        return -1;
    }

    public static boolean matchPinyin(List<NamePinyinUnit> units, String name, String key, StringBuffer matched) {
        return matchName(units, name, key, matched);
    }

    public static boolean match(List<NamePinyinUnit> units, String name, String key, StringBuffer matched) {
        return matchName(units, name, key, matched);
    }
}
