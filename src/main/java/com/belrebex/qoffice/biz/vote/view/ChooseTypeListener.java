package com.belrebex.qoffice.biz.vote.view;

/**
 * Receives the item confirmed in a ChooseType.
 */
public interface ChooseTypeListener {
    void onChooseType(String item);
}
