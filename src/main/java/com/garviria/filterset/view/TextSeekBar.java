/*
 * A RelativeLayout built in code with a check box, a seek bar, a text label and a thin divider.
 * With duplexing on, the seek bar runs from 0 to 200 and is shown as -100 to 100; with it off, it
 * runs from 0 to 100 and is shown as it is. The get/set progress methods convert between these
 * scales, and setTypeText writes the label from the current value. The listeners passed to the
 * setOn... methods are only stored in fields, while the child views keep the listeners attached in
 * the constructor.
 */
package com.garviria.filterset.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.texture.TextSeekBarCheckListener;
import app.texture.TextSeekBarChangeListener;
import app.util.ScreenUtils;

import java.util.Locale;

public class TextSeekBar extends RelativeLayout {
    public CheckBox checkBox;
    public TextView textView;
    public SeekBar seekBar;
    /**
     * The label prefix; it is empty until setTypeText is called.
     */
    public String typeText = "";
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public CompoundButton.OnCheckedChangeListener checkedListener;

    /**
     * When true, the seek bar's 0..200 is shown as -100..100.
     */
    public boolean duplexing;
    public View divider;

    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        seekBar = new SeekBar(getContext());
        textView = new TextView(getContext());
        checkBox = new CheckBox(getContext());
        divider = new View(getContext());
        divider.setBackgroundColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams checkParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams seekBarParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The divider is one pixel high.
        RelativeLayout.LayoutParams dividerParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        addView(checkBox,checkParam);
        checkBox.setChecked(false);
        // No layout rules are set, so every child starts at the top left: the 50dp left margin
        // moves the seek bar past the check box, and the top margins place the text at 17dp and
        // the divider at 40dp.
        seekBarParam.leftMargin = ScreenUtils.dpToPx(50);
        addView(seekBar,seekBarParam);
        textParam.topMargin = ScreenUtils.dpToPx(17);
        addView(textView,textParam);
        dividerParam.topMargin = ScreenUtils.dpToPx(40);
        addView(divider,dividerParam);
        // Sets max 200 and progress 100, so the first shown value is 0.
        setDuplexing(true);
        // The listeners are attached after setDuplexing, so the first setProgress does not reach
        // them.
        checkBox.setOnCheckedChangeListener(new TextSeekBarCheckListener(this));
        seekBar.setOnSeekBarChangeListener(new TextSeekBarChangeListener(this));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
        // This does not replace the listener attached to the check box in the constructor.
        this.checkedListener = listener;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener){
        this.seekBarListener = listener;
    }

    public boolean isCheckBoxChecked(){
        return checkBox.isChecked();
    }

    public void setTypeText(String type) {
        this.typeText = type;
        int progress = seekBar.getProgress();
        // For progress 150 with duplexing on, 50 is shown; "%4d" pads the number to four
        // characters, so "Gain" gives "Gain:  50".
        int showProgress = duplexing ? (progress - 100) : progress;
        textView.setText(String.format(Locale.US,"%s:%4d",type,showProgress));
    }

    // 返回Text : 0-100
    public int getProgress(){
        if(duplexing){
            // Integer division maps 0..200 to 0..100, so 151 gives 75 and the midpoint gives 50.
            return seekBar.getProgress() / 2;
        } else {
            return seekBar.getProgress();
        }
    }

    // 返回 -100~100
    public int getShowProgress(){
        int progress;
        progress = seekBar.getProgress();
        return duplexing ? progress - 100 : progress;
    }

    // 参数范围 0-100
    public void setProgress(int progress){
        if(duplexing) {
            // Doubles a 0..100 value in duplex mode: 30 becomes 60, which is shown as -40.
            seekBar.setProgress(progress * 2);
        } else {
            seekBar.setProgress(progress);
        }
    }

    // 参数范围 -100~100
    public void setShowProgress(int progress){
        // Shifts -100..100 up by 100: -40 becomes 60. SeekBar clamps values outside 0..max.
        progress = duplexing ? progress + 100 : progress;
        seekBar.setProgress(progress);
    }

    public void setChecked(boolean isChecked){
        checkBox.setChecked(isChecked);
    }

    public void setCheckBoxShow(boolean isShow){
        if (isShow){
            checkBox.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the check box's space in the layout.
            checkBox.setVisibility(View.INVISIBLE);
        }
    }

    public void setDuplexing(boolean duplexing) {
        this.duplexing = duplexing;
        // Resets the value to the midpoint (100 of 200) or to 0, dropping the old one. After
        // construction, this fires the seek bar's change listener when the value changes, but the
        // label text is not rewritten until setTypeText runs.
        if(duplexing){
            seekBar.setMax(100 * 2);
            seekBar.setProgress(50 * 2);
        } else {
            seekBar.setMax(100);
            seekBar.setProgress(0);
        }
    }
}
