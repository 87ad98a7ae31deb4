/*
 * Plain data: a filter group's display name and its filters.
 */
package prilaren.com.pack.bean;

import java.util.List;

/**
 * A named group of filters in config/filters.json.
 */
public class FilterGroup {
    public String name;
    public List<Filter> filters;
}
