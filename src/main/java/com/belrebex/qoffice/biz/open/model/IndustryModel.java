package com.belrebex.qoffice.biz.open.model;

/**
 * An industry a new team can pick: its name and code.
 */
public class IndustryModel {
    private final String name;
    private final String code;

    public IndustryModel(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
