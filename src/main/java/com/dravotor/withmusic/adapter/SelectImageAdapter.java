/*
 * Shows the shared list of picked photos from MyApplication in rows inflated from
 * item_selected_image. Both the count and each bind read that list afresh, so whatever changes it
 * must notify the adapter. Each row's remove control passes its position to the context, which is
 * cast to OnRemoveImage and does the actual removal.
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
import com.dravotor.withmusic.application.MyApplication;

/**
 * The strip of picked photos, read from MyApplication. Its remove control asks the context, which
 * implements OnRemoveImage, to remove that position.
 */
public class SelectImageAdapter extends RecyclerView.Adapter<SelectImageAdapter.Holder> {

    private Context context;
    private MyApplication application;
    private LayoutInflater inflater;

    public SelectImageAdapter(Context context) {
        this.context = context;
        // The shared instance is fetched once here, and its list is read again on every call.
        application = MyApplication.getInstance();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_selected_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int pos) {
        // imagePath is the picked image's path, as Glide loads it.
        Glide.with(context).load(application.getSelectedImages().get(pos).imagePath).into(holder.ivThumb);
        holder.tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Precondition: the context implements OnRemoveImage.
                ((OnRemoveImage) context).onRemove(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so a removal made elsewhere shows only after a notify
        // call.
        return application.getSelectedImages().size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private ImageView ivThumb;
        private TextView tvRemove;

        Holder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.selected_thumb);
            tvRemove = itemView.findViewById(R.id.selected_remove);
        }
    }

    public interface OnRemoveImage {
        void onRemove(int position);
    }
}
