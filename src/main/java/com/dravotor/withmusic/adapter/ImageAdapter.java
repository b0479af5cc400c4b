/*
 * Shows the photos of one album in rows inflated from item_image. On each bind the photo's Uri
 * string is parsed once, Glide loads that Uri into the thumbnail, and a tap on the thumbnail
 * passes the same Uri to the OnImageSelect callback from the constructor. The count and contents
 * come from the list handed in.
 */
package com.dravotor.withmusic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravotor.withmusic.R;
import com.dravotor.withmusic.model.PhonePhoto;

import java.util.ArrayList;

/**
 * Shows the photos of one album in a grid. A tap hands the photo's Uri to the listener.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {

    private Context context;
    private ArrayList<PhonePhoto> phonePhotos;
    private OnImageSelect onImageSelect;
    private LayoutInflater inflater;

    public ImageAdapter(Context context, ArrayList<PhonePhoto> phonePhotos, OnImageSelect onImageSelect) {
        this.context = context;
        this.phonePhotos = phonePhotos;
        this.onImageSelect = onImageSelect;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new Holder(inflater.inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int pos) {
        // The same parsed Uri is used both for loading and for the click, so the listener reports
        // exactly what is shown.
        final Uri uri = Uri.parse(phonePhotos.get(pos).getPhotoUri());
        Glide.with(context).load(uri).into(holder.ivThumb);
        // Only the thumbnail listens for taps, not the whole row.
        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageSelect.imageSelect(uri);
            }
        });
    }

    @Override
    public int getItemCount() {
        return phonePhotos.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private ImageView ivThumb;

        Holder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.image_thumb);
        }
    }

    public interface OnImageSelect {
        void imageSelect(Uri path);
    }
}
