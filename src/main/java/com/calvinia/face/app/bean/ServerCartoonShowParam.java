/*
 * A plain holder with public fields and no defaults, so addItems starts null.
 */
package com.calvinia.face.app.bean;

import java.util.List;

/** The styles the "+" editor offers for one home item type (id). */
public class ServerCartoonShowParam {
    public int id;
    public List<ServerCartoonShowItem> addItems;
}
