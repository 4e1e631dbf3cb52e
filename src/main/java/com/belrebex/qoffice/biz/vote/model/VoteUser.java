package com.belrebex.qoffice.biz.vote.model;

import java.io.Serializable;

/**
 * A person asked to vote.
 */
public class VoteUser implements Serializable {
    private static final long serialVersionUID = 1L;

    public String uid;
    public String name;
}
