package com.belrebex.qoffice.biz.vote.model;

import java.io.Serializable;

/**
 * One option of a vote: its text, an optional picture (a "file://" path until it is uploaded, then
 * its address) and, in a vote's detail, how many chose it. Options sort by their id, which counts
 * from 1 in the order they were written.
 */
public class VoteOption implements Serializable, Comparable<VoteOption> {
    private static final long serialVersionUID = 1L;

    public int optionId;
    public String name;
    public String imgUrl;
    public int count;

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public int compareTo(VoteOption other) {
        return optionId < other.optionId ? -1 : (optionId == other.optionId ? 0 : 1);
    }
}
