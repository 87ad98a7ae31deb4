package app.effects.render.filter.beauty.blur;

import app.filter.BaseFilter;

/**
 * An input pass of the beauty blur: draws its texture as it is into the bound buffer, at the size
 * the group gives it.
 */
public class BlurInputFilter extends BaseFilter {
}
