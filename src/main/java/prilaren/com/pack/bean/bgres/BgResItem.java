/*
 * Plain serializable data of one cartoon background.
 */
package prilaren.com.pack.bean.bgres;

import java.io.Serializable;

import app.download.DownloadState;

/**
 * A background of the cartoon result: its kind (0 picture, 1 gradient, 2 pattern, 3 texture,
 * 4 plain colour), its file name (none for a plain colour), its colour, whether it is for VIP
 * users, and how far its download has got.
 */
public class BgResItem implements Serializable {
    public int bgType;
    public String name;
    /** The ARGB colour of a plain colour background. */
    public int color;
    public int pro;
    /**
     * Transient, so Java serialization drops it, and a deserialized item comes back with a null
     * state.
     */
    public transient DownloadState downloadState;
}
