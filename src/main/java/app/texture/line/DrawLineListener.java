/*
 * Implements DrawLineView.LineListener for a DrawLineLayout and keeps the layout it was built
 * with.
 */
package app.texture.line;

import com.garviria.filterset.view.line.DrawLineLayout;
import com.garviria.filterset.view.line.DrawLineView;

public class DrawLineListener implements DrawLineView.LineListener {
    public final DrawLineLayout layout;

    public DrawLineListener(DrawLineLayout layout) {
        this.layout = layout;
    }
}
