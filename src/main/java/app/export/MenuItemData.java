package app.export;

import androidx.annotation.DrawableRes;

/**
 * Plain holder for one menu entry; iconRes must be a drawable resource id.
 */
public class MenuItemData {
    public int id;
    public String title;
    @DrawableRes
    public int iconRes;

    public interface OnItemIndexListener {
        void onIndexSelected(int position);
    }
}
