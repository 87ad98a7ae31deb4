/*
 * Popup window that lists local album folders in a white, full-size vertical RecyclerView. The
 * constructor builds the view tree and leaves the popup at size zero, with no background and no
 * window animation. setFolders fills the adapter. showAnimated then sets the real size, shows the
 * popup below an anchor and grows the content container's height from 0 to the target over 300 ms.
 */
package app.album.listener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.bean.LocalAlbumFolder;
import com.calvinia.face.app.feature.album.AlbumFolderAdapter;

import java.util.List;

public class AlbumFolderPopup extends PopupWindow {

    public final ViewGroup container;
    public AlbumFolderAdapter adapter;
    public List<LocalAlbumFolder> folders;

    public AlbumFolderPopup(Context context) {
        super(context);
        container = new LinearLayout(context);
        // -1 is MATCH_PARENT for both width and height.
        container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        container.setBackgroundColor(Color.WHITE);
        adapter = new AlbumFolderAdapter(context);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With no item animator, the full refreshes from setFolders redraw without change
        // animations.
        recyclerView.setItemAnimator(null);
        container.addView(recyclerView);

        setContentView(container);
        setWidth(0);
        setHeight(0);
        setBackgroundDrawable(null);
        setAnimationStyle(0);
    }

    public void setFolders(List<LocalAlbumFolder> folders) {
        this.folders = folders;
        // The adapter gets the same list reference; notifyDataSetChanged then rebinds every row.
        adapter.items = this.folders;
        adapter.notifyDataSetChanged();
    }

    public void showAnimated(View anchor, int width, int height) {
        setWidth(width);
        setHeight(height);
        showAsDropDown(anchor);
        // Only the container's height is animated; the window keeps the full size set above.
        ValueAnimator animator = ValueAnimator.ofInt(0, height);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            container.setLayoutParams(params);
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }
}
