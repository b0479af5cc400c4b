// Stand-in for com.divyanshu.colorseekbar.ColorSeekBar (not served here): a horizontal colour strip,
// black, the hues from red round to red, then white; a touch reports the colour under it.
package com.divyanshu.colorseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED, Color.WHITE};

    private Bitmap strip;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        // Only View reads attrs here: the library's own attributes, such as its colour seeds, are
        // ignored, and onDraw paints just the strip, without the library's thumb.
        super(context, attrs);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            strip = null;
            return;
        }
        strip = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0.5f, 0, w - 0.5f, 0, COLORS, null, Shader.TileMode.CLAMP));
        new Canvas(strip).drawRect(0, 0, w, h, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strip != null) {
            canvas.drawBitmap(strip, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (strip == null) {
            return false;
        }
        int x = Math.max(0, Math.min(strip.getWidth() - 1, (int) event.getX()));
        if (listener != null) {
            listener.onColorChangeListener(strip.getPixel(x, strip.getHeight() / 2));
        }
        return true;
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int color);
    }
}
