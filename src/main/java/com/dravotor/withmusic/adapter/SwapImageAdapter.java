/*
 * Shows the shared list of picked photos from MyApplication in rows inflated from item_swap_image.
 * Each bind and the count read that list directly, with no copy. swap reorders that same list and
 * then tells the RecyclerView about the move, so every screen that reads getSelectedImages sees
 * the new order.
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
import com.dravotor.withmusic.application.MyApplication;

import java.util.Collections;

/**
 * Shows the picked photos from MyApplication in their order. swap changes that order in the
 * shared list and on screen.
 */
public class SwapImageAdapter extends RecyclerView.Adapter<SwapImageAdapter.Holder> {

    private Context context;
    private MyApplication application;
    private LayoutInflater inflater;

    public SwapImageAdapter(Context context) {
        this.context = context;
        application = MyApplication.getInstance();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_swap_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int pos) {
        Glide.with(context).load(application.getSelectedImages().get(pos).imagePath).into(holder.ivThumb);
    }

    @Override
    public int getItemCount() {
        return application.getSelectedImages().size();
    }

    public void swap(int from, int to) {
        // This exchanges the two entries in the shared list itself; for example, from 1 and to 2
        // swap the second and third photos.
        Collections.swap(application.getSelectedImages(), from, to);
        // The change is reported after the list has been updated, so any rebind reads the new
        // order.
        notifyItemMoved(from, to);
    }

    class Holder extends RecyclerView.ViewHolder {

        private ImageView ivThumb;

        Holder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.swap_thumb);
        }
    }
}
