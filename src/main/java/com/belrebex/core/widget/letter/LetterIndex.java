package com.belrebex.core.widget.letter;

import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter sections of a list of people sorted by pinyin. The list is shared with the screen's
 * adapter; update rebuilds the sections after the list changed.
 */
public class LetterIndex implements LetterSectionIndexer {

    private List<UserVo> users;
    private final LetterSections sections = new LetterSections();

    public LetterIndex(List<UserVo> users) {
        this.users = users;
        update();
    }

    /** Indexes this list from now on. */
    public void buildIndex(List<UserVo> users) {
        this.users = users;
        update();
    }

    /** Rebuilds the sections from the current list. */
    public void update() {
        List<String> pinyins = new ArrayList<>();
        if (users != null) {
            for (UserVo user : users) {
                pinyins.add(user == null ? null : user.pinyin);
            }
        }
        sections.build(pinyins);
    }

    /** The same as {@link #update()}. */
    public void refresh() {
        update();
    }

    @Override
    public int getSectionForLetter(String letter) {
        return sections.sectionForLetter(letter);
    }

    /** The same as {@link #getSectionForLetter}. */
    public int getSection(String letter) {
        return getSectionForLetter(letter);
    }

    @Override
    public int getPositionForSection(int section) {
        return sections.positionForSection(section);
    }

    /** The section whose first entry is at this position, or -1 for other positions. */
    public int getSectionForPosition(int position) {
        return sections.sectionStartingAt(position);
    }

    /** The same as {@link #getSectionForPosition}. */
    public int getSectionIndex(int position) {
        return getSectionForPosition(position);
    }

    /** The letter of the section. */
    public CharSequence getSectionTitle(int section) {
        return sections.title(section);
    }
}
