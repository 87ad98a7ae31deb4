/*
 * A plain View built from a context alone, passing no attribute set.
 */
package app.editor.render.server;

import android.content.Context;
import android.view.View;

public class ContextView extends View {
    public ContextView(final Context context) {
        super(context, null);
    }
}
