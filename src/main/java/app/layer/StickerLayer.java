/*
 * Layer subclass holding a sticker name; isSticker is true only when that name is non-null and
 * non-empty.
 */
package app.layer;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class StickerLayer extends Layer {

    public String stickerName;

    @JsonIgnore
    public boolean notStatistics;

    public StickerLayer() {

    }

    public StickerLayer(long projectId, String name) {
        super(projectId, name);
    }

    @JsonIgnore
    public boolean isSticker() {
        return stickerName != null && stickerName.length() > 0;
    }

}
