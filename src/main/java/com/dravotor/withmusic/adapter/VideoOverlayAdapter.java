/*
 * Lists sixteen overlay drawables in a RecyclerView, using the same items_video_frame row layout
 * as the frame picker and loading each image with Glide into ivThumb. Each tap passes the drawable
 * id at that position and the position itself to the listener set with setOnSelectEffectClick, so
 * tapping the first row reports no_frame with position 0.
 */
package com.dravotor.withmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravotor.withmusic.R;

public class VideoOverlayAdapter extends RecyclerView.Adapter<VideoOverlayAdapter.ItemHolder> {
    private Context context;
    private OnSelectEffectClick onSelectEffectClick;

    public VideoOverlayAdapter(Context context) {
        this.context = context;
    }

    /**
     * The order here sets both the row order and the id reported on tap, and getItemCount follows
     * the array length.
     */
    int[] myEffectList = new int[]{
            R.drawable.no_frame,
            R.drawable.ol1,
            R.drawable.ol2,
            R.drawable.ol3,
            R.drawable.ol4,
            R.drawable.ol5,
            R.drawable.ol6,
            R.drawable.ol7,
            R.drawable.ol8,
            R.drawable.ol9,
            R.drawable.ol10,
            R.drawable.ol11,
            R.drawable.ol12,
            R.drawable.ol13,
            R.drawable.ol14,
            R.drawable.ol15
    };

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_video_frame, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder viewHolder, final int position) {

        // Glide is bound to the constructor's context, so loads follow that context's lifecycle.
        Glide.with(context).load(myEffectList[position]).into(viewHolder.ivThumb);
        viewHolder.ivThumb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The handler reads the listener field when tapped, not at bind time, so
                // setOnSelectEffectClick may be called after rows are bound but must come before
                // the first tap.
                VideoOverlayAdapter.this.onSelectEffectClick.onSelectEffectClick(VideoOverlayAdapter.this.myEffectList[position], position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return myEffectList.length;
    }

    public void setOnSelectEffectClick(OnSelectEffectClick onSelectEffectClick) {
        this.onSelectEffectClick = onSelectEffectClick;
    }

    public interface OnSelectEffectClick {
        void onSelectEffectClick(int effect, int position);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView ivThumb;

        public ItemHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.ivThumb);
        }
    }
}
