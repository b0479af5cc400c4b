/*
 * Lets the user pick between 2 and 15 device images, browsing them album by album, and then opens
 * SwapImageActivity. A background MediaStore scan groups images by bucket into PhoneAlbum objects
 * that fill the album list. The AlbumAdapter callback shows an album's photos in a three-column
 * grid, and picking a photo adds it to the selection kept in MyApplication, which the horizontal
 * strip, the counter and the clear and remove actions all read or change. On first layout it
 * records half the size of a 5:6 box in static VIDEO_WIDTH and VIDEO_HEIGHT, and a banner ad loads
 * behind a shimmer placeholder.
 */
package com.dravotor.withmusic.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.dravotor.withmusic.R;
import com.dravotor.withmusic.adapter.AlbumAdapter;
import com.dravotor.withmusic.adapter.ImageAdapter;
import com.dravotor.withmusic.adapter.SelectImageAdapter;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.model.Image;
import com.dravotor.withmusic.model.ImageData;
import com.dravotor.withmusic.model.PhoneAlbum;
import com.dravotor.withmusic.model.PhonePhoto;
import com.dravotor.withmusic.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImagesSelectionActivity extends AppCompatActivity implements
        AlbumAdapter.AlbumImage, ImageAdapter.OnImageSelect, SelectImageAdapter.OnRemoveImage {

    public static final String EXTRA_FROM_PREVIEW = "extra_from_preview";
    /**
     * Absolute path of the app's internal files directory, set in onCreate and null before that.
     */
    public static String rootFile;

    private RecyclerView rcvAlbum, rvImage, rvSelectImage;
    private AlbumAdapter albumAdapter;
    private ImageAdapter imageAdapter;
    private SelectImageAdapter selectImageAdapter;
    private LinearLayout progressBarLayout, nextListItem;
    private TextView clearListItem, countListItem;
    private int id;
    private MyApplication app;

    public boolean isFromPreview = false;
    private ConstraintLayout rootView;
    private RelativeLayout get_hight_width;

    /**
     * Half of the measured 5:6 box, written once on first layout; both stay 0 until then.
     */
    public static int VIDEO_WIDTH;
    public static int VIDEO_HEIGHT;
    /**
     * Set in onPause so that onResume refreshes the strip only on a return, not on the first
     * resume.
     */
    boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        rootFile = getFilesDir().getAbsolutePath();
        app = MyApplication.getInstance();

        // Only the presence of the extra matters; its value is never read.
        isFromPreview = getIntent().hasExtra(ImagesSelectionActivity.EXTRA_FROM_PREVIEW);

        rootView = findViewById(R.id.root_view);
        get_hight_width = findViewById(R.id.get_hight_width);

        // Forcing a 5:6 width-to-height ratio before the first layout pass means the size measured
        // below has that ratio.
        ConstraintSet set = new ConstraintSet();
        set.clone(rootView);
        set.setDimensionRatio(get_hight_width.getId(), "5:6");
        set.applyTo(rootView);


        final LinearLayout linearLayout = findViewById(R.id.smart_banner_container);
        ShimmerFrameLayout shimmerFrameLayout=findViewById(R.id.shimmer_smart_container);
        // The shimmer stands in for the banner until it loads. On load it gives way to the banner,
        // and on failure both are hidden.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        linearLayout.addView(mAdView);

        mAdView.setAdListener(new AdListener(){
        @Override
        public void onAdLoaded() {
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        }
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError error) {
            linearLayout.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.setVisibility(View.GONE);
        }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad size is set before loadAd, because an AdView needs a size before it can load.
        mAdView.setAdSize(AppUtils.getAdSize(this));
        mAdView.loadAd(adRequest);

        get_hight_width.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removing the listener first makes this run on the first layout only. For
                // example, a measured 1080 by 1296 box gives VIDEO_WIDTH 540 and VIDEO_HEIGHT 648.
                get_hight_width.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int w = get_hight_width.getMeasuredWidth();
                int h = get_hight_width.getMeasuredHeight();

                VIDEO_HEIGHT = h / 2;
                VIDEO_WIDTH = w / 2;
            }
        });

        progressBarLayout = findViewById(R.id.progress_bar_layout);
        rcvAlbum = findViewById(R.id.folder_name_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcvAlbum.setLayoutManager(linearLayoutManager);
        rcvAlbum.setHasFixedSize(true);
        // The adapter is given the phoneAlbums list itself. The list is still empty here and is
        // filled later on the main thread, hence the notifyDataSetChanged after the scan.
        albumAdapter = new AlbumAdapter(this, phoneAlbums, this);
        rcvAlbum.setAdapter(albumAdapter);

        rvImage = findViewById(R.id.picture_recycler);
        rvImage.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvImage.setLayoutManager(layoutManager);

        rvSelectImage = findViewById(R.id.selected_image_rv);
        rvSelectImage.setHasFixedSize(true);
        LinearLayoutManager layoutManagerHor = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvSelectImage.setLayoutManager(layoutManagerHor);
        selectImageAdapter = new SelectImageAdapter(this);

        rvSelectImage.setAdapter(selectImageAdapter);

        clearListItem = findViewById(R.id.clear_list_item);
        countListItem = findViewById(R.id.count_list_item);
        nextListItem = findViewById(R.id.next_list_item);


        // The MediaStore scan runs off the main thread into its own list. The albums are added,
        // the adapter updated and the first album shown back on the main looper.
        progressBarLayout.setVisibility(View.VISIBLE);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<PhoneAlbum> albums = new ArrayList<>();
                getImages(albums);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        progressBarLayout.setVisibility(View.GONE);
                        phoneAlbums.addAll(albums);
                        albumAdapter.notifyDataSetChanged();
                        // When no images are found, the grid is left without an adapter.
                        if (!phoneAlbums.isEmpty()) {
                            showAlbumPhotos(phoneAlbums.get(0).getAlbumPhotos());
                        }
                    }
                });
            }
        });
        // shutdown lets the one submitted task finish and then ends the worker thread; it does not
        // wait for the task.
        executor.shutdown();

        clearListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is refreshed after clearing so that it reads 0.
                clearData();
                selectImageAdapter.notifyDataSetChanged();
                countListItem.setText(String.valueOf(app.getSelectedImages().size()));
            }
        });

        nextListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fewer than two selected images blocks moving on; the count is read from
                // MyApplication, not from this screen.
                if (app.getSelectedImages().size() >= 2) {
                    System.out.println("ImageListSize=== " + app.getSelectedImages().size());
                    Intent mIntent = new Intent(ImagesSelectionActivity.this , SwapImageActivity.class);
                    startActivity(mIntent);

                } else {
                    Toast.makeText(ImagesSelectionActivity.this, "Select more then 2 images", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Removes entries one index at a time from the last index down, so the indices not yet visited
     * stay valid while items are dropped.
     */
    private void clearData() {
        for (int i = app.getSelectedImages().size() - 1; i >= 0; i--) {
            app.removeSelectedImage(i);
        }
        selectImageAdapter.notifyDataSetChanged();
    }


    /**
     * Builds a fresh ImageAdapter for each album and swaps it into the grid, so switching albums
     * drops the previous adapter.
     */
    private void showAlbumPhotos(ArrayList<PhonePhoto> photos) {
        System.out.println("Check First image== " + photos.size());
        imageAdapter = new ImageAdapter(ImagesSelectionActivity.this, photos, ImagesSelectionActivity.this);
        imageAdapter.notifyDataSetChanged();
        rvImage.setAdapter(imageAdapter);
    }

    /**
     * Shared with albumAdapter; only the main-thread callback after the scan adds to it.
     */
    ArrayList<PhoneAlbum> phoneAlbums = new ArrayList<>();

    /**
     * Runs on the worker thread and fills the list it is given, not the field of the same name.
     * Rows are grouped by BUCKET_ID in a HashMap. Each bucket becomes one PhoneAlbum whose cover
     * and name come from its first image, and the albums are sorted by name ignoring case because
     * HashMap order is arbitrary. A null cursor or zero rows leaves the list empty.
     */
    private void getImages(ArrayList<PhoneAlbum> phoneAlbums) {
        HashMap<Long, List<Image>> imagesByBucket = new HashMap<>();
        // try-with-resources closes the cursor on every exit, and a null cursor is allowed there.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    long bucketId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                    List<Image> images;
                    // Gets or creates the bucket's list; putting it back each time is harmless
                    // when it already exists.
                    if (imagesByBucket.containsKey(bucketId)) {
                        images = imagesByBucket.get(bucketId);
                    } else {
                        images = new ArrayList<>();
                    }

                    // A null display name becomes "0" so that album names compare without a null.
                    if (bucketName == null) {
                        bucketName = "0";
                    }
                    // The content URI is the images collection with the row id appended, so id 42
                    // gives EXTERNAL_CONTENT_URI/42.
                    Image image = new Image(id, "", MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build(), bucketName);
                    images.add(image);

                    imagesByBucket.put(bucketId, images);
                }

                for (Map.Entry<Long, List<Image>> entry : imagesByBucket.entrySet()) {
                    ArrayList<PhonePhoto> arrayList = new ArrayList<>();
                    for (Image image : entry.getValue()) {
                        // The (int) cast keeps only the low 32 bits of the long id.
                        arrayList.add(new PhonePhoto(image.getBucketName(), (int) image.getId(), image.getUri().toString()));
                    }
                    phoneAlbums.add(new PhoneAlbum(arrayList, entry.getValue().get(0).getUri().toString(), entry.getKey().intValue(), entry.getValue().get(0).getBucketName()));
                    // Sorting runs after every add, so the list is fully sorted once the loop
                    // ends.
                    Collections.sort(phoneAlbums, (lhs, rhs) -> lhs.getName().compareToIgnoreCase(rhs.getName()));
                }
            }
        }
    }

    @Override
    public void albumImage(ArrayList<PhonePhoto> photoArrayList) {
        showAlbumPhotos(photoArrayList);
    }

    @Override
    public void imageSelect(Uri path) {
        // A selection of up to 14 still allows one more, so the cap is 15: at 14 the 15th image is
        // added, and at 15 the toast shows.
        if (app.getSelectedImages().size() <= 14) {

            ImageData imageData = new ImageData();
            imageData.setImagePath(path);
            app.addSelectedImage(imageData);
            rvSelectImage.scrollToPosition(selectImageAdapter.getItemCount() - 1);
            countListItem.setText(String.valueOf(app.getSelectedImages().size()));
            selectImageAdapter.notifyDataSetChanged();

        } else {
            Toast.makeText(app, "Select only 15 images", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRemove(int position) {
        // position is the strip index reported by SelectImageAdapter.
        app.removeSelectedImage(position);
        countListItem.setText(String.valueOf(app.getSelectedImages().size()));
        selectImageAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_selection_select, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Both branches open SwapImageActivity. When the screen was reached from preview, it
            // also returns RESULT_OK and finishes, returning false instead of passing the item on
            // to the superclass.
            case R.id.menu_done:
                if (app.getSelectedImages().size() >= 2) {

                    if (!isFromPreview) {
                        id = 101;
                        loadPreviewActivity();

                    } else {
                        id = 101;
                        loadPreviewActivity();
                        setResult(RESULT_OK);
                        finish();
                        return false;
                    }

                } else {
                    Toast.makeText(this, "Select more than 2 Images for create video", Toast.LENGTH_LONG).show();

                }
                break;

            // This does the same clear as the button, then updates the counter.
            case R.id.menu_clear:
                clearData();
                countListItem.setText(String.valueOf(app.getSelectedImages().size()));
                break;

            // The toolbar Up arrow follows the same path as Back, including the selection reset.
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadPreviewActivity() {
        startActivity(new Intent(this, SwapImageActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the strip on return, since the selection lives in MyApplication and can differ
        // from what was last drawn.
        if (isPause) {
            isPause = false;
            selectImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onBackPressed() {
        // When the screen was reached from preview, going back keeps the selection and reports
        // RESULT_OK. Leaving it any other way clears videoImages and all selections in
        // MyApplication.
        if (isFromPreview) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
            app.videoImages.clear();
            app.clearAllSelection();
        }
    }
}
