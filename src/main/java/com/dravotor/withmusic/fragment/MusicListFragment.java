/*
 * Shows one tab's tracks in a RecyclerView and lets the user preview or pick one. onCreateView
 * fills tracks from the subclass's loadTracks and builds the adapter, and each bound row sends its
 * play icon to playPause and its Use label to choose. playPause and choose share mPlayer and
 * playingPos: playPause records which row is loaded, and choose resets the player and clears that
 * row before copying the file. choose needs an attached activity, since it sets that activity's
 * result and finishes it.
 */
package com.dravotor.withmusic.fragment;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravotor.withmusic.R;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.model.MusicData;
import com.dravotor.withmusic.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The track list both music tabs share. The play icon plays or pauses a track with the player
 * handed in; Use copies the track to temp.mp3, the file the editor and the export read, stores it
 * as the music and ends the activity with RESULT_OK.
 */
abstract class MusicListFragment extends Fragment {
    /**
     * Package-private so subclasses can pass it in; the same player serves every row and is
     * released with the fragment.
     */
    MediaPlayer mPlayer;
    private ArrayList<MusicData> tracks = new ArrayList<>();
    /**
     * Row whose track is loaded in mPlayer, or -1 for none; the pause icon needs both this row and
     * mPlayer.isPlaying().
     */
    private int playingPos = -1;
    private MusicAdapter adapter;

    MusicListFragment(MediaPlayer player) {
        this.mPlayer = player;
    }

    /**
     * The tracks of this tab's source, with track_data their file path.
     */
    abstract ArrayList<MusicData> loadTracks();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_list, container, false);
        RecyclerView rvMusic = view.findViewById(R.id.rvMusic);
        rvMusic.setLayoutManager(new LinearLayoutManager(getContext()));
        // Reloaded each time the view is created, so the adapter built next always counts the
        // current list.
        tracks = loadTracks();
        adapter = new MusicAdapter();
        rvMusic.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroy() {
        // Each tab gets a player of its own, so it is released with the tab.
        mPlayer.release();
        super.onDestroy();
    }

    private void playPause(int pos) {
        try {
            // Tapping the loaded row again only toggles pause and resume and keeps the position.
            if (pos == playingPos) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
            } else {
                // For any other row, reset puts the player back to idle, which setDataSource
                // needs. prepare runs synchronously, so start can follow at once. For example,
                // with row 2 playing, a tap on row 5 resets, loads and starts row 5 and sets
                // playingPos to 5.
                mPlayer.reset();
                mPlayer.setDataSource(tracks.get(pos).track_data);
                mPlayer.prepare();
                mPlayer.start();
                // Set only after the new source has started, so an IOException leaves the earlier
                // value in place.
                playingPos = pos;
            }
        } catch (IOException e) {
            Toast.makeText(getContext(), "Can not play this song", Toast.LENGTH_SHORT).show();
        }
        // Rebinds every row so the old row's icon returns to play and the new one shows pause.
        adapter.notifyDataSetChanged();
    }

    private void choose(MusicData track) {
        try {
            // Stops any preview and forgets the loaded row, so no icon shows pause if the list
            // redraws.
            mPlayer.reset();
            playingPos = -1;
            FileUtil.TEMP_DIRECTORY_AUDIO.mkdirs();
            // Always the same name in TEMP_DIRECTORY_AUDIO, so each choice overwrites the copy
            // from the last one.
            File tempFile = new File(FileUtil.TEMP_DIRECTORY_AUDIO, "temp.mp3");
            InputStream in = new FileInputStream(track.track_data);
            FileOutputStream out = new FileOutputStream(tempFile);
            // Copies in 4 KiB chunks; read returns -1 at end of file, and each write covers only
            // the bytes actually read.
            byte[] buff = new byte[4 * 1024];
            int read;
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
            in.close();
            out.close();

            // The length is read from the copy, so files outside the music library get one too.
            mPlayer.setDataSource(tempFile.getAbsolutePath());
            mPlayer.prepare();
            MusicData musicData = new MusicData();
            musicData.track_data = tempFile.getAbsolutePath();
            musicData.track_Title = track.track_Title;
            musicData.track_duration = mPlayer.getDuration();
            // Reset again once the length is known, so the player holds no file after the choice.
            mPlayer.reset();
            // The stored MusicData points at the copy rather than the source file, but keeps the
            // source's title.
            MyApplication.getInstance().setMusicData(musicData);

            // Reports the choice to the calling activity; getActivity() must not be null at this
            // point.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } catch (IOException e) {
            Toast.makeText(getContext(), "Can not use this song", Toast.LENGTH_SHORT).show();
        }
    }

    class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false));
        }

        @Override
        public int getItemCount() {
            return tracks.size();
        }

        @Override
        public void onBindViewHolder(Holder holder, int pos) {
            MusicData track = tracks.get(pos);
            holder.tvTitle.setText(track.track_Title);
            // A duration of 0 or less, as left by the storage scan that never sets one, shows an
            // empty label.
            holder.tvDuration.setText(track.track_duration > 0 ? FileUtil.getDuration(track.track_duration) : "");
            // Pause shows only on the loaded row while it is playing; a paused loaded row shows
            // play again.
            holder.ivPlay.setImageResource(pos == playingPos && mPlayer.isPlaying() ? R.drawable.music_pause : R.drawable.music_play);
            holder.ivPlay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The position is read when the click happens rather than taken from the bound
                    // pos, so it follows the row's current place.
                    playPause(holder.getAdapterPosition());
                }
            });
            holder.tvUse.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The track is captured when the row is bound; rebinding the holder replaces
                    // both listeners.
                    choose(track);
                }
            });
        }

        class Holder extends RecyclerView.ViewHolder {
            private ImageView ivPlay;
            private TextView tvTitle;
            private TextView tvDuration;
            private TextView tvUse;

            Holder(View itemView) {
                super(itemView);
                ivPlay = itemView.findViewById(R.id.ivMusicPlay);
                tvTitle = itemView.findViewById(R.id.tvMusicTitle);
                tvDuration = itemView.findViewById(R.id.tvMusicDuration);
                tvUse = itemView.findViewById(R.id.tvMusicUse);
            }
        }
    }
}
