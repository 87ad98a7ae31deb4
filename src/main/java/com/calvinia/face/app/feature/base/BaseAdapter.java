package com.calvinia.face.app.feature.base;

public class BaseAdapter<T> {
}
