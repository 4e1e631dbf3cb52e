package com.belrebex.qoffice.biz.im.bean;

/**
 * A member mentioned with "@" in the text being written: who (uid), the inserted text ("@name "),
 * and where it stands in the input (start..end in characters; startIndex..endIndex where a screen
 * counts spans instead).
 */
public class AtMemberInfo {

    public String uid;

    public String text;

    public int start;

    public int end;

    public int startIndex;

    public int endIndex;
}
