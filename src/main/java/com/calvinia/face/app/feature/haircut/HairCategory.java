/*
 * Jackson-mapped hair category holding an id, Chinese and English names, and its hair items;
 * getName returns the Chinese name and Jackson ignores it.
 */
package com.calvinia.face.app.feature.haircut;

import app.util.AppUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

public class HairCategory {
    public int id;
    public String nameCN;
    public String nameEN;
    public List<HairItem> hairList;

    @JsonIgnore
    public String getName() {
        AppUtils.isAvailable();
        return nameCN;
    }
}
