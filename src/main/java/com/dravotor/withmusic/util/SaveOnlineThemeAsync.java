/*
 * An AsyncTask whose steps pass the row's views between threads. onPreExecute swaps the download
 * icon for a ring reset to 0, and doInBackground streams the first link into a ".part" file beside
 * the target. Each published percentage reaches onProgressUpdate on the UI thread. onPostExecute
 * then shows the thumbnail and refreshes the adapter, or brings back the icon and shows a toast.
 */
package com.dravotor.withmusic.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dravotor.withmusic.CircleProgressBar;
import com.dravotor.withmusic.adapter.VideoMotionAdapter;
import com.dravotor.withmusic.model.ThemeLink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an online motion theme (the link given to execute) into its local file, showing the
 * progress on the row's ring. The file appears under its final name only when complete, since the
 * adapter takes an existing file as a downloaded theme.
 */
public class SaveOnlineThemeAsync extends AsyncTask<String, Integer, Boolean> {
    /**
     * Views of the row that started the download, held for the task's whole life and changed only
     * in the UI-thread callbacks.
     */
    private Context context;
    private ThemeLink theme;
    private File videoPath;
    private ImageView downloadIcon;
    private CircleProgressBar progressBar;
    private ImageView thumbnail;
    private VideoMotionAdapter adapter;

    public SaveOnlineThemeAsync(Context context, ThemeLink theme, File videoPath, ImageView downloadIcon,
                                CircleProgressBar progressBar, ImageView thumbnail, VideoMotionAdapter adapter) {
        this.context = context;
        this.theme = theme;
        this.videoPath = videoPath;
        this.downloadIcon = downloadIcon;
        this.progressBar = progressBar;
        this.thumbnail = thumbnail;
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        downloadIcon.setVisibility(View.GONE);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground(String... links) {
        // The partial download lives beside the target under the same name plus ".part".
        File partFile = new File(videoPath.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(links[0]).openConnection();
            // Any response other than 200 counts as a failure. The finally block below still runs
            // after this return.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // -1 when the server does not say; the ring then stays at 0 until the end.
            long total = connection.getContentLengthLong();
            // try-with-resources closes both streams before the rename, so the file is complete
            // when it gets its final name.
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(partFile)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // The math is done in long with the multiply first. For example, 4,096,000
                        // of 8,192,000 bytes gives 409,600,000 / 8,192,000 = 50.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            // renameTo returns false when the move fails, which is reported as a failed download.
            return partFile.renameTo(videoPath);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // After a successful rename the part file no longer exists, so this deletes only
            // leftovers from a failed or interrupted download.
            partFile.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Each publishProgress call sends one value, the latest percentage.
        progressBar.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        progressBar.setVisibility(View.GONE);
        if (downloaded) {
            thumbnail.setVisibility(View.VISIBLE);
            Glide.with(context).load(videoPath).into(thumbnail);
            // Rebinding the rows lets the adapter see the new file and treat the theme as
            // downloaded.
            adapter.notifyDataSetChanged();
        } else {
            downloadIcon.setVisibility(View.VISIBLE);
            // The toast names the theme that failed.
            Toast.makeText(context, "Download failed: " + theme.getThemeName(), Toast.LENGTH_SHORT).show();
        }
    }
}
