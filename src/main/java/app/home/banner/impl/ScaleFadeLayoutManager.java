/*
 * Bottom bar layout that narrows each item's laid-out bounds and fades the item as its scale falls
 * from maxScale toward 1.
 */
package app.home.banner.impl;

import android.content.Context;
import android.view.View;

import com.calvinia.face.app.feature.home.homeview.banner.BannerLayoutManager;

public class ScaleFadeLayoutManager extends BannerLayoutManager {

    public int itemWidth;

    public ScaleFadeLayoutManager(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    public void transformItem(View item, float targetOffset) {
        int spaceLeft = originX;
        int spaceTop = originY;

        float scale = scaleAt(originX + targetOffset);
        float deltaScale = 1f - (scale / maxScale);
        // Each side shrinks by 0.2 * itemWidth at maxScale; at scale 1 with maxScale 1.25,
        // deltaScale is 0.2 and each side loses another 0.08 * itemWidth.
        float deltaScaleWidth = itemWidth * 0.2f + itemWidth * 0.8f * .5f * deltaScale;
        int l = (int) (spaceLeft + targetOffset + deltaScaleWidth);
        int t = spaceTop;
        int r = (int) (spaceLeft + targetOffset + childWidth - deltaScaleWidth);
        int b = spaceTop + childHeight;
        layoutDecorated(item, l, t, r, b);

        // Alpha is 1 at maxScale and 0 at scale 1; e.g. a scale of 1.125 against 1.25 gives 0.5
        // squared = 0.25.
        float alpha = (float) Math.pow((scale - 1f) / (maxScale - 1f), 2);
        item.setAlpha(alpha);
    }

    @Override
    public void resetItem(View item) {
        item.setRotation(0f);
        item.setRotationY(0f);
        item.setRotationX(0f);
        item.setScaleX(1f);
        item.setScaleY(1f);
        item.setAlpha(1f);
        item.setAlpha(1f);
    }
}
