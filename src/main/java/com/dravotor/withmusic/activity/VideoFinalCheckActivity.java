/*
 * Shows a finished video with a play/pause control and a seek bar, and lets the user delete it or
 * send it to other apps. onCreate loads a banner ad behind a shimmer placeholder, reads the video
 * reference from the "song" extra, wires the buttons in bindView and the player listeners in
 * addListener, then hands the path to the video view. Once the player is prepared, playback starts
 * and a handler ticker keeps the time labels and seek bar in step; completion, pausing and
 * seek-bar drags stop that ticker. The static CHECK_STATUS, set before launch, decides whether
 * delete is offered and whether videoPath is used directly as a content Uri or, below Android Q,
 * resolved to one from a file path through getVideoContentUri.
 */
package com.dravotor.withmusic.activity;

import android.app.AlertDialog;
import android.app.RecoverableSecurityException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.dravotor.withmusic.PhotoToVideoAlbumActivity;
import com.dravotor.withmusic.R;
import com.dravotor.withmusic.colorDialog.Utils;
import com.dravotor.withmusic.util.AppUtils;
import com.dravotor.withmusic.util.FileUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Implements the video view's play/pause callbacks, the click handler for the play/pause icon and
 * the seek-bar listener; addListener registers all three on their views.
 */
public class VideoFinalCheckActivity extends AppCompatActivity implements MyVideoView.PlayPauseListner, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public static PhotoToVideoAlbumActivity albumActivity;
    /**
     * Static, so every instance shares it and it must be set before this activity is created. 0
     * shows delete and treats videoPath as a Uri string; 1 hides delete and, below Android Q,
     * treats videoPath as a file path. Any other value leaves the delete button as laid out and
     * makes both share handlers do nothing.
     */
    public static int CHECK_STATUS = 0;
    private LinearLayout btnDelete;
    private LinearLayout btnShareFace;
    private LinearLayout btnShareInsta;
    private LinearLayout btnShareMore;
    private LinearLayout btnShareWhatsApp;
    private LinearLayout btnShareYoutube;
    Context context;
    /**
     * Last playback position in milliseconds, read by the ticker or set from progressToTimer after
     * a drag.
     */
    private int currentDuration;
    /**
     * Set on playback completion and cleared when the play icon restarts playback; while it is
     * true the ticker neither updates nor reposts itself.
     */
    private boolean isComplete;
    private ImageView ivPlayPause;
    private SeekBar sbVideo;
    private RelativeLayout toolbar;
    private TextView tvDuration;
    private TextView tvDurationEnd;
    /**
     * Taken unchanged from the "song" extra, then parsed as a Uri or wrapped in a File depending
     * on CHECK_STATUS and the Android version, so the caller must pass the form those branches
     * expect.
     */
    String videoPath;
    private MyVideoView videoView;

    /**
     * Created while the activity is constructed on the main thread, so the ticker's view updates
     * run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * This ticker refreshes the time labels and the seek bar every 100 ms. It reposts itself only
     * while isComplete is false, so setting that flag ends the chain. tempCapturetime grows by 100
     * on each tick.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            if (!VideoFinalCheckActivity.this.isComplete) {
                // The same position goes to currentDuration and to the seek bar, whose max is the
                // duration in milliseconds; position 4500 of a 9000 ms clip puts the thumb
                // halfway.
                VideoFinalCheckActivity.this.currentDuration = VideoFinalCheckActivity.this.videoView.getCurrentPosition();
                VideoFinalCheckActivity.this.tempCapturetime = Long.valueOf(VideoFinalCheckActivity.this.tempCapturetime + 100);
                VideoFinalCheckActivity.this.tvDuration.setText(FileUtil.getDuration(VideoFinalCheckActivity.this.videoView.getCurrentPosition()));
                VideoFinalCheckActivity.this.tvDurationEnd.setText(FileUtil.getDuration(VideoFinalCheckActivity.this.videoView.getDuration()));
                VideoFinalCheckActivity.this.sbVideo.setProgress(VideoFinalCheckActivity.this.currentDuration);
                VideoFinalCheckActivity.this.mHandler.postDelayed(this, 100);
            }
        }
    };
    /**
     * Starts at zero and grows by 100 on each tick, so after ten ticks it holds 1000.
     */
    private Long tempCapturetime = Long.valueOf(0);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_video_save_layout);

        // The banner is created in code so that its size can come from AppUtils.getAdSize at run
        // time; the shimmer placeholder shows until the load succeeds or fails.
        LinearLayout adContainerView = findViewById(R.id.smart_banner_container);
        ShimmerFrameLayout containerShimmerSmart = findViewById(R.id.shimmer_smart_container);
        containerShimmerSmart.setVisibility(View.VISIBLE);
        containerShimmerSmart.startShimmer();

        AdView bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(bannerAdView);

        // Both outcomes stop and hide the shimmer. Only a successful load makes the container
        // visible, while a failure collapses it with GONE so that it takes no space.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                containerShimmerSmart.stopShimmer();
                containerShimmerSmart.setVisibility(View.GONE);
                adContainerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adContainerView.setVisibility(View.GONE);
                containerShimmerSmart.stopShimmer();
                containerShimmerSmart.setVisibility(View.GONE);
            }
        });

        AdRequest adRequest =
                new AdRequest.Builder().build();
        // The size is set before loadAd, because the ad view needs a size when the request starts.
        bannerAdView.setAdSize(AppUtils.getAdSize(this));
        bannerAdView.loadAd(adRequest);



        // Read before bindView because the share and delete handlers installed there read
        // videoPath later; a missing extra leaves it null.
        this.videoPath = getIntent().getStringExtra("song");
        System.out.println("VIDEO_PATH== " + this.videoPath);
        bindView();
        // Assigned after the click listeners are installed, but clicks cannot arrive until
        // onCreate returns, so isPackageInstalled finds it set.
        this.context = this;
        addListener();
        // Set last, so the prepared listener from addListener is already in place when the player
        // becomes ready.
        this.videoView.setVideoPath(this.videoPath);
    }

    public void onResume() {
        super.onResume();
        // Repeats the registrations from onCreate; the platform setters replace the previous
        // listener rather than add one, so duplicates do not build up.
        addListener();
    }

    public void onDestroy() {
        // Playback stops and the ticker is removed before the superclass call, so no pending tick
        // reads the views after the activity is gone.
        this.videoView.stopPlayback();
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        super.onDestroy();
    }

    private void bindView() {
        this.videoView = findViewById(R.id.videoView);
        this.tvDuration = findViewById(R.id.tvDuration1);
        // tvDurationEnd is bound to the tvDuration id and tvDuration to tvDuration1, so the field
        // names and layout ids are crossed and must be changed together.
        this.tvDurationEnd = findViewById(R.id.tvDuration);
        this.ivPlayPause = findViewById(R.id.ivPlayPause);
        this.sbVideo = findViewById(R.id.sbVideo);
        this.btnDelete = findViewById(R.id.btnDelete);
        this.btnShareFace = findViewById(R.id.btnShareFace);
        this.btnShareInsta = findViewById(R.id.btnShareInsta);
        this.btnShareWhatsApp = findViewById(R.id.btnShareWhatsApp);
        this.btnShareYoutube = findViewById(R.id.btnShareYoutube);
        this.btnShareMore = findViewById(R.id.btnShareMore);
        if (CHECK_STATUS == 0) {
            this.btnDelete.setVisibility(View.VISIBLE);
        } else if (CHECK_STATUS == 1) {
            this.btnDelete.setVisibility(View.GONE);
        }
        this.btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Playback is paused before the dialog appears; if the user cancels, it stays
                // paused until the play icon is pressed.
                if (VideoFinalCheckActivity.this.videoView.isPlaying()) {
                    try {
                        VideoFinalCheckActivity.this.videoView.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                VideoFinalCheckActivity.this.confirmDelete();
            }
        });
        this.btnShareFace.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoFinalCheckActivity.this.shareVideoToApp("com.facebook.katana", "Facebook");
            }
        });
        this.btnShareInsta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoFinalCheckActivity.this.shareVideoToApp("com.instagram.android", "Instagram");
            }
        });
        this.btnShareWhatsApp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoFinalCheckActivity.this.shareVideoToApp("com.whatsapp", "Whatsapp");
            }
        });
        this.btnShareYoutube.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoFinalCheckActivity.this.shareVideoToApp("com.google.android.youtube", "YouTube");
            }
        });
        this.btnShareMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                System.out.println("STATUS== " + VideoFinalCheckActivity.CHECK_STATUS);
                if (VideoFinalCheckActivity.this.videoView.isPlaying()) {
                    VideoFinalCheckActivity.this.videoView.pause();
                    // The icon is switched here directly, so it shows play while the chooser is
                    // open.
                    VideoFinalCheckActivity.this.ivPlayPause.setImageResource(R.drawable.ic_play);
                }
                try {
                    if (VideoFinalCheckActivity.CHECK_STATUS == 0) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        // With CHECK_STATUS 0, videoPath is expected to already be a Uri string.
                        // With status 1 below Q, it is a file path and is converted through
                        // getVideoContentUri.
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(VideoFinalCheckActivity.this.videoPath));
                        VideoFinalCheckActivity.this.startActivity(Intent.createChooser(share, "Share video Using"));
                    } else if (VideoFinalCheckActivity.CHECK_STATUS == 1) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("video/mp4");
                            intent.putExtra("android.intent.extra.STREAM", Uri.parse(VideoFinalCheckActivity.this.videoPath));
                            VideoFinalCheckActivity.this.startActivity(Intent.createChooser(intent, "Share File"));
                            return;
                        }

                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("video/mp4");
                        // getVideoContentUri can return null when the file is missing. The share
                        // then carries no stream.
                        intent.putExtra("android.intent.extra.STREAM", getVideoContentUri(VideoFinalCheckActivity.this.getApplicationContext(), new File(VideoFinalCheckActivity.this.videoPath)));
                        VideoFinalCheckActivity.this.startActivity(Intent.createChooser(intent, "Share File"));
                    }
                } catch (Exception e) {
                    // Any failure while building or launching the chooser, such as a null
                    // videoPath, ends in this short message rather than a crash.
                    Toast.makeText(VideoFinalCheckActivity.this, "Video could not be shared", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void confirmDelete() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q on, the delete runs inside a catch so that a
            // RecoverableSecurityException can become a system consent prompt.
            new AlertDialog.Builder(this).setTitle("Delete").setMessage("Do you want to Delete this video").setPositiveButton("Delete", (dialog, which) -> {

                try {

                    deleteVideo();
                } catch (SecurityException e) {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (e instanceof RecoverableSecurityException) {
                            RecoverableSecurityException securityException = (RecoverableSecurityException) e;
                            // Signal to the activity that it needs to request permission and
                            // try the delete again if it succeeds.
                            IntentSender intentSender = securityException.getUserAction().getActionIntent().getIntentSender();
                            try {
                                // Request code 100 is the value onActivityResult checks before it
                                // retries deleteVideo, so the two must stay equal.
                                startIntentSenderForResult(intentSender, 100, null, 0, 0, 0, null);
                            } catch (IntentSender.SendIntentException e1) {
                                e1.printStackTrace();
                            }

                        } else {
                            // A security failure that offers no user action is rethrown unchecked
                            // and ends the click with a crash.
                            throw new RuntimeException(e.getMessage(), e);
                        }
                    } else {
                        throw new RuntimeException(e.getMessage(), e);
                    }
                }
            }).setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss()).create().show();
        } else {
            // There is no catch on this path, so a SecurityException from deleteVideo propagates
            // out of the click handler.
            new AlertDialog.Builder(this).setTitle("Delete").setMessage("Do you want to Delete this video").setPositiveButton("Delete", (dialogInterface, i) -> deleteVideo()).setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss()).create().show();
        }
    }

    /**
     * Both version branches run the same three steps: delete the row behind videoPath through the
     * content resolver, ask the media scanner to rescan the videoPath string, and relaunch the
     * album screen. The row count returned by delete is not checked, so the album screen opens
     * even when nothing matched.
     */
    private void deleteVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            System.out.println("PAHTHH== " + videoPath);
            ContentResolver contentResolver = getContentResolver();
            // videoPath is parsed as a content Uri here, not a file path. On Q and later, deleting
            // an item owned by another app throws RecoverableSecurityException, which confirmDelete
            // catches.
            contentResolver.delete(Uri.parse(videoPath), null, null);

            MediaScannerConnection.scanFile(this, new String[]{videoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("TAG", "Finished scanning " + path);
                }
            });

            Intent intent = new Intent(VideoFinalCheckActivity.this, PhotoToVideoAlbumActivity.class);
            // CLEAR_TASK with NEW_TASK empties the current task, so Back cannot return to this
            // screen once the video is deleted.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            System.out.println("PAHTHH== " + videoPath);
            ContentResolver contentResolver = getContentResolver();
            contentResolver.delete(Uri.parse(videoPath), null, null);

            MediaScannerConnection.scanFile(this, new String[]{videoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("TAG", "Finished scanning " + path);
                }
            });

            Intent intent = new Intent(VideoFinalCheckActivity.this, PhotoToVideoAlbumActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Builds a send intent for a file through this app's FileProvider and aims it at the first
     * resolved activity whose package name starts with packageNames; if none matches, it falls
     * back to a market details link.
     */
    public void sendVideoShare(String pathFile, String subject, String description, String packageNames) {
        File file = new File(pathFile);
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The extension is everything after the last dot: "clip.mp4" gives "mp4" and so
        // "video/mp4". A name with no dot gives index -1 + 1 = 0, so the whole name is looked up.
        intent.setType(myMime.getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf(".") + 1)));
        // The authority is the package name plus ".provider"; getUriForFile throws
        // IllegalArgumentException when no such provider is declared or its paths do not cover the
        // file.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, description);
        // Queried before a component is set, so the list holds every activity that accepts this
        // send with this type.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
        boolean isInstalled = false;
        Iterator<ResolveInfo> it = resInfo.iterator();
        while (true) {
            if (it.hasNext()) {
                ResolveInfo resInfoData = it.next();
                // startsWith makes packageNames a prefix, so "com.example" would also match
                // "com.example.lite"; the loop stops at the first match in the order the package
                // manager returns.
                if (resInfoData.activityInfo.packageName.startsWith(packageNames)) {
                    ComponentName name = new ComponentName(resInfoData.activityInfo.applicationInfo.packageName, resInfoData.activityInfo.name);
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setComponent(name);
                    isInstalled = true;
                    break;
                }
            } else {
                break;
            }
        }
        if (isInstalled) {
            startActivity(intent);
        } else {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            marketIntent.setData(Uri.parse("market://details?id=" + packageNames));
            // The market link opens only when Utils.isAvailable returns true for it; otherwise
            // nothing visible happens.
            if (Utils.isAvailable(marketIntent, this)) {
                startActivity(marketIntent);
            }
        }
    }

    /**
     * Sends the video to a single app by package. Each branch first checks that the package is
     * installed and shows a "Please Install" message naming appName if it is not; otherwise it
     * opens a chooser limited to that package.
     */
    private void shareVideoToApp(String packageName, String appName) {
        if (CHECK_STATUS == 0) {
            if (isPackageInstalled(packageName, this)) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(this.videoPath));
                // The read grant lets the target app open a content Uri it could not read
                // otherwise.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // setPackage limits the chooser to that package's activities.
                share.setPackage(packageName);
                startActivity(Intent.createChooser(share, "Share Video"));
                return;
            }
            Toast.makeText(this, "Please Install " + appName, Toast.LENGTH_SHORT).show();
        } else if (CHECK_STATUS == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (isPackageInstalled(packageName, this)) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/mp4");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(this.videoPath));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setPackage(packageName);
                    startActivity(Intent.createChooser(share, "Share Video"));
                    return;
                }
                Toast.makeText(this, "Please Install " + appName, Toast.LENGTH_SHORT).show();
            } else if (isPackageInstalled(packageName, this)) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                // Same conversion as the share-more path: the file path becomes a MediaStore
                // content Uri before it is sent.
                share.putExtra(Intent.EXTRA_STREAM, getVideoContentUri(getApplicationContext(), new File(this.videoPath)));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.setPackage(packageName);
                startActivity(Intent.createChooser(share, "Share Video"));
            } else {
                Toast.makeText(this, "Please Install " + appName, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isPackageInstalled(String packagename, VideoFinalCheckActivity videoFinalCheckActivity) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and the catch
            // turns that into false.
            this.context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void addListener() {
        this.videoView.setOnPlayPauseListner(this);
        // Runs once the player has loaded the source. It moves playback to 100 ms and sets the
        // seek bar's max to the duration in milliseconds, so progress values are positions in ms.
        // It then fills both labels and starts playback.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                try {
                    mediaPlayer.seekTo(100);
                    VideoFinalCheckActivity.this.sbVideo.setMax(mediaPlayer.getDuration());
                    VideoFinalCheckActivity.this.progressToTimer(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                    VideoFinalCheckActivity.this.tvDuration.setText(FileUtil.getDuration(mediaPlayer.getCurrentPosition()));
                    VideoFinalCheckActivity.this.tvDurationEnd.setText(FileUtil.getDuration(mediaPlayer.getDuration()));
                    VideoFinalCheckActivity.this.videoView.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        this.videoView.setOnClickListener(this);
        this.ivPlayPause.setOnClickListener(this);
        this.sbVideo.setOnSeekBarChangeListener(this);
        // On completion the flag stops any queued tick, both labels show the full duration and the
        // thumb returns to 0. onVideoPause is called directly so the icon flips to play.
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                VideoFinalCheckActivity.this.isComplete = true;
                VideoFinalCheckActivity.this.mHandler.removeCallbacks(VideoFinalCheckActivity.this.mUpdateTimeTask);
                VideoFinalCheckActivity.this.tvDuration.setText(FileUtil.getDuration(mediaPlayer.getDuration()));
                VideoFinalCheckActivity.this.tvDurationEnd.setText(FileUtil.getDuration(mediaPlayer.getDuration()));
                VideoFinalCheckActivity.this.sbVideo.setProgress(0);
                VideoFinalCheckActivity.this.onVideoPause();
            }
        });
    }

    /**
     * Scales a percentage of the total in whole seconds and returns milliseconds: progress 50 of
     * 12345 ms gives 0.5 × 12 = 6, returned as 6000. Integer division drops the sub-second part of
     * the total first, and the cast truncates before the multiplication by 1000.
     */
    public int progressToTimer(int progress, int totalDuration) {
        return ((int) ((progress / 100.0d) * (totalDuration / 1000))) * 1000;
    }

    public void onClick(View view) {
        // Only the play/pause icon reacts; taps on the video view, which also uses this listener,
        // return here.
        if (view.getId() != R.id.ivPlayPause) {
            return;
        }
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
            return;
        }
        // The ticker is posted on this main-thread handler with a 100 ms delay, so clearing
        // isComplete right after start still happens before any tick queued at start runs.
        this.videoView.start();
        this.isComplete = false;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping the ticker during a drag keeps it from moving the thumb back under the user's
        // finger.
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        this.currentDuration = progressToTimer(seekBar.getProgress(), this.videoView.getDuration());
        // The seek uses the raw progress, which is already in milliseconds because the bar's max
        // is the duration. The ticker restarts only if playback is running, so a paused video
        // stays put after a drag.
        this.videoView.seekTo(seekBar.getProgress());
        if (this.videoView.isPlaying()) {
            updateProgressBar();
        }
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Removing before posting keeps at most one copy of the ticker queued, however often playback
     * resumes.
     */
    public void updateProgressBar() {
        try {
            this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mHandler.postDelayed(this.mUpdateTimeTask, 100);
    }

    /**
     * The pause callback of PlayPauseListner, also called directly on completion; it stops the
     * ticker and shows the play icon.
     */
    public void onVideoPause() {
        if (!(this.mHandler == null || this.mUpdateTimeTask == null)) {
            this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        }
        this.ivPlayPause.setImageResource(R.drawable.ic_play);
    }

    /**
     * The play callback: schedules the ticker 100 ms ahead and shows the pause icon.
     */
    public void onVideoPlay() {
        updateProgressBar();
        this.ivPlayPause.setImageResource(R.drawable.ic_pause);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retry the delete once the user has granted access to the video
        if (requestCode == 100 && resultCode == RESULT_OK) {
            deleteVideo();
        }
    }

    /**
     * Finds or creates a MediaStore video entry for a file. It first looks for a row whose _data
     * column equals the absolute path and, for row id 42, returns the external video collection
     * Uri with "/42" appended.
     */
    public static Uri getVideoContentUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            // The cursor is closed on both the found and not-found paths, before any insert.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
        }
        if (cursor != null) {
            cursor.close();
        }
        // With no matching row and no file on disk there is nothing to register, so null is
        // returned.
        if (!file.exists()) {
            return null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            // From Q on, a new row gets the file's name, an mp4 type and a relative path of
            // MOVIES/ plus a random UUID, so each call uses a fresh folder. The row is inserted as
            // pending and then marked not pending through an update on the collection Uri.
            Uri videoCollection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            ContentValues videoValues = new ContentValues();
            videoValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            videoValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            videoValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "MOVIES/" + UUID.randomUUID().toString());
            videoValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
            Uri insertedUri = resolver.insert(videoCollection, videoValues);
            videoValues.clear();
            videoValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(videoCollection, videoValues, null, null);
            return insertedUri;
        } else {
            // Before Q, the new row records the absolute path in the _data column, and insert
            // returns its Uri or null if the insert fails.
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
    }
}
