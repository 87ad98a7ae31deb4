/*
 * Keeps the home screen's selected item and picks the cartoon group that goes with it. An
 * explicitly set cartoonGroup takes priority. Otherwise the group follows from homeItem's type,
 * mode and show list, with CartoonResources doing the lookup.
 */
package app.data;

import com.calvinia.face.app.feature.home.CartoonShowItem;
import com.calvinia.face.app.feature.home.HomeToonItem;

import app.effects.CartoonResources;

import java.util.List;

import prilaren.com.pack.bean.CartoonGroup;

public class HomeCartoonHolder {

    public static HomeCartoonHolder INSTANCE;

    static {
        INSTANCE = new HomeCartoonHolder();
    }

    public HomeToonItem fallbackItem;
    public int mode;
    public HomeToonItem homeItem;
    public CartoonGroup cartoonGroup;

    public static HomeCartoonHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Type 0 picks one of two fixed group ids by mode: mode 0 gives 100018, and any other mode
     * gives 100017. Other types use the first show item's group id, or the first resource group
     * when the show list is empty, loading the groups first if none are loaded.
     */
    public CartoonGroup getCartoonGroup() {
        if (cartoonGroup != null) {
            return cartoonGroup;
        }
        if (homeItem == null) {
            return null;
        }
        if (homeItem.type == 0) {
            int i = mode == 0 ? 100018 : 100017;
            return CartoonResources.instance.findByGroupId(i);
        } else {
            List<CartoonShowItem> list = homeItem.cartoonShowList;
            if (list != null && list.size() != 0) {
                return CartoonResources.instance.findByGroupId(list.get(0).cartoonGroupId);
            } else {
                CartoonResources resources = CartoonResources.instance;
                if (resources.groups == null || resources.groups.size() == 0) {
                    resources.loadGroups();
                }
                return resources.groups.get(0);
            }
        }
    }

    /**
     * getCartoonGroup runs twice here, so the lookup is repeated before the group's first item is
     * returned.
     */
    public CartoonGroup.CartoonItem getCartoonItem() {
        if (getCartoonGroup() == null) {
            return null;
        }
        return getCartoonGroup().cartoonItem.get(0);
    }

    /**
     * -1 means no home item is set.
     */
    public int getType() {
        return homeItem == null ? -1 : homeItem.type;
    }
}
