/*
 * Lists the sixteen frame drawables in a RecyclerView, loading each with Glide into the ivThumb
 * image of an items_video_frame row. The holder only looks up the image view, and binding sets
 * both the image and a click handler. The callback receives the drawable id at the tapped index
 * together with that index, so tapping the first row reports no_frame with index 0.
 */
package com.dravotor.withmusic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravotor.withmusic.R;
import com.dravotor.withmusic.activity.VideoCreateActivity;
import com.dravotor.withmusic.application.MyApplication;

/**
 * Shows a fixed list of frame drawables. A tap reports the drawable id and its index to the
 * listener set through setOnSelectFrameClick.
 */
public class VideoFrameAdapter extends RecyclerView.Adapter<VideoFrameAdapter.Holder> {

  private VideoCreateActivity activity;
  private MyApplication application;
  private LayoutInflater inflater;
  private OnSelectFrameClick onSelectFrameClick;
  /**
   * The order here fixes both the row order and the index passed back, and getItemCount returns
   * the array length, so adding an entry adds a row.
   */
  private int[] drawable = new int[]{
      R.drawable.no_frame,
      R.drawable.f1,
      R.drawable.f2,
      R.drawable.f3,
      R.drawable.f4,
      R.drawable.f5,
      R.drawable.f6,
      R.drawable.f7,
      R.drawable.f8,
      R.drawable.f9,
      R.drawable.f10,
      R.drawable.f11,
      R.drawable.f12,
      R.drawable.f13,
      R.drawable.f14,
      R.drawable.f15
  };

  private int lastPos = 0;

  public VideoFrameAdapter(VideoCreateActivity activity) {
    this.activity = activity;
    // Glide is bound to the application context rather than the activity, so image loads here
    // follow the application's lifecycle, not the activity's.
    application=MyApplication.getInstance();
    inflater = LayoutInflater.from(activity);
  }

  public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new Holder(inflater.inflate(R.layout.items_video_frame, parent, false));
  }

  @Override
  public int getItemCount() {
    return  drawable.length;
  }

  public void onBindViewHolder(final Holder holder, int pos) {
    // The click handler captures pos at bind time, and rebinding a recycled holder replaces the
    // handler with one for its new position.
    Glide.with(application).load(drawable[pos]).into(holder.ivThumb);

    holder.ivThumb.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Precondition: setOnSelectFrameClick has been called before the first tap.
        onSelectFrameClick.onSelectFrameClick(drawable[pos], pos);
      }
    });
  }

  class Holder extends RecyclerView.ViewHolder {

    private ImageView ivThumb;

    Holder(View itemView) {
      super(itemView);
      ivThumb = itemView.findViewById(R.id.ivThumb);
    }
  }


  public void setOnSelectFrameClick(OnSelectFrameClick onSelectFrameClick) {
    this.onSelectFrameClick = onSelectFrameClick;
  }

  public interface OnSelectFrameClick {
    void onSelectFrameClick(int frame, int pos);
  }
}
