/*
 * Empty generic marker interface with one type parameter and no methods.
 */
package app.util;

public interface TypedMarker<T> {
}
