/*
 * Start and stop switches for a banner's automatic page advance.
 */
package app.home.banner.base;

public interface AutoPlayControl {

    void start();

    void stop();
}
