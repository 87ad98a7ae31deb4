/*
 * A curve control point that keeps a back link to its owning EndPoint; Jackson skips that link, so
 * it is restored after loading.
 */
package com.garviria.filterset.saber.point;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 节点的控制点
 */
public class ControlPoint extends DrawPoint {
    @JsonIgnore
    public EndPoint parent;

    public ControlPoint() {
    }

    public ControlPoint(float x, float y) {
        super(x, y);
    }

    public ControlPoint(float x, float y, EndPoint parent) {
        super(x, y);
        this.parent = parent;
    }

    /**
     * The copy takes only the DrawPoint state, so parent stays null until the owner's
     * linkToChildren runs.
     */
    public ControlPoint(ControlPoint controlPoint) {
        super(controlPoint);
    }

}
