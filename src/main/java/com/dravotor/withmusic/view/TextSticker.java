package com.dravotor.withmusic.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravotor.withmusic.R;

/**
 * A text box laid over the preview: the user types into textViewArt and drags the box to move it.
 * A new sticker shows its border, ready for typing; a tap shows the border and the edit button,
 * and disableAll hides both.
 */
public class TextSticker extends FrameLayout {

    public EditText textViewArt;
    public ImageView mButtonEdit;
    private Drawable textBackground;
    private GradientDrawable border;
    private int textColor = Color.WHITE;
    private float lastX, lastY;
    private boolean moved;
    private final int touchSlop;

    public TextSticker(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int pad = dp(12);

        textViewArt = new EditText(context);
        textViewArt.setHint(R.string.editor_type_here);
        textViewArt.setHintTextColor(Color.LTGRAY);
        textViewArt.setTextColor(textColor);
        textViewArt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        textViewArt.setGravity(Gravity.CENTER);
        textViewArt.setBackground(null);
        textViewArt.setPadding(dp(8), dp(4), dp(8), dp(4));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.setMargins(pad, pad, pad, pad);
        addView(textViewArt, textParams);

        mButtonEdit = new ImageView(context);
        mButtonEdit.setImageResource(android.R.drawable.ic_menu_edit);
        mButtonEdit.setBackgroundColor(getResources().getColor(R.color.editor_sticker_border));
        // In the sticker's top-right corner, over the text's margin.
        LayoutParams editParams = new LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.RIGHT);
        addView(mButtonEdit, editParams);

        border = new GradientDrawable();
        border.setStroke(dp(1), getResources().getColor(R.color.editor_sticker_border), dp(4), dp(3));

        // Centred in the editor's layer, a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);

        // A new sticker is ready for typing. Its edit button shows with a tap, once the editor's
        // click listener has given the button its own.
        showControls();
        mButtonEdit.setVisibility(GONE);
    }

    public void setColorText(int color) {
        textColor = color;
        textViewArt.setTextColor(color);
    }

    public void setFont(Typeface typeface) {
        textViewArt.setTypeface(typeface);
    }

    /**
     * Sets the alpha of the text colour: 0 is clear, 1 opaque.
     */
    public void adjustOpacity(float opacity) {
        int alpha = Math.round(Math.min(opacity, 1f) * 255);
        textViewArt.setTextColor(Color.argb(alpha, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
    }

    /**
     * The drawable behind the text.
     */
    public void setTextBackground(Drawable drawable) {
        textBackground = drawable;
        textViewArt.setBackground(drawable);
    }

    public Drawable getTextBackground() {
        return textBackground;
    }

    /**
     * Hides the border and the edit button and ends typing, so the sticker shows its text only.
     */
    public void disableAll() {
        setBackground(null);
        mButtonEdit.setVisibility(GONE);
        textViewArt.clearFocus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getBackground() != null) {
            textViewArt.requestFocus();
        }
    }

    private void showControls() {
        setBackground(border);
        mButtonEdit.setVisibility(VISIBLE);
        textViewArt.requestFocus();
    }

    /**
     * The click listener runs first (the editor clears every sticker there); then this one shows
     * its controls again, unless the listener removed it.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (getParent() != null) {
            showControls();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(textViewArt, InputMethodManager.SHOW_IMPLICIT);
        }
        return handled;
    }

    /**
     * A drag moves the sticker; a tap that does not move is a click. The text still gets the tap,
     * for the cursor.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                if (!moved && Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                    break;
                }
                if (!moved) {
                    // The children lose this gesture once it is a drag.
                    moved = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                setTranslationX(getTranslationX() + dx);
                setTranslationY(getTranslationY() + dy);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    return true;
                }
                performClick();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
