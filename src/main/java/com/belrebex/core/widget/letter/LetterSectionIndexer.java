package com.belrebex.core.widget.letter;

/**
 * Sections of a list sorted by name, one per initial letter ("A".."Z", "#" for the rest).
 */
public interface LetterSectionIndexer {
    /** The section of this letter, or -1 when no entry starts with it. */
    int getSectionForLetter(String letter);

    /** The list position of the section's first entry, or -1. */
    int getPositionForSection(int section);
}
