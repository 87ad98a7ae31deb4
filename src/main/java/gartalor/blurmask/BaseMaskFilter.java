/*
 * Adds nothing to BaseFilter; it only gives mask filters their own type.
 */
package gartalor.blurmask;

import app.filter.BaseFilter;

public class BaseMaskFilter extends BaseFilter {

}
