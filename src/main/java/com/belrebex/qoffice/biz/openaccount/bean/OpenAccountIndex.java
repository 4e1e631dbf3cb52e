/*
 * Builds the letter sections of an account list in one pass in the constructor and answers the
 * SectionIndexer lookups from three parallel lists. A section is created the first time its letter
 * appears, so sections follow list order, not alphabetical order. An account whose letter was
 * already seen joins that earlier section.
 */
package com.belrebex.qoffice.biz.openaccount.bean;

import android.widget.SectionIndexer;

import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.core.widget.letter.LetterSectionIndexer;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index of the followed accounts: each section is the first letter of the accounts'
 * names in pinyin ("#" for others), in the order the list shows them.
 */
public class OpenAccountIndex implements SectionIndexer, LetterSectionIndexer {

    private final List<String> sections = new ArrayList<>();
    private final List<Integer> positions = new ArrayList<>();
    /**
     * Holds the section of each list position, while positions holds the first list position of
     * each section.
     */
    private final List<Integer> sectionOfPosition = new ArrayList<>();

    public OpenAccountIndex(List<OpenAccountVo> accounts) {
        for (int i = 0; i < accounts.size(); i++) {
            String letter = letterOf(accounts.get(i).name);
            // For names whose letters run B, A, B, sections become [B, A], positions [0, 1] and
            // sectionOfPosition [0, 1, 0].
            int section = sections.indexOf(letter);
            if (section < 0) {
                sections.add(letter);
                positions.add(i);
                section = sections.size() - 1;
            }
            sectionOfPosition.add(section);
        }
    }

    /**
     * A name whose pinyin is null or empty, or whose upper-cased first character is outside A to
     * Z, gets "#".
     */
    static String letterOf(String name) {
        String pinyin = NameUtils.getPinyin(name);
        if (pinyin == null || pinyin.length() == 0) {
            return "#";
        }
        char c = Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /** The section of letter, or -1. */
    public int getSectionForLetter(String letter) {
        return sections.indexOf(letter);
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // A section outside the known range gives -1 instead of throwing, and the same holds for
        // positions below.
        return section >= 0 && section < positions.size() ? positions.get(section) : -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return position >= 0 && position < sectionOfPosition.size() ? sectionOfPosition.get(position) : -1;
    }
}
