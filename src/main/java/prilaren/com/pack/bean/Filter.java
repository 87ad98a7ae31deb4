/*
 * Describes a filter read by Jackson and finds its texture in storage or on the server;
 * downloadState is kept by the app alone and starts as UNKNOWN.
 */
package prilaren.com.pack.bean;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

import app.download.DownloadState;
import app.util.FileUtils;
import app.util.UrlUtils;

/**
 * A filter of config/filters.json: a texture picture (on the resource server under filter/,
 * kept in the storage folder once downloaded) laid over the photo with a blend mode.
 */
public class Filter {

    /** How the filter's picture combines with the photo; QuadRenderer blends by its ordinal. */
    public enum Type {
        /**
         * Order matters: the blend is picked by ordinal, so adding or moving a constant changes
         * the mode that existing filters get.
         */
        NORMAL, SCREEN, MULTIPLY, OVERLAY, SOFTLIGHT, LIGHTEN, DARKEN, ADD
    }

    public String tag;
    public String name;
    public String image;
    public Type type = Type.NORMAL;
    @JsonIgnore
    public DownloadState downloadState = DownloadState.UNKNOWN;

    @JsonIgnore
    public String getImagePath() {
        return FileUtils.getStorageDir().getAbsolutePath() + File.separator + "filter" + File.separator + image;
    }

    @JsonIgnore
    public String getImageUrl() {
        return UrlUtils.resolveUrl("filter/" + image);
    }

    /** Shows the filter's picture: the downloaded file when there is one, else its server URL. */
    @JsonIgnore
    public void loadThumbnail(ImageView view) {
        File local = new File(getImagePath());
        // Checks for the downloaded file on the calling thread at each call, so once a download
        // finishes, the next load shows the file.
        Glide.with(view).load(local.exists() ? local : getImageUrl()).into(view);
    }
}
