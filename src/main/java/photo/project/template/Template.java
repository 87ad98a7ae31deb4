/*
 * Plain serializable data of one template, filled from its base.json; the layer list keeps the
 * file's order, bottom layer first.
 */
package photo.project.template;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A template as its base.json gives it: the canvas size in design units and its layers, bottom
 * first.
 */
public class Template implements Serializable {
    public int width;
    public int height;
    public List<TemplateLayer> templateLayers = new ArrayList<>();
}
