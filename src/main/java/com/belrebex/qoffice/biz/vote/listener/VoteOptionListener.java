package com.belrebex.qoffice.biz.vote.listener;

/**
 * What the option editor of a new vote reports to its screen. Positions count the option rows from
 * 0.
 */
public interface VoteOptionListener {

    /**
     * The text of an option changed.
     */
    void textChanged();

    /**
     * A row was added at the end.
     */
    void addOption();

    /**
     * A row was removed.
     */
    void delOption();

    /**
     * The row asks for a picture.
     */
    void addOptionIMG(int position);

    /**
     * The row's picture was tapped.
     */
    void showOptionIMG(int position, String path);
}
