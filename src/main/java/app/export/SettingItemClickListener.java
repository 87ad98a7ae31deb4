/*
 * Binds one settings list row to its menu entry. A click forwards that entry's id to the click
 * listener of the adapter that owns the row holder, so the adapter decides what each id does.
 */
package app.export;

import android.view.View;

import com.calvinia.face.app.feature.setting.SettingAdapter;

// 设置页列表项点击监听器，委托给 Adapter 的点击监听器
public class SettingItemClickListener implements View.OnClickListener {

    public final SettingAdapter.ItemHolder holder;
    public final MenuItemData data;

    public SettingItemClickListener(SettingAdapter.ItemHolder holder, MenuItemData data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.clickListener.onItemClick(data.id);
    }
}
