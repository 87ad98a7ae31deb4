/*
 * Describes one album entry. Its MediaType tells a device photo apart from the demo, camera and
 * celebrity entries. Both constructors leave type as IMAGE and id as 0, and PictureDemoItem
 * switches the type in its own constructor.
 */
package com.calvinia.face.app.bean;

import java.io.File;
import java.io.Serializable;

/**
 * A picture the album lists: a photo of the device (MediaStore id, path, name, dates), a demo
 * picture of the home item, or the camera and celebrity tiles.
 */
public class FileItem implements Serializable {

    public enum MediaType {
        IMAGE, PICTURE_DEMO, ICON_CAMERA, CELEBS
    }

    public int id;
    public String filePath;
    public String displayName;
    public String dateAdded;
    public long modified;
    /**
     * New items count as device photos until setType changes the type.
     */
    public MediaType type = MediaType.IMAGE;

    public FileItem() {
    }

    public FileItem(String filePath, String displayName, String dateAdded, long modified) {
        this.filePath = filePath;
        this.displayName = displayName;
        this.dateAdded = dateAdded;
        this.modified = modified;
    }

    public String getFilePath() {
        return filePath;
    }

    /** The folder that holds the picture. */
    public String getParentPath() {
        // Returns null when there is no path, or when the path has no parent folder, as with a
        // bare file name.
        return filePath == null ? null : new File(filePath).getParent();
    }

    public MediaType getType() {
        return type;
    }

    public void setType(MediaType type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }
}
