package app.export.pipeline;

import androidx.core.util.Supplier;

/**
 * Supplies a new VideoRenderer.VFrame on each call, so frames are never shared.
 */
public final class ExportTaskSupplier implements Supplier {

    public static final ExportTaskSupplier instance = new ExportTaskSupplier();

    private ExportTaskSupplier() {
    }

    @Override
    public final Object get() {
        return new VideoRenderer.VFrame();
    }
}
