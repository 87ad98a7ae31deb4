/*
 * Five named image crop and fit modes with no behaviour.
 */
package app.util;

public enum CropMode {
    CENTER_CROP,
    START_CROP,
    END_CROP,
    FIT_CENTER,
    FIT_XY
}
