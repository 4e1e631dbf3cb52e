package com.belrebex.core.widget.letter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections built from the pinyin of names in list order: a new section starts wherever the initial
 * letter changes.
 */
final class LetterSections {

    private final List<String> letters = new ArrayList<>();
    private final List<Integer> positions = new ArrayList<>();

    /** "A".."Z" from the first character of the pinyin, "#" for anything else. */
    static String letterOf(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        char c = Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    void build(List<String> pinyins) {
        letters.clear();
        positions.clear();
        String last = null;
        for (int i = 0; i < pinyins.size(); i++) {
            String letter = letterOf(pinyins.get(i));
            if (!letter.equals(last)) {
                letters.add(letter);
                positions.add(i);
                last = letter;
            }
        }
    }

    int sectionForLetter(String letter) {
        return letters.indexOf(letter);
    }

    int positionForSection(int section) {
        return section >= 0 && section < positions.size() ? positions.get(section) : -1;
    }

    int sectionStartingAt(int position) {
        return positions.indexOf(position);
    }

    String title(int section) {
        return section >= 0 && section < letters.size() ? letters.get(section) : "";
    }
}
