/*
 * Holds one saber's centreline points, offsets and style parameters, and turns them into two
 * triangle meshes. Callers edit the EndPoint list through addCurvePoint and transEndPointType.
 * updateMeshData takes a time and the screen size, animates the glow and body diffusion through
 * calcTwinkleDiffusion and derives st1 and st2 from the line widths. It then builds both meshes
 * from one centreline returned by SaberCalculator. The JsonIgnore fields are per-call results or
 * twinkle state and stay out of Jackson serialization, while params, the offsets and points are
 * serialized.
 */
package com.garviria.filterset.saber.bean;

import com.garviria.filterset.saber.data.MeshData;
import com.garviria.filterset.saber.point.EndPoint;
import com.garviria.filterset.saber.sup.SaberCalculator;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class SaberBean {

    @JsonIgnore
    public MeshData glowMesh;

    @JsonIgnore
    public MeshData bodyMesh;

    @JsonIgnore
    public float st1;

    @JsonIgnore
    public float st2;

    @JsonIgnore
    private float glowBaseDiffusion;

    /**
     * NaN never compares equal, so the first updateMeshData call always takes the current glow
     * diffusion as the base.
     */
    @JsonIgnore
    private float glowLastDiffusion = Float.NaN;

    @JsonIgnore
    private float bodyBaseDiffusion;

    @JsonIgnore
    private float bodyLastDiffusion = Float.NaN;

    public SaberParamBean params = new SaberParamBean();

    public float startOffset = 0.f;

    public float endOffset = 1.f;

    public List<EndPoint> points;

    /**
     * Starts with five points zigzagging across x from .2 to .8, with y alternating between .3 and
     * .7.
     */
    public SaberBean() {
        points = new ArrayList<>();
        points.add(new EndPoint(.2f, .3f));
        points.add(new EndPoint(.35f, .7f));
        points.add(new EndPoint(.5f, .3f));
        points.add(new EndPoint(.65f, .7f));
        points.add(new EndPoint(.8f, .3f));
    }

    /**
     * Returns originDiffusion * (1 - twinkleIntensity * td), where td is 0 for the first 30% of
     * each period and then rises quadratically to 1. For example, a phase fraction of .65 gives td
     * = (.35/.7)^2 = .25, so an intensity of .4 scales the diffusion by .9.
     */
    private float calcTwinkleDiffusion(long time, float originDiffusion, float twinkleIntensity, float twinkleVelocity) {
        float period = 2.02f - twinkleVelocity;
        float piecewiseValue = 0.f;
        // A velocity of 2.02 or more makes the period non-positive, so the phase stays 0 and the
        // diffusion is returned unchanged.
        if (period > 0.f) {
            piecewiseValue = time / period;
        }
        piecewiseValue = piecewiseValue - (float) Math.floor(piecewiseValue);

        float td = 0.f;
        if (piecewiseValue > .3f) {
            td = (float) Math.pow((piecewiseValue - .3f) / .7f, 2);
        }

        return (1.f - twinkleIntensity) * originDiffusion * td + (1.f - td) * originDiffusion;
    }

    /**
     * The new point is appended after the current last point, which is passed as its previous
     * neighbour (null on an empty list) with no next neighbour. A controlCounts of 1 adds the
     * true-flagged control, and 2 or more also adds the false-flagged one.
     */
    public EndPoint addCurvePoint(float x, float y, int controlCounts) {
        EndPoint point = new EndPoint(x, y);
        EndPoint lastPoint = null;

        if (!points.isEmpty()) {
            lastPoint = points.get(points.size() - 1);
        }
        if (controlCounts > 0) {
            point.addControlPoint(lastPoint, null, true);
        }

        if (controlCounts > 1) {
            point.addControlPoint(lastPoint, null, false);
        }

        points.add(point);
        return point;
    }

    public int getControlCounts(int index) {
        EndPoint point = points.get(index);
        return point.getControlCount();
    }

    public float getEndOffset() {
        return endOffset;
    }

    public SaberParamBean getParams() {
        return params;
    }

    public List<EndPoint> getPoints() {
        return points;
    }

    public float getStartOffset() {
        return startOffset;
    }

    public void setEndOffset(float endOffset) {
        this.endOffset = endOffset;
    }

    public void setParams(SaberParamBean params) {
        this.params = params;
    }

    public void setPoints(List<EndPoint> points) {
        this.points = points;
    }

    public void setStartOffset(float startOffset) {
        this.startOffset = startOffset;
    }

    /**
     * Any controlCounts other than 0 or 1, including negative values, falls into the last branch.
     * Neighbours are null at either end of the list.
     */
    public void transEndPointType(int index, int controlCounts) {
        EndPoint point = points.get(index);
        int childPointState = point.getControlCount();

        EndPoint prevPoint = null;
        EndPoint nextPoint = null;

        if (index > 0) {
            prevPoint = points.get(index - 1);
        }

        if (index < points.size() - 1) {
            nextPoint = points.get(index + 1);
        }

        if (controlCounts == 0) {
            point.prevChild = null;
            point.postChild = null;
        } else if (controlCounts == 1) {
            if (childPointState == 0) {
                point.addControlPoint(prevPoint, nextPoint, true);
            } else {
                // When the point already has controls, dropping to one keeps prevChild and clears
                // only postChild.
                point.postChild = null;
            }
        } else {
            if (childPointState == 0) {
                point.addControlPoint(prevPoint, nextPoint, true);
            }
            point.addControlPoint(prevPoint, nextPoint, false);
        }
    }

    public void updateMeshData(long time, int screenWidth, int screenHeight) {
        float minSize = Math.min(screenWidth, screenHeight);
        LineBean glow = params.getGlow();
        // The twinkle starts from a base diffusion; a value other than the one last written is
        // taken as the new base.
        if (glow.getDiffusion() != glowLastDiffusion) {
            glowBaseDiffusion = glow.getDiffusion();
        }
        glowLastDiffusion = calcTwinkleDiffusion(time, glowBaseDiffusion, params.getTwinkleIntensity(), params.getTwinkleVelocity());
        glow.setDiffusion(glowLastDiffusion);
        st1 = glow.getLineWidth() * 0.5f * minSize;
        LineBean body = params.getBody();
        if (body.getDiffusion() != bodyLastDiffusion) {
            bodyBaseDiffusion = body.getDiffusion();
        }
        bodyLastDiffusion = calcTwinkleDiffusion(time, bodyBaseDiffusion, params.getTwinkleIntensity(), params.getTwinkleVelocity());
        body.setDiffusion(bodyLastDiffusion);
        st2 = body.getLineWidth() * 0.5f * minSize;
        // If the centreline comes back empty, the previous meshes are kept; they stay null until
        // the first non-empty result.
        List<float[]> meshPoint = SaberCalculator.genSaberMeshData(points, screenWidth, screenHeight);
        if (!meshPoint.isEmpty()) {
            glowMesh = SaberCalculator.genSaberMeshData(meshPoint, st1, startOffset, endOffset, false);
            bodyMesh = SaberCalculator.genSaberMeshData(meshPoint, st2, startOffset, endOffset, false);
        }
    }
}
