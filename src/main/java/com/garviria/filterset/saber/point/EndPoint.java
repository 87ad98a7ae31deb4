/*
 * A path node with up to two optional control points, one before it and one after it. The copy
 * constructor deep-copies both children but does not set their parent links. Call linkToChildren
 * after copying, and after Jackson loading, because ControlPoint.parent is not serialized.
 * addControlPoint builds a new child from the positions of neighbouring nodes. Equality and
 * hashing cover both the node position and its children.
 */
package com.garviria.filterset.saber.point;

import com.garviria.filterset.saber.math.MathUtil;
import com.garviria.filterset.saber.math.Vector2;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Objects;

/**
 * 节点
 */
public class EndPoint extends DrawPoint {
    /**
     * Either child may be null; getControlCount and the copy constructor handle that case.
     */
    public ControlPoint prevChild;
    public ControlPoint postChild;

    public EndPoint() {
    }

    public EndPoint(float x, float y) {
        super(x, y);
    }

    public EndPoint(float x, float y, ControlPoint prevChild, ControlPoint postChild) {
        super(x, y);
        this.prevChild = prevChild;
        this.postChild = postChild;
    }

    /**
     * Each child is replaced by a fresh ControlPoint, so later edits to the copy do not move the
     * source's control points.
     */
    public EndPoint(EndPoint o) {
        super(o);
        if (o.prevChild != null) {
            prevChild = new ControlPoint(o.prevChild);
        }
        if (o.postChild != null) {
            postChild = new ControlPoint(o.postChild);
        }
    }

    /**
     * 子节点指定关联的父节点
     */
    public void linkToChildren() {
        if (prevChild != null) {
            prevChild.parent = this;
        }
        if (postChild != null) {
            postChild.parent = this;
        }
    }

    /**
     * Places a new child 0.05 units from this node; generatePrev stores it in prevChild with
     * +0.05, otherwise in postChild with -0.05, so the pair sits on opposite sides. Any existing
     * child on that side is replaced.
     */
    public void addControlPoint(EndPoint prev, EndPoint next, boolean generatePrev) {
        ControlPoint controlPoint = new ControlPoint(x, y);
        float distance = 0.05f;
        if (!generatePrev) {
            distance = -distance;
        }
        //前后都没有相邻节点时，直接水平偏移生成控制点
        if (null == prev && null == next) {
            controlPoint.offset(distance, 0);
        } else {
            // With one neighbour it fills both slots; the sum then equals that direction, the
            // rotated offset is perpendicular to it (dot product 0), and no flip occurs.
            if (prev == null) {
                prev = next;
            }
            if (next == null) {
                next = prev;
            }
            // Sums the unit vectors to both neighbours and rotates the normalised sum 90 degrees;
            // for example, neighbours at (1,0) and (0,1) from here give a sum direction of
            // (0.707,0.707) and an offset direction of (-0.707,0.707) or its negation, whichever
            // does not point away from prev.
            Vector2 vec0 = new Vector2(prev.x - x, prev.y - y);
            MathUtil.normalize(vec0.getVec2());
            Vector2 vec1 = new Vector2(next.x - x, next.y - y);
            MathUtil.normalize(vec1.getVec2());
            float[] add = vec0.add(vec1).getVec2();
            MathUtil.normalize(add);
            // Rotates (a, b) to (-b, a), a 90-degree counter-clockwise turn of the normalised sum.
            float[] result = new float[]{-add[1], add[0]};
            // A negative dot product with the vector to prev means the offset points away from
            // prev, so both components are negated.
            if ((prev.x - x) * result[0] + (prev.y - y) * result[1] < 0) {
                result[0] = -result[0];
                result[1] = -result[1];
            }
            controlPoint.offset(result[0] * distance, result[1] * distance);
        }
        if (generatePrev) {
            prevChild = controlPoint;
        } else {
            postChild = controlPoint;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class is compared, so an instance of a subclass is never equal to an EndPoint.
        if (obj == null || EndPoint.class != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        EndPoint otherEndPoint = (EndPoint) obj;
        // Children are compared with Objects.equals, so two null children count as equal.
        if (!Objects.equals(prevChild, otherEndPoint.prevChild)) {
            return false;
        }
        return Objects.equals(postChild, otherEndPoint.postChild);
    }

    /**
     * 获取节点的控制点数量（最多2个）
     */
    @JsonIgnore
    public int getControlCount() {
        int count = 0;
        if (prevChild != null) {
            count++;
        }
        if (postChild != null) {
            count++;
        }
        return count;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The hash mixes in both children, using 0 for null, which keeps it consistent with
        // equals.
        result = 31 * result + (null != prevChild ? prevChild.hashCode() : 0);
        return 31 * result + (null != postChild ? postChild.hashCode() : 0);
    }
}
