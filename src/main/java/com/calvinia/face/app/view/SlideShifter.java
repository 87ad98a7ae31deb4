/*
 * Draws a background and a draggable thumb and keeps the thumb on one of a fixed set of stage
 * positions, each stored as a fraction of the view width. The constructor reads sizes, paddings
 * and drawables from XML attributes, and updateStagePositions spreads the stages once a width is
 * known, from a fixed layout width, from onMeasure or from one posted retry. onTouchEvent shares
 * downX, dragStartPosition, stageIndex and thumbPosition across down, move and up: a drag moves
 * the thumb freely and snaps it on release, while a quick tap steps to the next stage. onDraw
 * turns thumbPosition back into pixels by multiplying it by the current width.
 */
package com.calvinia.face.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.main.core.base.AppStyleables;
import app.data.BitmapUtils;
import e.m.a.a.render.gesture.GestureCallback;
import e.m.a.a.render.gesture.KeyFilter;

/**
 * Slider whose thumb snaps to a fixed number of stages.
 */
public class SlideShifter extends View {
    // layout and background
    public int stageNum;
    /**
     * A value of 1 spaces the stages across the track minus the thumb width and both track
     * paddings; any other value spreads them over the full width after the start padding.
     */
    public int stageType;
    /**
     * Pixel size from layout_width, or the negative WRAP_CONTENT and MATCH_PARENT constants;
     * onMeasure overwrites a wrapped value with the background bitmap size, and
     * updateStagePositions prefers this over getWidth.
     */
    public int layoutWidth;
    public int layoutHeight;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    /**
     * Pixel insets at the two track ends; they bound the thumb's left edge in xToProgress and
     * offset every generated stage.
     */
    public double trackStartPadding;
    public double trackEndPadding;
    /**
     * Fixed top of the thumb in pixels; zero or less means centre it vertically.
     */
    public double thumbOffsetY;
    /**
     * When the view height is not greater than this, onDraw centres the thumb even if thumbOffsetY
     * is set.
     */
    public double minOffsetThreshold;
    public Drawable backgroundDrawable;

    // thumb
    public int thumbWidth;
    public int thumbHeight;
    /**
     * Extra pixels around the thumb bounds that still count as a press on the thumb, checked only
     * when thumbTouchAreaEnabled is true.
     */
    public int thumbTouchPadding;
    public Drawable thumbDrawable;
    public boolean thumbTouchAreaEnabled;

    // touch interaction
    public KeyFilter stepCallback;
    public GestureCallback touchCallback;
    /**
     * Set at the down when the press lands on the thumb; only then do moves drag it and a non-tap
     * release snap it.
     */
    public boolean pressedOnThumb;
    /**
     * Result of stepCallback.isEnabledAt for the current gesture; reset to true at every up or
     * cancel.
     */
    public boolean stepAllowed = true;
    public int touchSlop;
    public float downX;
    public float downY;
    /**
     * Thumb fraction at the moment of the down, the base that xToProgress adds the finger's travel
     * to.
     */
    public double dragStartPosition;
    /**
     * Stage positions as width fractions; nearestStageIndex's search assumes ascending order. Null
     * until generated or passed to setStage.
     */
    public double[] stages;
    public int stageIndex;
    /**
     * Left edge of the thumb as a fraction of the width; during a drag it can lie between stages.
     */
    public double thumbPosition;
    public long touchDownTime;
    /**
     * 0 idle, 1 down without moving past touchSlop, 2 moved past it; only state 1 at release
     * counts as a tap.
     */
    public int touchState = 0;

    public SlideShifter(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        // Without attributes nothing is read: the drawables stay null, stageNum stays 0 and
        // touchSlop stays 0.
        if (context == null || attributeSet == null) {
            return;
        }
        int backgroundRes, thumbRes;
        Resources resources = context.getResources();
        int[] widthAttrs = {
                android.R.attr.layout_width, android.R.attr.layout_height
        };
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, widthAttrs);
        // getLayoutDimension gives pixels for an exact size and the negative constants for
        // match_parent or wrap_content.
        layoutWidth = typedArray.getLayoutDimension(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutHeight = typedArray.getLayoutDimension(1, RelativeLayout.LayoutParams.WRAP_CONTENT);
        typedArray.recycle();

        // read background, thumb from context
        typedArray = context.obtainStyledAttributes(attributeSet, AppStyleables.SlideShifter);
        backgroundRes = typedArray.getResourceId(0, 0);
        thumbRes = typedArray.getResourceId(8, 0);

        // size
        thumbWidth = typedArray.getDimensionPixelSize(15, -1);
        thumbHeight = typedArray.getDimensionPixelSize(11, -1);
        thumbTouchPadding = typedArray.getDimensionPixelSize(10, -1);
        thumbTouchAreaEnabled = typedArray.getBoolean(5, false);

        // stage
        stageNum = typedArray.getInt(7, 2);
        stageType = typedArray.getInt(6, 1);

        // padding
        paddingLeft = typedArray.getDimensionPixelSize(2, 0);
        paddingTop = typedArray.getDimensionPixelSize(4, 0);
        paddingRight = typedArray.getDimensionPixelSize(3, 0);
        paddingBottom = typedArray.getDimensionPixelSize(1, 0);

        // track and thumb offsets
        trackStartPadding = (double) typedArray.getDimensionPixelSize(12, 0);
        thumbOffsetY = (double) typedArray.getDimensionPixelSize(14, 0);
        trackEndPadding = (double) typedArray.getDimensionPixelSize(13, 0);
        minOffsetThreshold = (double) typedArray.getDimensionPixelSize(9, 0);

        // background
        if (BitmapUtils.isValidResId(backgroundRes)) {
            backgroundDrawable = resources.getDrawable(backgroundRes);
        }

        // thumb
        if (BitmapUtils.isValidResId(thumbRes)) {
            thumbDrawable = resources.getDrawable(thumbRes);
            boolean widthKnown = BitmapUtils.isPositive(thumbWidth);
            boolean heightKnown = BitmapUtils.isPositive(thumbHeight);
            if (!heightKnown || !widthKnown) {
                // guess by source image, use original size
                if (thumbDrawable instanceof BitmapDrawable) {
                    Bitmap thumbBitmap = ((BitmapDrawable) thumbDrawable).getBitmap();
                    if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
                        if (!widthKnown) {
                            thumbWidth = thumbBitmap.getWidth();
                        }
                        if (!heightKnown) {
                            thumbHeight = thumbBitmap.getHeight();
                        }
                    }
                }
            }
        }
        // Must come after thumbWidth and the track paddings are read, since stage type 1 subtracts
        // them.
        updateStagePositions();
        typedArray.recycle();
        // Distance in pixels a move must exceed before the gesture stops counting as a tap.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    // generate stage positions as fractions of the view width
    public void updateStagePositions() {
        // layoutWidth is preferred when it holds pixels, since getWidth is still 0 before the
        // first layout.
        int width = BitmapUtils.isPositive(layoutWidth) ? layoutWidth : getWidth();
        // Runs only while stages is null, so stages already generated or given through setStage
        // are never recomputed here.
        if (stageNum >= 2 && BitmapUtils.isPositive(width) && this.stages == null) {
            this.stages = new double[stageNum];
            double totalDistance;
            if (stageType == 1) {
                // Example: width 400, thumb 40, both paddings 20 and three stages give
                // (400-40-20-20)/400 = 0.8, steps of 0.4 and stages 0.05, 0.45, 0.85; the last
                // puts the thumb's right edge at 380, leaving the 20 pixel end padding.
                totalDistance = (width - thumbWidth - trackStartPadding - trackEndPadding) / width;
            } else {
                totalDistance = 1.0;
            }
            double distance = totalDistance / (stageNum - 1);
            for (int i = 0; i < stageNum; i++) {
                stages[i] = trackStartPadding / width + i * distance;
            }
            thumbPosition = stages[0];
            return;
        }
        // Without a fixed pixel width one retry is posted for after layout; postRetryCount stops
        // any further retries.
        if (!BitmapUtils.isPositive(layoutWidth)) {
            // retry once after layout
            post(() -> {
                if (postRetryCount == 0) {
                    ++postRetryCount;
                    updateStagePositions();
                }
            });
        }
    }

    public int postRetryCount = 0;

    // touch x -> slider position scale
    public double xToProgress(float mouseX) {
        // Adds the finger's travel since the down, as a width fraction, to dragStartPosition and
        // clamps to the track. Example: width 400, thumb 40, paddings 20, drag start 0.05, down at
        // 30 and finger at 190 give 0.05 + 160/400 = 0.45, inside 0.05 to 0.85.
        double totalDistance = getWidth() + 0.0;
        return Math.max(trackStartPadding / totalDistance,
                Math.min(dragStartPosition + (mouseX - downX) / totalDistance,
                        (totalDistance - thumbWidth - trackEndPadding) / totalDistance));
    }

    public double touchToProgress(float mouseX) {
        return xToProgress(mouseX);
    }

    // get a parameter value -> calculated stage index
    public int nearestStageIndex(double value) {
        // Finds the pair of stages around value, then takes the closer one; a value at or below
        // the first stage gives 0. Example: stages 0.05, 0.45, 0.85 and value 0.6 fall in pair 1
        // and 2; 0.15 from 0.45 beats 0.25 from 0.85, so the result is 1.
        int index = 0;
        if (stages != null && stages.length >= 2) {
            int idx = 0;
            while (true) {
                if (idx >= stages.length - 1) {
                    // Above the last stage the pair ending at the last stage is used, so the index
                    // + 1 read below stays in range and the closeness check then picks the last
                    // stage.
                    if (value > stages[idx]) {
                        index = idx - 1;
                    }
                    break;
                }
                if (value > stages[idx] && value <= stages[idx + 1]) {
                    index = idx;
                    break;
                }
                idx++;
            }
            // Ties keep the lower stage.
            if (Math.abs(value - stages[index]) > Math.abs(value - stages[index + 1])) {
                index++;
            }
        }
        return index;
    }

    // parameter position = mouse touch x position converted
    public double snapToStage(float mouseX) {
        // Updates stageIndex as a side effect; with fewer than two stages it returns 0.0 and
        // leaves stageIndex alone.
        double stagePosition = 0.0;
        if (stages != null && stages.length >= 2) {
            double progress = xToProgress(mouseX);
            stageIndex = nearestStageIndex(progress);
            stagePosition = stages[stageIndex];
        }
        return stagePosition;
    }

    public int getStageNum() {
        return stageNum;
    }

    public double getThumbPositionStart() {
        // Reports the current stage's position, not the live thumb position, so mid-drag it gives
        // the nearest stage.
        if (stages != null && stageIndex >= 0 && stageIndex < stages.length) {
            return stages[stageIndex];
        }
        return 0.0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int measuredWidth = getWidth();
        int measuredHeight = getHeight();
        // Nothing is drawn before the view has a size.
        if (!BitmapUtils.isPositive(measuredWidth) || !BitmapUtils.isPositive(measuredHeight)) {
            return;
        }
        int bottom, top, right;
        if (backgroundDrawable != null) {
            // The background is inset by the attribute paddings held in this class, not by the
            // View's own padding.
            backgroundDrawable.setBounds(paddingLeft, paddingTop, measuredWidth - paddingRight, measuredHeight - paddingBottom);
            backgroundDrawable.draw(canvas);
        }
        if (thumbDrawable != null) {
            // Fraction back to pixels: thumbPosition 0.45 in a 400 pixel view puts the left edge
            // at 180.
            int left = (int) (measuredWidth * thumbPosition);

            // use the configured offset, or center vertically when it is unset or the view is not taller than the threshold
            top = (int)((thumbOffsetY <= 0.0 || minOffsetThreshold >= measuredHeight) ? ((measuredHeight - thumbHeight) / 2.0) : thumbOffsetY);

            // When centred, height 60 and thumb height 40 give top 10, so the thumb spans 10 to
            // 50.
            right = left + thumbWidth;
            bottom = top + thumbHeight;
            thumbDrawable.setBounds(left, top, right, bottom);
            thumbDrawable.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only a BitmapDrawable background can size a wrap_content side; the result is written
        // into layoutWidth and layoutHeight, so later passes treat it as a fixed size.
        boolean widthWrapped = layoutWidth == RelativeLayout.LayoutParams.WRAP_CONTENT;
        boolean heightWrapped = layoutHeight == RelativeLayout.LayoutParams.WRAP_CONTENT;
        if (widthWrapped || heightWrapped) {
            // wrap_content
            if (backgroundDrawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    layoutWidth = widthWrapped ? bitmap.getWidth() : getMeasuredWidth();
                    layoutHeight = heightWrapped ? bitmap.getHeight() : getMeasuredHeight();
                    setMeasuredDimension(layoutWidth, layoutHeight);
                    // The width now holds pixels, so stages can be generated if they were not yet.
                    updateStagePositions();
                }
                // A wrapped side with a bitmap background returns here even when the bitmap is
                // missing, keeping the size from super.onMeasure.
                return;
            }
        }
        // On later passes this also reapplies the sizes stored above; when isPositive rejects
        // either value, super's measurement stands.
        if (BitmapUtils.isPositive(layoutWidth) && BitmapUtils.isPositive(layoutHeight)) {
            // fixed size
            setMeasuredDimension(layoutWidth, layoutHeight);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float viewX = event.getX();
        float viewY = event.getY();
        // Every event is consumed and followed by invalidate, so the view keeps receiving the
        // whole gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean pressOnThumb = true;
                // Without a thumb drawable no press counts as on the thumb; with the area check
                // off, any press does.
                if (thumbDrawable != null) {
                    if (!thumbTouchAreaEnabled) {
                        // not checking bound
                    } else {
                        Rect thumbBound = thumbDrawable.getBounds();
                        float left = thumbBound.left - thumbTouchPadding;
                        float top = thumbBound.top - thumbTouchPadding;
                        float right = thumbBound.right + thumbTouchPadding;
                        float bottom = thumbBound.bottom + thumbTouchPadding;
                        // Points on the padded edge itself count as outside.
                        if ((viewX <= left) || viewX >= right || viewY <= top || viewY >= bottom) {
                            pressOnThumb = false;
                        }
                    }
                } else {
                    pressOnThumb = false;
                }
                pressedOnThumb = pressOnThumb;
                downX = viewX;
                downY = viewY;
                touchDownTime = System.currentTimeMillis();
                touchState = 1;
                if (touchCallback != null) {
                    touchCallback.onDown(viewX, viewY);
                }
                // Anchors the drag at the thumb's current fraction so xToProgress measures travel
                // from here.
                if (pressedOnThumb) {
                    dragStartPosition = thumbPosition;
                }
                if (stepCallback != null) {
                    // The callback decides, for this whole gesture, whether the stage may change.
                    stepAllowed = stepCallback.isEnabledAt(stageIndex);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap is an up within 300 ms with no move past touch slop. A cancel never counts
                // as a tap.
                boolean clicked = event.getActionMasked() == MotionEvent.ACTION_UP && touchState == 1
                        && (System.currentTimeMillis() - touchDownTime) < 300;
                // onFling is reported for every up and cancel, tap or not.
                if (touchCallback != null) {
                    touchCallback.onFling(viewX, viewY);
                    if (clicked) {
                        touchCallback.onClick();
                    }
                }
                // A tap anywhere in the view, not only on the thumb, steps to the next stage and
                // wraps: with three stages, index 2 becomes (2 + 1) % 3 = 0.
                if (stepAllowed && clicked && stageNum > 1) {
                    setStageIndexInternal((stageIndex + 1) % stageNum);
                    if (stepCallback != null) {
                        stepCallback.isPressed(stageIndex);
                    }
                } else if (pressedOnThumb && stepAllowed) {
                    // A release that is not a tap snaps the thumb to the stage nearest the
                    // finger's final position.
                    thumbPosition = snapToStage(viewX);
                    if (stepCallback != null) {
                        stepCallback.isPressed(stageIndex);
                    }
                }
                // Per-gesture state is reset so the next down starts clean.
                stepAllowed = true;
                pressedOnThumb = false;
                touchState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once past touchSlop the gesture can no longer count as a tap, even if the finger
                // comes back.
                if (Math.hypot(viewX - downX, viewY - downY) > touchSlop) {
                    touchState = 2;
                }
                if (touchCallback != null) {
                    touchCallback.onScroll(viewX, viewY);
                }
                if (stepAllowed && pressedOnThumb) {
                    // The thumb follows the finger without snapping; only the index tracks the
                    // nearest stage, and isHeld fires just when it changes.
                    thumbPosition = touchToProgress(viewX);
                    int idx = nearestStageIndex(this.thumbPosition);
                    if (idx != stageIndex) {
                        stageIndex = idx;
                        if (stepCallback != null) {
                            stepCallback.isHeld(stageIndex);
                        }
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Replaces the stage array without moving the thumb or clamping stageIndex; set before layout,
     * it keeps updateStagePositions from generating its own.
     */
    public void setStage(double[] stagePosDat) {
        this.stages = stagePosDat;
    }
    
    public void setStageIndex(int stageIdx) {
        // Posted to the view's message queue rather than applied at once; the internal call
        // ignores it while stages is null.
        post(() -> setStageIndexInternal(stageIdx));
    }

    public void setStageIndexInternal(int stageIdx) {
        if (stages == null) {
            return;
        }
        // Out-of-range indexes are clamped: 5 with three stages becomes 2, and -1 becomes 0.
        stageIndex = Math.max(0, Math.min(stageIdx, stages.length - 1));
        thumbPosition = stages[stageIndex];
        invalidate();
    }

    public void setStepCallback(KeyFilter filter) {
        stepCallback = filter;
    }

    public void setTouchCallback(GestureCallback gestureCallback) {
        touchCallback = gestureCallback;
    }
}
