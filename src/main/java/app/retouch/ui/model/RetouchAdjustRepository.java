/*
 * A single shared holder of the adjust list, created lazily through the nested holder class.
 * adjusts stays null until a caller assigns it.
 */
package app.retouch.ui.model;

import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjust;

import java.util.List;

public final class RetouchAdjustRepository {

    public List<RetouchAdjust> adjusts;

    private RetouchAdjustRepository() {
    }

    public static class RetouchAdjustRepositoryHolder {
        public static final RetouchAdjustRepository repository = new RetouchAdjustRepository();
    }
}
