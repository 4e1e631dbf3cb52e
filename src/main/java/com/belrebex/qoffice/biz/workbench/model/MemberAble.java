package com.belrebex.qoffice.biz.workbench.model;

import java.io.Serializable;

/**
 * A person shown in member lists and status tabs. Lists of these travel in intents as
 * serializable extras.
 */
public interface MemberAble extends Serializable {

    String getUid();

    String getName();
}
