/*
 * Shows a fixed set of fonts in rows that are created in code rather than inflated. Each row is a
 * TextView that shows a font's name in that font. names and typefaces are parallel arrays read by
 * the same position, and getItemCount follows names. A tap passes the matching Typeface to the
 * listener set through setOnFontPickerClickListener, which must be set before the first tap.
 */
package com.dravotor.withmusic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The fonts a text sticker can take, each shown by its name in that font. A tap hands the font to
 * the listener set through setOnFontPickerClickListener.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.Holder> {

    private Context context;
    private OnFontPickerClickListener onFontPickerClickListener;

    /**
     * The machine's own fonts: names and their typefaces, in the same order.
     */
    private String[] names = new String[]{
            "Sans", "Sans Bold", "Condensed", "Light", "Serif", "Serif Italic", "Mono", "Casual", "Cursive"
    };
    /**
     * Index i here goes with names[i]; both arrays hold 9 entries, so every position that
     * getItemCount allows is valid in both.
     */
    private Typeface[] typefaces = new Typeface[]{
            Typeface.create("sans-serif", Typeface.NORMAL),
            Typeface.DEFAULT_BOLD,
            Typeface.create("sans-serif-condensed", Typeface.NORMAL),
            Typeface.create("sans-serif-light", Typeface.NORMAL),
            Typeface.SERIF,
            Typeface.create(Typeface.SERIF, Typeface.ITALIC),
            Typeface.MONOSPACE,
            Typeface.create("casual", Typeface.NORMAL),
            Typeface.create("cursive", Typeface.NORMAL)
    };

    public FontAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // The width wraps the name and the height fills the row the RecyclerView gives it.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The 12 dp side padding is rounded to whole pixels; at density 2.5 it is 30 px.
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, 0, pad, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        // SP units make the text follow the user's font-size setting as well as the density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.fontName.setText(names[position]);
        holder.fontName.setTypeface(typefaces[position]);
        holder.fontName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typeface is looked up by the position bound in this call, and the listener
                // must already be set.
                onFontPickerClickListener.onFontPickerClickListener(typefaces[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public void setOnFontPickerClickListener(OnFontPickerClickListener onFontPickerClickListener) {
        this.onFontPickerClickListener = onFontPickerClickListener;
    }

    public interface OnFontPickerClickListener {
        void onFontPickerClickListener(Typeface typeface);
    }

    class Holder extends RecyclerView.ViewHolder {

        private TextView fontName;

        Holder(View itemView) {
            super(itemView);
            // The row view is itself the TextView, so it is used directly instead of being found
            // by id.
            fontName = (TextView) itemView;
        }
    }
}
