package com.belrebex.qoffice.biz.open.model;

import java.util.List;

/**
 * An area of assets/area.json: its name, its administrative code and the areas in it (none for
 * the last level).
 */
public class AreaModel {
    private String name;
    private String code;
    private List<AreaModel> districts;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<AreaModel> getDistricts() {
        return districts;
    }
}
