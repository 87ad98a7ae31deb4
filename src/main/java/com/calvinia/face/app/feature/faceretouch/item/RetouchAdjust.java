/*
 * Holds one retouch adjustment as data: an id, a current value, a preset value and a localized
 * name, with Jackson skipping getDisplayName and setValPreset. The copy constructor gives a
 * shallow copy that shares the same LocalizedName instance.
 */
package com.calvinia.face.app.feature.faceretouch.item;

import com.calvinia.face.app.bean.FaceTrixConfig;
import com.calvinia.face.app.bean.LocalizedName;

import app.util.AppUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class RetouchAdjust implements FaceTrixConfig {
    public long id;
    public float val;
    public float presetVal;
    public LocalizedName name;

    public static final String TAG = "RetouchAdjust";

    @JsonIgnore
    public String getDisplayName() {
        AppUtils.isAvailable();
        // Returns the zh field, so a null name throws a NullPointerException here.
        return name.zh;
    }

    public float getPresetVal() {
        return presetVal;
    }

    public float getVal() {
        return val;
    }

    public void setVal(float val) {
        this.val = val;
    }

    @JsonIgnore
    public void setValPreset() {
        // Restores the current value to the preset; presetVal itself is left unchanged.
        val = presetVal;
    }

    public RetouchAdjust() {
    }

    public RetouchAdjust(RetouchAdjust item) {
        id = item.id;
        val = item.val;
        presetVal = item.presetVal;
        name = item.name;
    }

    public long getId() {
        return id;
    }

    public LocalizedName getName() {
        return name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(LocalizedName name) {
        this.name = name;
    }

    public void setPresetVal(float presetVal) {
        this.presetVal = presetVal;
    }
}
