/*
 * Groups the album's pictures by folder, and reads the first picture and the count without failing
 * on a missing list.
 */
package com.calvinia.face.app.bean;

import java.util.List;

/** A folder of the album's folder list: its name, path and pictures. */
public class LocalAlbumFolder {
    public String name;
    public String path;
    public List<FileItem> fileItems;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<FileItem> getFileItems() {
        return fileItems;
    }

    public void setFileItems(List<FileItem> fileItems) {
        this.fileItems = fileItems;
    }

    public FileItem getFirstFileItem() {
        // Returns null for a missing or empty list, so callers must handle a folder that has no
        // first picture.
        return fileItems == null || fileItems.isEmpty() ? null : fileItems.get(0);
    }

    public int getImageNum() {
        // A null list counts as 0 pictures.
        return fileItems == null ? 0 : fileItems.size();
    }
}
