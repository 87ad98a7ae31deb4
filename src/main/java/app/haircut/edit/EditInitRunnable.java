/*
 * Wires up the hair edit screen: it points the feature render at the activity's project, sets the
 * canvas aspect, installs the preview callback and rect listener, sets up the bottom panel and its
 * selection handler, picks the default hair, and attaches click and compare-touch listeners. Two
 * pieces of shared state split the behaviour. activity.skipResultPage changes the render bounds,
 * the panel's starting selection and whether a default hair is chosen, and HomeCartoonHolder's
 * type switches between the normal and the fallback header and compare views. run() reads
 * activity.project directly, so the project must be set before it runs.
 */
package app.haircut.edit;

import android.view.View;
import android.widget.RelativeLayout;

import com.calvinia.face.app.feature.haircut.HairEditActivity;
import com.calvinia.face.app.feature.haircut.HairItem;

import app.data.HomeCartoonHolder;
import app.haircut.render.HairRenderState;
import app.util.ScreenUtils;
import app.data.BitmapUtils;
import photo.project.Project;
import app.layer.Layer;

public class EditInitRunnable implements Runnable {
    public final HairEditActivity activity;

    public EditInitRunnable(HairEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HairRenderState featureReder = activity.binding.featureRenderView.getFeatureRender();
        Project curProj = activity.project;
        featureReder.document = curProj;
        int docWidth = curProj.width;
        int docHeight = activity.project.height;
        // Width over height as a float, e.g. a 1080 x 1440 project gives 0.75; a zero height gives
        // infinity or NaN rather than an exception.
        float canvasAspect = docWidth * 1.0f / docHeight;
        activity.binding.featureRenderView.setCanvasAspect(canvasAspect);

        activity.binding.featureRenderView.getFeatureRender().bitmapCallback = new BitmapPreviewCallback(activity);
        HairRenderState renderState = activity.binding.featureRenderView.renderState;
        // insideBounds is always the inverse of skipResultPage.
        if (!activity.skipResultPage) {
            renderState.insideBounds = true;
        } else {
            renderState.insideBounds = false;
        }
        renderState.selectionListener = new RectChangeForwarder(activity);

        // 底部面板初始化
        activity.binding.editBorder.listener = new EditBorderListener(activity);
        // The gender comes from the shared composer, whose flag HairParamBuilder.prepareParam sets
        // before composing.
        activity.binding.bottomPanel.setGender(HairStickerComposer.getInstance().isFemale);

        // 判断是否跳过选发行
        if (activity.skipResultPage) {
            activity.binding.bottomPanel.setup(-1);

            View[] views = {activity.binding.primaryActionView, activity.binding.secondaryActionView};
            BitmapUtils.animateViews(false, 0.2f, views);
        } else {
            activity.binding.bottomPanel.setup(0);
        }

        HairSelectionHandler selectionHandler = new HairSelectionHandler(activity);
        activity.binding.bottomPanel.setSelectedListener(selectionHandler);

        // A default hair is picked only when not skipping, and the catalog list is built lazily if
        // it does not exist yet.
        if (!activity.skipResultPage) {
            HairCatalog catalog = HairCatalog.getInstance();
            if (catalog.allHairs == null) {
                catalog.buildHairList();
            }

            // Items are compared by identity with the first entry of allHairs, so the first entry
            // becomes the activity's current hair; the catalog is re-fetched and null-checked on
            // every pass.
            for (HairItem item : catalog.allHairs) {
                HairCatalog catalog0 = HairCatalog.getInstance();
                if (catalog0.allHairs == null) {
                    catalog0.buildHairList();
                }

                if (item == catalog0.allHairs.get(0)) {
                    activity.hairItem = item;

                    // add selected default hair layer to layerCache
                    if (activity.project.layers.size() > 1) {
                        Layer hairLayer = activity.project.layers.get(1);
                        activity.layerCache.put(item.id, hairLayer);
                    }
                }
            }
        }

        activity.binding.clickBlocker.setOnClickListener(HairEditActivity::blockClick);
        activity.binding.proMask.setOnClickListener(HairEditActivity::blockLoadingClick);

        // 对比背面的图片
        View.OnTouchListener touchListener = (view, event) -> activity.onCompareTouch(view, event);
        activity.binding.compareView.setOnTouchListener(touchListener);
        activity.binding.fallbackCompareView.setOnTouchListener(touchListener);

        // A type of -1 switches to the fallback layout: the header, primary action and home name
        // are hidden, fallbackItem's name is shown, the panel is set to 250 dp tall and the
        // fallback compare view replaces the normal one. Any other type keeps the normal layout
        // and shows homeItem's name.
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            activity.binding.headerView.setVisibility(View.INVISIBLE);
            activity.binding.primaryActionView.setVisibility(View.INVISIBLE);
            activity.binding.fallbackLayout.setVisibility(View.VISIBLE);
            activity.binding.homeNameText.setVisibility(View.INVISIBLE);
            activity.binding.fallbackNameText.setText(HomeCartoonHolder.INSTANCE.fallbackItem.getShowName());

            RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) activity.binding.panelLayout.getLayoutParams();
            editParams.height = ScreenUtils.dpToPx(250.0f);
            activity.binding.panelLayout.setLayoutParams(editParams);

            activity.binding.compareView.setVisibility(View.GONE);
            activity.binding.fallbackCompareView.setVisibility(View.VISIBLE);
        } else {
            activity.binding.fallbackLayout.setVisibility(View.GONE);
            activity.binding.fallbackCompareView.setVisibility(View.GONE);
            activity.binding.homeNameText.setText(HomeCartoonHolder.INSTANCE.homeItem.getShowName());
        }
    }
}
