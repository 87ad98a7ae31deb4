/*
 * Extends FileItem so demo pictures sit in the same lists as device photos. It stores the download
 * path as the file path and marks the type PICTURE_DEMO.
 */
package com.calvinia.face.app.bean;

/**
 * A demo picture of the home item: its thumbnail and picture on the resource server, and where the
 * downloaded picture is kept, which is also its file path.
 */
public class PictureDemoItem extends FileItem {
    public final int index;
    public final String demoThumbnail;
    public final String url;

    public PictureDemoItem(int index, String demoThumbnail, String url, String demoLocalPath) {
        // The display name and date are null, and modified is 0, for a demo.
        super(demoLocalPath, null, null, 0L);
        this.index = index;
        this.demoThumbnail = demoThumbnail;
        this.url = url;
        // This is set after super, which left the type as IMAGE.
        setType(MediaType.PICTURE_DEMO);
    }

    public String getDemoThumbnail() {
        return demoThumbnail;
    }

    public String getUrl() {
        return url;
    }

    public String getDemoLocalPath() {
        return getFilePath();
    }
}
