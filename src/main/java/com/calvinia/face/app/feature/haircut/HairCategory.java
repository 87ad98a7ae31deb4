package com.calvinia.face.app.feature.haircut;

import app.util.AppUtils;
import e.h.a.a.o;

import java.util.List;

public class HairCategory {
    public int id;
    public String nameCN;
    public String nameEN;
    public List<HairItem> hairList;

    /**
     * Always returns the Chinese name; nameEN is not used here.
     */
    @o
    public String getName() {
        AppUtils.isAvailable();
        return nameCN;
    }
}
