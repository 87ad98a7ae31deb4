/*
 * Describes a blend choice: an id, a display name, the BlendFilter mode it applies, a thumbnail
 * file name and a state value. Blends are serializable and can be copied through the copy
 * constructor. loadThumbnail shows the thumbnail from bundled assets when present, and otherwise
 * from a resolved remote URL.
 */
package prilaren.com.pack.bean;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.annotation.JsonIgnore;

import app.util.AssetHelper;
import app.util.UrlUtils;

import render.filter.BlendFilter;

import java.io.Serializable;

public class Blend implements Serializable {

    public static final Blend original = new Blend(0, "Normal", BlendFilter.FilterMode.NORMAL, "Normal.png", 0);
    /**
     * Screen, ColorDoge and LineDoge share id 1 and have an empty thumbnail name, so the id alone
     * does not tell them apart.
     */
    public static final Blend screen = new Blend(1, "Screen", BlendFilter.FilterMode.SCREEN, "", 0);
    public static final Blend colorDoge = new Blend(1, "ColorDoge", BlendFilter.FilterMode.COLORDODGE, "", 0);
    public static final Blend lineDoge = new Blend(1, "LineDoge", BlendFilter.FilterMode.LINEARDODGE, "", 0);

    public int id;
    public String name;
    public BlendFilter.FilterMode blendMode;
    // Blend封面缩略图
    public String thumbnail;
    public int state;

    public Blend(Blend blend) {
        this(blend.id, blend.name, blend.blendMode, blend.thumbnail, blend.state);
    }

    /**
     * The last argument is stored as state.
     */
    public Blend(int id, String name, BlendFilter.FilterMode blendModel, String thumbnail, int isDownload) {
        this.id = id;
        this.name = name;
        this.blendMode = blendModel;
        this.thumbnail = thumbnail;
        this.state = isDownload;
    }

    public Blend() {

    }

    @JsonIgnore
    public void loadThumbnail(ImageView ivCover) {
        String name = "filterset/blends/thumbnail/" + thumbnail;

        // Asset loads are tied to the ImageView and remote loads to the view's Context, which sets
        // the lifecycle Glide uses for each request.
        if (AssetHelper.assetExists(ivCover.getContext(), name)) {
            final String uri = "file:///android_asset/" + name;
            Glide.with(ivCover)
                    .load(uri)
                    .into(ivCover);
        } else {
            final String url = UrlUtils.resolveUrl(name);
            Glide.with(ivCover.getContext())
                    .load(url)
                    .into(ivCover);
        }
    }
}
