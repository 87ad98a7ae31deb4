/*
 * Base of the effects that come as zips: a subclass only names its folder(), and every path comes
 * from that folder and the pack's name. The intended order is to download to getZipPath, run
 * unZipFile into getFileDir, and then isReady reports that the folder exists. @JsonIgnore keeps
 * the derived getters away from Jackson, so only name, thumbnail and filters come from the config.
 */
package prilaren.com.pack.bean;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.util.List;

import app.util.FileUtils;
import app.util.UrlUtils;

/**
 * An effect of the filter test screens that comes as a zip of pictures on the resource server
 * (folder/name.zip), unpacked into the storage folder: its name, its thumbnail (a bundled asset)
 * and the filters of its config.
 */
public abstract class EffectPack<F> {

    public String name;
    public String thumbnail;
    @JsonProperty
    public List<F> filters;

    /** The pack's folder on the server and in the storage folder, such as "exposure". */
    @JsonIgnore
    public abstract String folder();

    @JsonIgnore
    public List<F> getFilters() {
        return filters;
    }

    /** The unpacked pictures' folder, ending in a separator. */
    @JsonIgnore
    public String getFileDir() {
        // For an exposure named warm this gives <storage>/exposure/warm/; the zip sits beside it
        // as <storage>/exposure/warm.zip and on the server as exposure/warm.zip.
        return FileUtils.getStorageDir().getAbsolutePath() + File.separator + folder() + File.separator + name + File.separator;
    }

    @JsonIgnore
    public String getZipPath() {
        return FileUtils.getStorageDir().getAbsolutePath() + File.separator + folder() + File.separator + name + ".zip";
    }

    @JsonIgnore
    public String getZipUrl() {
        return UrlUtils.resolveUrl(folder() + "/" + name + ".zip");
    }

    /** True once the pictures are unpacked. */
    @JsonIgnore
    public boolean isReady() {
        return new File(getFileDir()).isDirectory();
    }

    /** Unpacks the downloaded zip into getFileDir(); false when it cannot. */
    public boolean unZipFile() {
        return FileUtils.unzip(getZipPath(), getFileDir());
    }

    public void loadThumbnail(ImageView view) {
        // The thumbnail is always read from the app's assets, under the same folder name, never
        // from the server.
        Glide.with(view).load("file:///android_asset/" + folder() + "/" + thumbnail).into(view);
    }
}
