/*
 * Shows downloadable motion themes, one row per ThemeLink, and tracks each theme's local copy as
 * an mp4 named after the theme under the app's files directory. Binding decides each row's state
 * from whether that file exists: if it does, the row shows a thumbnail and can be selected; if
 * not, it shows a download icon that starts SaveOnlineThemeAsync. The download task is handed the
 * row's icon, progress and thumbnail views plus this adapter. The item click reports the file
 * path, position and theme to the listener set through setOnSelectMotionClick, but only once the
 * file is on disk.
 */
package com.dravotor.withmusic.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravotor.withmusic.CircleProgressBar;
import com.dravotor.withmusic.R;
import com.dravotor.withmusic.model.ThemeLink;
import com.dravotor.withmusic.util.AppUtils;
import com.dravotor.withmusic.util.ConstantString;
import com.dravotor.withmusic.util.SaveOnlineThemeAsync;

import java.io.File;
import java.util.ArrayList;

public class VideoMotionAdapter extends RecyclerView.Adapter<VideoMotionAdapter.ItemHolder> {

  private OnSelectMotionClick onSelectMotionClick;
  private Context context;
  private ArrayList<ThemeLink> themeList;

  public VideoMotionAdapter(Context context, ArrayList<ThemeLink> themeList) {
    this.context = context;
    this.themeList = themeList;
  }

  @Override
  public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.motion_cell_item, parent, false);
    return new ItemHolder(itemView);
  }

  @Override
  public void onBindViewHolder(ItemHolder holder, int position) {

    final ThemeLink theme = themeList.get(position);

    String homeSavePath = context.getFilesDir().getAbsolutePath();
    // Every bind rebuilds this path and creates the tempvid folder if it is missing, so the folder
    // check runs once per bound row.
    File themeFolder = new File(homeSavePath + "/" + ConstantString.MainFolderName + "/tempvid/");

    if (!themeFolder.exists()) {
      themeFolder.mkdir();
    }

    // The theme name alone picks the file, e.g. a theme named Rain maps to .../tempvid/Rain.mp4,
    // and two themes with the same name share one file.
    final File videoPath = new File(themeFolder.getAbsolutePath() + "/" + theme.getThemeName() + ".mp4");

    holder.themeNameText.setText(theme.getThemeName());

    // A saved file switches the row to its thumbnail and hides the download icon, so no download
    // handler is needed in this branch.
    if (videoPath.exists()) {
      holder.ivtheme.setVisibility(View.VISIBLE);
      Glide.with(context)
          .load(videoPath)
          .into(holder.ivtheme);
      holder.downloadIconTheme.setVisibility(View.GONE);
    } else {
      holder.ivtheme.setVisibility(View.GONE);
      holder.downloadIconTheme.setVisibility(View.VISIBLE);

      holder.downloadIconTheme.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Existence is checked again at tap time because a download started earlier for this
          // theme may have finished after the row was bound.
          if (videoPath.exists()) {
            Toast.makeText(context, "File Already Downloaded", Toast.LENGTH_SHORT).show();
          } else if (AppUtils.isInternetAvailable(context)) {

            // Running on the thread pool lets several themes download at once instead of queueing
            // on AsyncTask's default serial executor; the theme link is the task's only argument.
            new SaveOnlineThemeAsync(context, theme ,videoPath, holder.downloadIconTheme, holder.downloadingProgressTheme, holder.ivtheme,
                VideoMotionAdapter.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, theme.getThemeLink());
          } else {
            Toast.makeText(context, "Check internet connection", Toast.LENGTH_SHORT).show();
          }
        }
      });
    }

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Rows whose video is not saved yet ignore taps, so the listener is only called with a
        // path that existed at the moment of the tap.
        if (videoPath.exists()){
          onSelectMotionClick.onSelectMotionClick(videoPath.getPath(), position, theme);
        }
        System.out.println("THEME LINK== "+ theme.getThemeName());
      }
    });
  }

  @Override
  public int getItemCount() {
    return themeList.size();
  }

  public void setOnSelectMotionClick(OnSelectMotionClick onSelectMotionClick) {
    this.onSelectMotionClick = onSelectMotionClick;
  }

  public interface OnSelectMotionClick {
    void onSelectMotionClick(String videoPath, int position, ThemeLink theme);
  }

  public class ItemHolder extends RecyclerView.ViewHolder {

    private ImageView ivtheme,downloadIconTheme;
    private CircleProgressBar downloadingProgressTheme;
    private TextView themeNameText;

    public ItemHolder(View itemView) {
      super(itemView);
      ivtheme = itemView.findViewById(R.id.ivtheme);
      downloadIconTheme = itemView.findViewById(R.id.download_icon_theme);
      downloadingProgressTheme = itemView.findViewById(R.id.downloading_progress_theme);
      themeNameText = itemView.findViewById(R.id.theme_name_text);
    }
  }
}
