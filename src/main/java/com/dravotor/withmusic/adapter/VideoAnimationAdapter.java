/*
 * Binds a list of THEMES to rows inflated from item_animation. Each bind loads the theme's preview
 * drawable with Glide and sets its name. A tap passes both the theme and the bound position to the
 * OnSelectAnimationClick listener. The listener is set separately through
 * setOnSelectAnimationClick, not through the constructor.
 */
package com.dravotor.withmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravotor.withmusic.R;
import com.dravotor.withmusic.themes.THEMES;

import java.util.ArrayList;

/**
 * Shows the slideshow themes with their preview picture and name. A tap reports the theme and its
 * index to the listener set through setOnSelectAnimationClick.
 */
public class VideoAnimationAdapter extends RecyclerView.Adapter<VideoAnimationAdapter.Holder> {

    private Context context;
    private ArrayList<THEMES> themes;
    private OnSelectAnimationClick onSelectAnimationClick;

    public VideoAnimationAdapter(Context context, ArrayList<THEMES> themes) {
        this.context = context;
        // The caller's list is kept, so the count and contents follow it.
        this.themes = themes;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the parent for its layout params but not attached, since
        // RecyclerView does that itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_animation, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // The theme is fixed when the row is bound, so the click reports the theme on screen
        // together with its position.
        final THEMES theme = themes.get(position);
        // getThemeDrawable supplies the preview that Glide loads into the row.
        Glide.with(context).load(theme.getThemeDrawable()).into(holder.ivAnimation);
        holder.tvAnimationName.setText(theme.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Precondition: setOnSelectAnimationClick has been called before the first tap.
                onSelectAnimationClick.onSelectAnimationClick(theme, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private ImageView ivAnimation;
        private TextView tvAnimationName;

        Holder(View itemView) {
            super(itemView);
            ivAnimation = itemView.findViewById(R.id.ivAnimation);
            tvAnimationName = itemView.findViewById(R.id.tvAnimationName);
        }
    }

    public void setOnSelectAnimationClick(OnSelectAnimationClick onSelectAnimationClick) {
        // This can be set or replaced at any time; taps read the current value when they happen.
        this.onSelectAnimationClick = onSelectAnimationClick;
    }

    public interface OnSelectAnimationClick {
        void onSelectAnimationClick(THEMES theme, int position);
    }
}
