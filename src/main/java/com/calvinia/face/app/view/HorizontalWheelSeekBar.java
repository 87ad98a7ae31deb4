/*
 * Draws a horizontal ruler of major and minor ticks that slides under a fixed centre indicator,
 * and maps the slide offset to an integer value between minVal and maxVal. Dragging moves
 * scrollOffset within [minOffset, maxOffset]; getCurrentTick turns that offset into a tick count,
 * and dividing by valueFactor gives the value, while offsetForTick converts a tick back into an
 * offset for snapping and for setProgress. During a drag each value goes to the callback; on
 * release the wheel snaps to the nearest tick and savePreview writes the value into the retouch
 * activity's selected adjust item. Dragging right lowers the value, because offset maxOffset maps
 * to minVal.
 */
package com.calvinia.face.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;

import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.feature.faceretouch.item.RetouchAdjust;

import app.main.core.base.AppStyleables;
import app.data.EventLogger;
import app.retouch.ui.SeekBarValueListener;
import app.retouch.ui.model.ValueSetter;
import app.util.ScreenUtils;

public class HorizontalWheelSeekBar extends View {
    public int layoutWidth; //控件总宽度
    public int layoutHeight; //控件总高度
    public int paddingStart; //控件左右两端的间距
    public Drawable centerDrawable; //中间的指示 View
    public int centerDrawableWidth; //中间的指示 View 宽度
    public int centerDrawableHeight; //中间的指示 View 高度
    public Drawable majorTickDrawable;
    public int majorTickWidth; //长刻度宽度
    public int majorTickHeight; //长刻度高度
    public Drawable minorTickDrawable;
    public int minorTickWidth;//短刻度宽度
    public int minorTickHeight; //短刻度高度
    public int tickCount; //两条长刻度之间的短刻度数
    public int scrollOffset; //滚动偏移量
    public int minOffset; //最小值偏移量
    public int maxOffset; //最大值偏移量
    public int totalLength; //两条长刻度之间的长度
    public int tickStep; //跨一次长等分割线的距离
    public int tickSpacing; //刻度之间的间距
    public boolean clipEnabled;
    public float downX; //手指按下的位置
    /**
     * Scroll offset at ACTION_DOWN; each MOVE adds the finger's total travel since DOWN to it.
     */
    public int startScroll;
    public Paint textPaint; //文字画笔
    public int textPosition; //文字显示在中间的哪一侧，-1：不显示
    public int textOffset; //文字距离偏移量
    public int textHeight;
    public boolean dragging; //是否正在拖拽
    public int valueFactor; //每个数值对应的刻度数
    public ValueChangeListener callback;
    public int currentOffset; //当前值相对 minVal 的偏移量
    public int currentValue; //当前已拖动到的刻度值
    public int minVal = 0;
    public int maxVal = 0;


    public HorizontalWheelSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (context == null) return;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ScreenUtils.spToPx(9f));
        Rect bounds = new Rect();
        textPaint.getTextBounds("0", 0, 1, bounds);
        // Height of a digit glyph, used to push the baseline down when the label sits below the
        // indicator.
        textHeight = bounds.height();

        if (attrs == null) return;
        TypedArray typedArray0 = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.layout_width,
                android.R.attr.layout_height,
        });
        // getLayoutDimension returns -1 or -2 for match_parent and wrap_content, which onDraw
        // treats as "use the measured size"; only explicit pixel sizes are used directly.
        layoutWidth = typedArray0.getLayoutDimension(0, -1);
        layoutHeight = typedArray0.getLayoutDimension(1, -1);
        typedArray0.recycle();

        //获取配置
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.HorizontalWheelSeekBar);
        paddingStart = typedArray.getDimensionPixelOffset(12, 0);
        typedArray.getDimensionPixelOffset(13, 0);

        centerDrawable = typedArray.getDrawable(6);
        centerDrawableWidth = typedArray.getDimensionPixelOffset(8, 0);
        centerDrawableHeight = typedArray.getDimensionPixelOffset(7, 0);

        majorTickDrawable = typedArray.getDrawable(0);
        majorTickWidth = typedArray.getDimensionPixelOffset(2, 0);
        majorTickHeight = typedArray.getDimensionPixelOffset(1, 0);

        minorTickDrawable = typedArray.getDrawable(17);
        minorTickWidth = typedArray.getDimensionPixelOffset(19, 0);
        minorTickHeight = typedArray.getDimensionPixelOffset(18, 0);

        tickCount = typedArray.getInt(9, 5);
        tickSpacing = typedArray.getDimensionPixelOffset(15, 10);
        valueFactor = typedArray.getInt(16, 2);
        minVal = typedArray.getInt(11, 0);
        maxVal = typedArray.getInt(10, 100);
        textPosition = typedArray.getInt(4, -1);
        textOffset = typedArray.getDimensionPixelOffset(14, 0);
        clipEnabled = typedArray.getBoolean(3, false);
        typedArray.recycle();

        //两条长刻度之间的长度
        totalLength = tickCount * minorTickWidth + (tickCount + 1) * tickSpacing;
        //跨一次长等分割线的距离
        tickStep = totalLength + majorTickWidth;
        //最大滚动偏移量，为总刻度长度的一半（必须先给 tickStep 赋值 ！）
        updateOffsetRange();
        // Offset 0 puts the middle of the range under the indicator; with tickCount 5,
        // minorTickWidth 2, tickSpacing 10 and majorTickWidth 4, totalLength is 5*2 + 6*10 = 70
        // and tickStep 74, and values 0 to 100 at valueFactor 2 give maxOffset 1233.
        scrollOffset = 0;

        // Because offset 0 is mid-range, the shown value starts at the midpoint (max + min) / 2,
        // e.g. 50 for 0 to 100.
        currentValue = currentOffset = (int) (0.5F * (maxVal + minVal));

        invalidate();
    }

    /**
     * 重绘
     */
    @Override
    public void onDraw(Canvas canvas) {
        //本控件宽高
        int width = layoutWidth >= 0 ? layoutWidth : getWidth();
        int height = layoutHeight >= 0 ? layoutHeight : getHeight();

        //绘制所有长、短刻度
        if (canvas != null && majorTickDrawable != null && majorTickWidth >= 1 && majorTickHeight >= 1) {
            //滚动后的中心 x 坐标
            int scrolledCenter = (int) (width * 0.5F + scrollOffset);
            //最左边第一条长刻度的起点 x 坐标
            int left = (int) (scrolledCenter - majorTickWidth * 0.5F);
            //开始绘制长刻度的初始位置，位于 paddingStart 与 width - paddingStart 的区间内
            if (left < paddingStart) {
                // Moves left forward by whole tickSteps until it passes paddingStart; e.g. width
                // 400, padding 20, scrollOffset -1233 give scrolledCenter -1033 and left -1035,
                // and 1055 / 74 + 1 = 15 steps bring it to 75.
                left += (Math.abs(left - paddingStart) / tickStep + 1) * tickStep;
            }
            // Pulls left back into [paddingStart, paddingStart + tickStep) when it starts far to
            // the right, so drawing begins at the first major tick inside the padded area; the
            // operand is never negative here because left is at least paddingStart.
            left = (left - paddingStart) % tickStep + paddingStart;
            //可绘制区域的右边界
            int safeRight = width - paddingStart;

            //最小、最大滚动位置对应的 x 坐标
            int minOffsetX = minOffset + scrolledCenter;
            // Screen x of the minVal and maxVal ends of the ruler; with clipEnabled, ticks beyond
            // them are skipped so the scale stops at its limits instead of repeating.
            int maxOffsetX = scrolledCenter + maxOffset;

            //长刻度位置
            int majorTickTop = (int) (0.5F * (height - majorTickHeight));
            int majorTickBottom = majorTickTop + majorTickHeight;
            //短刻度绘制位置
            int minorTickTop = (int) (0.5F * (height - minorTickHeight));
            int minorTickBottom = minorTickTop + minorTickHeight;

            //绘制第一条长刻度左侧的短刻度
            if (minorTickDrawable != null && minorTickWidth >= 1 && minorTickHeight >= 1) {
                // Minor ticks to the left of the first major tick, at most tickCount - 1 of them,
                // stepping left by one minor pitch until one would end at or before paddingStart.
                int minorTickStep = tickSpacing + minorTickWidth;
                for (int index = 1; index < tickCount; index++) {
                    int minorTickStart = left - index * minorTickStep;
                    int minorTickEnd = minorTickWidth + minorTickStart;
                    if (minorTickEnd <= paddingStart) {
                        break;
                    }
                    if (!clipEnabled || minorTickEnd >= minOffsetX) {
                        minorTickDrawable.setAlpha(get1to0PointAlpha(minorTickStart, paddingStart));
                        minorTickDrawable.setBounds(minorTickStart, minorTickTop, minorTickEnd, minorTickBottom);
                        minorTickDrawable.draw(canvas);
                    }
                }
            }
            // Restores full opacity after the faded left-side ticks.
            if (minorTickDrawable != null) {
                minorTickDrawable.setAlpha(255);
            }

            //绘制长、短刻度
            while (left >= paddingStart && left < width - paddingStart) {
                //长刻度起点 x 坐标
                int majorTickStart = left;
                //长刻度终点 x 坐标
                int majorTickEnd = majorTickStart + majorTickWidth;
                //超出最右侧范围 maxOffset 的刻度不绘制
                if (majorTickStart > maxOffsetX && clipEnabled) {
                    break;
                }
                //超出最左侧范围 minOffset 的长刻度不绘制
                if (majorTickEnd >= minOffsetX || !clipEnabled) {
                    majorTickDrawable.setAlpha(get1to0PointAlpha(majorTickStart, width));
                    majorTickDrawable.setBounds(majorTickStart, majorTickTop, majorTickEnd, majorTickBottom);
                    majorTickDrawable.draw(canvas);
                }

                //短刻度的起始位置
                int minorTickSegment0Start = majorTickEnd + tickSpacing;
                // The minor ticks after a major tick stop at the next major tick (majorTickEnd +
                // totalLength) or at the padded right edge, whichever comes first.
                int minorTickSegment0End = Math.min(safeRight, majorTickEnd + totalLength);
                //绘制两个长刻度中间的短刻度
                if (minorTickDrawable != null && minorTickWidth >= 1 && minorTickHeight >= 1) {
                    int minorTickStep = tickSpacing + minorTickWidth;
                    for (int index = 0; index < tickCount; index++) {
                        int minorTickSegment = index * minorTickStep + minorTickSegment0Start;
                        if (!clipEnabled || minorTickWidth + minorTickSegment >= minOffsetX) {
                            if (minorTickSegment > minorTickSegment0End || clipEnabled && minorTickSegment > maxOffsetX) {
                                break;
                            }
                            minorTickDrawable.setAlpha(get1to0PointAlpha(minorTickSegment, width));
                            minorTickDrawable.setBounds(
                                    minorTickSegment,
                                    minorTickTop,
                                    minorTickSegment + minorTickWidth,
                                    minorTickBottom
                            );
                            minorTickDrawable.draw(canvas);
                        }
                    }
                }

                left += tickStep;
            }
        }


        //绘制文字（刻度值）
        if (textPosition != -1) {
            float textX = width * 0.5F;
            // textPosition 1 puts the label textOffset above the indicator; any other value except
            // -1 puts it below, adding textHeight because the y passed to drawText is the
            // baseline.
            float textY = textPosition == 1 ? (height - centerDrawableHeight) * 0.5F - textOffset : (height + centerDrawableHeight) * 0.5F + textOffset + textHeight;
            canvas.drawText(currentValue + "", textX, textY, textPaint);
        }

        //绘制中间的指示器
        if (canvas != null && centerDrawable != null && centerDrawableWidth >= 1 && centerDrawableHeight >= 1) {
            // The indicator stays centred whatever scrollOffset is; only the ticks move under it.
            int centerDrawableLeft = (int) (0.5F * (width - centerDrawableWidth));
            int centerDrawableTop = (int) (0.5F * (height - centerDrawableHeight));
            centerDrawable.setBounds(
                    centerDrawableLeft,
                    centerDrawableTop,
                    centerDrawableLeft + centerDrawableWidth,
                    centerDrawableTop + centerDrawableHeight
            );
            centerDrawable.draw(canvas);
        }
    }

    /**
     * Fades ticks within one tickStep of either padded edge from about 30% to full opacity: alpha
     * is 0.3 plus up to 0.7 in proportion to the distance from the edge, so with paddingStart 20
     * and tickStep 74, pos 57 gives (0.35 + 0.3) * 255 = 165, while positions further in return
     * 255.
     */
    public final int get1to0PointAlpha(int pos, int right) {
        final double minAlpha = 0.3;
        final double alphaRange = 0.7;
        final double alpha;
        if (pos <= paddingStart + tickStep) {
            alpha = Math.min(alphaRange, (pos - paddingStart) * alphaRange / (float) tickStep); //靠近左端时渐变透明
        } else if (pos < right - paddingStart - tickStep) {
            return 255;
        } else {
            alpha = Math.min(alphaRange, (right - paddingStart - pos) * alphaRange / (float) tickStep); //靠近右端时渐变透明
        }
        return (int) ((alpha + minAlpha) * 255.0);
    }

    /**
     * 获取当前刻度数（从 minVal 开始正向排列）
     */
    public final int getCurrentTick() {
        // Measures the scrolled distance from the minVal end (0 at maxOffset, 2 * maxOffset at
        // minOffset), counts tickCount + 1 ticks per whole tickStep and rounds the remainder to
        // the nearest minor pitch; with the figures above, 1233 gives 16 * 6 = 96 plus 49 / 12
        // rounded to 4, so tick 100.
        return ((-scrollOffset - minOffset) / tickStep) * (tickCount + 1)
                + (int) (((-scrollOffset - minOffset) % tickStep) / (float) (minorTickWidth + tickSpacing) + 0.5F);
    }

    /**
     * Inverse of getCurrentTick: tick 100 gives -(16 * 74 + 4 * 12) + 1233 = 1, and getCurrentTick
     * on offset 1 returns 100 again, which is how a release snaps to a tick.
     */
    public final int offsetForTick(int scaledValue) {
        return -(scaledValue / (tickCount + 1) * tickStep + (scaledValue % (tickCount + 1)) * (minorTickWidth + tickSpacing)) - minOffset;
    }

    public void setProgress(int progress, boolean apply) {
        // progress is a percentage of the range: min 0, max 100 and progress 30 give value 30 and
        // the offset of tick 60 at valueFactor 2. When apply is set, the callback receives the
        // integer value as both arguments.
        this.currentOffset = (int) ((maxVal - minVal) * progress * 0.01F);
        this.currentValue = minVal + this.currentOffset;
        this.scrollOffset = offsetForTick(currentOffset * valueFactor);
        // 触发回调
        if (apply && callback != null) {
            ((SeekBarValueListener) callback).onValueChanged(currentValue, currentValue);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When hidden, a drag in progress is turned into a cancel so it still snaps and saves;
        // otherwise the event is consumed and ignored.
        if (!isShown()) {
            if (dragging) {
                event.setAction(MotionEvent.ACTION_CANCEL);
            } else {
                return true;
            }
        }
        float x = event.getX();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
            startScroll = scrollOffset;
            // 检查是否可以拖动
            if (callback != null) {
                FaceRetouchActivity activity = ((SeekBarValueListener) callback).activity;
                SurfaceView surfaceView = activity.renderView;
                // A drag starts only while the activity has an adjust item selected and its render
                // view exists and is not pressed, so the wheel does not move while the preview is
                // being touched.
                dragging = activity.selectedAdjust != null && surfaceView != null && !surfaceView.isPressed();
            }
            setPressed(true);
        }
        // Events of a gesture refused at DOWN are still consumed, so nothing behind the wheel
        // receives them.
        if (!dragging) return true;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // 更新滚动偏移量
                this.scrollOffset = (int) MathUtils.clamp(startScroll + x - downX, minOffset, maxOffset);
                // Integer division of the tick count; at valueFactor 2, tick 101 gives offset 50.
                this.currentOffset = (int) (getCurrentTick() / (valueFactor + 0.0F));
                this.currentValue = minVal + currentOffset;
                // 触发回调，传入未吸附到刻度的精确值
                if (callback != null) {
                    int scrolled = -scrollOffset - minOffset;
                    double tickFraction = (double) (scrolled % tickStep) / (minorTickWidth + tickSpacing);
                    // Unsnapped value for a smooth preview: scrolled 1233 gives (96 + 49 / 12) / 2
                    // = 50.04 while the snapped value is 50.
                    double exactValue = ((tickCount + 1) * (scrolled / tickStep) + tickFraction) / valueFactor + minVal;
                    ((SeekBarValueListener) callback).onValueChanged(exactValue, currentValue);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 停下后自动“吸附”刻度
                this.scrollOffset = offsetForTick(getCurrentTick());
                savePreview();
                dragging = false;
                setPressed(false);
                invalidate();
                break;
            default:
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Divides the value by 100 (50 gives 0.5), stores it on the selected adjust item, logs an
     * event chosen by that item's id (ids 1 to 10; others log nothing), passes it to the retouch
     * helper, then applies the changes on the activity.
     */
    private void savePreview() {
        if (callback != null) {
            SeekBarValueListener listener = (SeekBarValueListener) callback;
            float value = (float) (currentValue / 100.0);
            RetouchAdjust adjust = listener.activity.selectedAdjust;
            if (adjust != null) {
                adjust.setVal(value);
                // 按美颜项记录使用事件
                long id = listener.activity.selectedAdjust.getId();
                if (id == 1L) {
                    EventLogger.logEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u78e8\u76ae", "1.0");
                } else if (id == 2L) {
                    EventLogger.logEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u795b\u75d8", "1.0");
                } else if (id == 3L) {
                    EventLogger.logEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u5300\u80a4", "1.0");
                } else if (id == 4L) {
                    EventLogger.logEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u80a4\u8d28", "1.0");
                } else if (id == 5L) {
                    EventLogger.logEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u773c\u888b", "1.0");
                } else if (id == 6L) {
                    EventLogger.logEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u6cd5\u4ee4\u7eb9", "1.0");
                } else if (id == 7L) {
                    EventLogger.logEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u767d\u7259", "1.0");
                } else if (id == 8L) {
                    EventLogger.logEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u4eae\u773c", "1.0");
                } else if (id == 9L) {
                    EventLogger.logEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u54d1\u5149", "1.0");
                } else if (id == 10L) {
                    EventLogger.logEvent("\u7f8e\u989c\u529f\u80fd\u7f16\u8f91\u9875_\u9ad8\u5149", "1.0");
                }
            }
            ValueSetter valueSetter = listener.activity.retouchHelper;
            if (valueSetter != null) {
                valueSetter.setValue(value);
            }
            listener.activity.applyRetouchChanges();
        }
    }

    public void setCallback(ValueChangeListener callback) {
        this.callback = callback;
    }

    /**
     * scrollOffset and currentValue are not recalculated here; setProgress recomputes them against
     * the new range.
     */
    public void setMaxVal(int maxVal) {
        this.maxVal = maxVal;
        updateOffsetRange();
    }

    public void setMinVal(int minVal) {
        this.minVal = minVal;
        updateOffsetRange();
    }

    /** The scroll range for minVal to maxVal, valueFactor ticks a value, centred on 0. */
    private void updateOffsetRange() {
        // Total ticks (max - min) * valueFactor, divided by tickCount + 1 ticks per tickStep, give
        // the ruler length in pixels, halved for each side: 100 values at factor 2 and tickStep 74
        // give (int)(74 * 200 / 6) = 2466, so ±1233.
        maxOffset = (int) ((int) (tickStep * ((maxVal - minVal) * valueFactor / (tickCount + 1.0F))) * 0.5F);
        minOffset = -maxOffset;
    }

    public interface ValueChangeListener {
        /**
         * value carries the unsnapped reading during a drag, progress the snapped integer value.
         */
        void onValueChanged(double value, int progress);
    }
}
