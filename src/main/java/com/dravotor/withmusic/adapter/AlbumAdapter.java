/*
 * Binds a list of PhoneAlbum objects to rows inflated from item_album. Each bind loads the cover
 * with Glide, sets the name and attaches a fresh click listener. A click passes that album's photo
 * list to the AlbumImage callback given to the constructor. The adapter holds the caller's list,
 * so its size and order follow that list.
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
import com.dravotor.withmusic.model.PhoneAlbum;
import com.dravotor.withmusic.model.PhonePhoto;

import java.util.ArrayList;

/**
 * Lists the device albums with their cover and name. A tap hands the album's photos to the
 * listener.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {

    private Context context;
    private ArrayList<PhoneAlbum> phoneAlbums;
    private AlbumImage albumImage;
    private LayoutInflater inflater;

    public AlbumAdapter(Context context, ArrayList<PhoneAlbum> phoneAlbums, AlbumImage albumImage) {
        this.context = context;
        // The caller's list is kept, so albums it adds later show after notifyDataSetChanged.
        this.phoneAlbums = phoneAlbums;
        this.albumImage = albumImage;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new Holder(inflater.inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int pos) {
        // The album is read again on every bind, since holders are reused for other positions.
        final PhoneAlbum album = phoneAlbums.get(pos);
        Glide.with(context).load(album.getCoverUri()).into(holder.ivCover);
        holder.tvName.setText(album.getName());
        // The listener is replaced on every bind, so a reused row reports its current album and
        // not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumImage.albumImage(album.getAlbumPhotos());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count always matches the held list, so after the caller changes that list it has to
        // notify the adapter.
        return phoneAlbums.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private ImageView ivCover;
        private TextView tvName;

        Holder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.album_cover);
            tvName = itemView.findViewById(R.id.album_name);
        }
    }

    public interface AlbumImage {
        void albumImage(ArrayList<PhonePhoto> photoArrayList);
    }
}
