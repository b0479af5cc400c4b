package com.dravotor.withmusic.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

/**
 * A seek bar with one step per interval and the interval's label under each step.
 */
public class SeekbarWithIntervals extends LinearLayout {

    private SeekBar seekBar;
    private FrameLayout labelLayout;

    public SeekbarWithIntervals(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        labelLayout = new FrameLayout(context);
        addView(labelLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * One step per entry: the bar's max becomes size - 1 and each entry is shown under its step.
     */
    public void setIntervals(List<String> intervals) {
        labelLayout.removeAllViews();
        for (String interval : intervals) {
            TextView label = new TextView(getContext());
            label.setText(interval);
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            labelLayout.addView(label, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        seekBar.setMax(intervals.size() - 1);
    }

    public SeekBar getSeekbar() {
        return seekBar;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Centres each label under its step of the track, which runs between the bar's paddings.
        int count = labelLayout.getChildCount();
        int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        for (int i = 0; i < count; i++) {
            TextView label = (TextView) labelLayout.getChildAt(i);
            float step = count > 1 ? track * i / (float) (count - 1) : 0;
            label.setTranslationX(seekBar.getPaddingLeft() + step - label.getWidth() / 2f);
        }
    }
}
