/*
 * Shows the application's selected images in a three-column grid where they can be dragged to new
 * places, then carries them on to video creation. A drag swaps the two adapter positions, lowers
 * application.min_pos to the smallest position touched and sets MyApplication.isBreak. A result
 * from a filter screen replaces the image at a given position. Next returns RESULT_OK when the
 * screen was opened from preview; otherwise it copies the bundled theme videos into internal
 * storage on a background task and then opens VideoCreateActivity. isEditModeEnable stays true
 * from onCreate until done runs.
 */
package com.dravotor.withmusic.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.dravotor.withmusic.R;
import com.dravotor.withmusic.adapter.SwapImageAdapter;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.model.ImageData;
import com.dravotor.withmusic.util.AppUtils;
import com.dravotor.withmusic.util.ConstantString;
import com.dravotor.withmusic.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;

public class SwapImageActivity extends AppCompatActivity {
    private MyApplication application;
    private Bitmap originalBitmap;
    private int totalImages;
    private SwapImageAdapter swapImageAdapter;
    private RecyclerView rvSelectedImages;
    private ImageView next_btn;
    private File[] fileList;
    /**
     * Set from the extra_from_preview extra. It decides whether Next and back return to the caller
     * or go on to video creation.
     */
    public boolean isFromPreview = false;
    private ProgressDialog progressDialog;
    /**
     * Shown while the theme videos are being copied.
     */
    private ProgressBar swap_imageProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swap_image_layout);


        // A shimmer placeholder runs until the banner loads. If the banner fails, its space is
        // hidden and a quiz banner that opens AppUtils.gameQuiz is shown instead.
        final LinearLayout linearLayout = findViewById(R.id.smart_banner_container);
        final ShimmerFrameLayout container = findViewById(R.id.shimmer_smart_container);
        container.setVisibility(View.VISIBLE);
        container.startShimmer();
        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        linearLayout.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.stopShimmer();
                container.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                linearLayout.setVisibility(View.GONE);
                container.stopShimmer();
                container.setVisibility(View.GONE);
                findViewById(R.id.smart_quiz_banner).setVisibility(View.VISIBLE);
                ImageView quizBanner = findViewById(R.id.quizbanner);
                quizBanner.setImageResource(R.drawable.quiz_banner2);
                quizBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.gameQuiz(SwapImageActivity.this, AppUtils.QUIZ_ZONE);
                    }
                });
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad size is set before loadAd, which the AdView needs in order to load.
        adView.setAdSize(AppUtils.getAdSize(this));
        adView.loadAd(adRequest);

        isFromPreview = getIntent().hasExtra("extra_from_preview");
        application = MyApplication.getInstance();
        application.isEditModeEnable = true;
        bindViews();
        init();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every cell on return, so changes made to the images while another screen was on
        // top show in the grid.
        if (swapImageAdapter != null) {
            swapImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void bindViews() {
        RelativeLayout rlTopView = findViewById(R.id.toolbar);
        Toolbar toolbar = rlTopView.findViewById(R.id.toolbar_all);
        toolbar.setTitle("Swap Images");

        swap_imageProgress = findViewById(R.id.swap_imageProgress);

        rvSelectedImages = findViewById(R.id.swap_image_rv);
        next_btn = findViewById(R.id.next_btn_img);
    }

    private void init() {
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        swapImageAdapter = new SwapImageAdapter(this);
        rvSelectedImages.setLayoutManager(layoutManager);
        rvSelectedImages.setItemAnimator(new DefaultItemAnimator());
        rvSelectedImages.setAdapter(swapImageAdapter);
        // Attaches the drag callback below, which calls swap on this same adapter.
        new ItemTouchHelper(itemTouchCallback).attachToRecyclerView(rvSelectedImages);
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });

    }

    // Drag and swap images in the grid
    ItemTouchHelper.Callback itemTouchCallback = new ItemTouchHelper.Callback() {
        // Accepts every move, so ItemTouchHelper goes on to call onMoved for each position the
        // dragged cell passes.
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        // Drag is allowed in all four directions and no swipe flags are given, so onSwiped is
        // never reached.
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags);
        }

        @Override
        public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int fromPos, @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
            // min_pos only ever goes down. With min_pos 5, a move from 4 to 2 sets it to 2, and a
            // later move from 6 to 7 leaves it at 2.
            swapImageAdapter.swap(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            application.min_pos = Math.min(application.min_pos, Math.min(fromPos, toPos));
            MyApplication.isBreak = true;
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            Log.e("action", "actoinState " + actionState);
            // Once the drag ends, the whole grid is rebound so every cell shows its final place.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                swapImageAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 100 and result code 1001 is taken. The image path comes
        // from ConstantString.FILTER_URI, not from the intent. The intent's "position" extra picks
        // which image is replaced and which cell is redrawn.
        if (requestCode == 100 && resultCode == 1001) {
            if (data.getExtras() != null) {
                ImageData filteredImage = new ImageData();
                System.out.println("fgjkfgjsjk== " + ConstantString.FILTER_URI);
                filteredImage.setImagePath(ConstantString.FILTER_URI);
                application.replaceSelectedImage(filteredImage, data.getExtras().getInt("position"));
                if (swapImageAdapter != null) {
                    swapImageAdapter.notifyItemChanged(data.getExtras().getInt("position"));
                }
            }
        }
    }

    private void done() {
        application.isEditModeEnable = false;
        // When opened from preview, the activity returns RESULT_OK to its caller and closes;
        // otherwise the theme copy and video creation follow.
        if (isFromPreview) {
            setResult(RESULT_OK);
            finish();
        } else {
            loadPreviewActivity();
        }
    }

    private void loadPreviewActivity() {
        // Any video.txt left in FileUtil.TEMP_DIRECTORY is removed before the copy task starts.
        File videoListFile = new File(FileUtil.TEMP_DIRECTORY, "video.txt");
        if (videoListFile.exists()) {
            videoListFile.delete();
        }
        new CopyThemeVideosTask().execute();
    }


    @Override
    public void onBackPressed() {
        // When opened from preview, back acts like Next, so the caller still receives RESULT_OK.
        if (isFromPreview) {
            done();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Copies each raw resource listed in ConstantString.themeVideos into a tempvid folder under
     * the app's files directory, skipping any file already there. It reports whether every copy it
     * attempted succeeded.
     */
    private class CopyThemeVideosTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            swap_imageProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean copied = true;
            for (int i = 0; i < ConstantString.themeVideos.length; i++) {
                int rawId = ConstantString.themeVideos[i];
                File rootfile = getFilesDir();
                File tempVideoDir = new File(rootfile.getPath() + "/" + ConstantString.MainFolderName + "/tempvid");
                if (!tempVideoDir.exists()) {
                    // mkdir makes only tempvid itself, so the MainFolderName folder above it has
                    // to exist already.
                    tempVideoDir.mkdir();
                }

                // Names follow the list order starting from 1, with two digits: index 0 becomes
                // theme01.mp4 and index 11 becomes theme12.mp4.
                File themeFile = new File(tempVideoDir, String.format(Locale.getDefault(), "theme%02d.mp4", i + 1));
                if (!themeFile.exists()) {
                    // The whole resource is read into memory in 50-byte reads and then written to
                    // the file in a single call.
                    InputStream is = getResources().openRawResource(rawId);

                    try (BufferedInputStream bis = new BufferedInputStream(is)) {
                        ByteArrayOutputStream videoBytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[50];
                        while (true) {
                            int length = bis.read(buffer, 0, buffer.length);
                            if (length == -1) break;
                            videoBytes.write(buffer, 0, length);
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(themeFile);
                        fileOutputStream.write(videoBytes.toByteArray());
                        fileOutputStream.close();
                        // Tells the media scanner about the new file.
                        MediaScannerConnection.scanFile(SwapImageActivity.this, new String[]{themeFile.getPath()}, null, null);
                    } catch (Exception e) {
                        // A partial copy is removed, so the next Next copies it again.
                        themeFile.delete();
                        // One failure makes the result false, but the loop still tries the
                        // remaining themes.
                        copied = false;
                    }
                }
            }
            return copied;

        }

        @Override
        protected void onPostExecute(Boolean copied) {
            // The progress bar is always hidden and VideoCreateActivity always opened. A failed
            // copy is reported first.
            swap_imageProgress.setVisibility(View.GONE);
            if (!copied) {
                Toast.makeText(SwapImageActivity.this, "Themes could not be copied", Toast.LENGTH_SHORT).show();
            }
            Intent intent = new Intent(SwapImageActivity.this, VideoCreateActivity.class);
            startActivity(intent);
        }
    }
}
