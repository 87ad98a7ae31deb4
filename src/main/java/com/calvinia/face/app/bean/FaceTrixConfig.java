package com.calvinia.face.app.bean;

/**
 * Marks the app's config beans (com.calvinia.face.app.config.Config).
 */
public interface FaceTrixConfig {
}
