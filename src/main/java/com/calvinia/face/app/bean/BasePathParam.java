package com.calvinia.face.app.bean;

import java.io.Serializable;

/**
 * Base of the sets of file paths that the editing screens hand each other with their intents.
 */
public class BasePathParam implements Serializable {
}
