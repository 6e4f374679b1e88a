/*
 * Holds one region picker row's display name and id as plain settable strings; nothing is checked,
 * so either may stay null until set.
 */
package com.dorvalin.jchui.shengshiqu;

/**
 * One row of the region picker.
 */
public class AreaItem {
    private String areaName;
    private String areaId;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
