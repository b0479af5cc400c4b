/*
 * Runs the slideshow editor. It previews the frames that CreateImageService renders into
 * application.videoImages. The user picks a theme, frame, overlay effect, motion video, text
 * stickers, music and time per image, and the result is exported as an MP4 with FFmpeg. A
 * Handler-driven LockRunnable calls displayImage on each tick, which advances the preview one
 * frame, sets seekBar's secondary progress to the count of ready frames, and keeps the MediaPlayer
 * and time labels in step. Choices live partly on MyApplication and partly in static fields, so
 * they outlive this activity instance. On save, a task waits for all frames, writes an FFmpeg
 * concat list and encodes it with the overlays and looped audio; FFmpeg statistics reach the UI
 * through a queue drained every 250 ms.
 */
package com.dravotor.withmusic.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.divyanshu.colorseekbar.ColorSeekBar;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dravotor.withmusic.CircleProgressBar;
import com.dravotor.withmusic.R;
import com.dravotor.withmusic.adapter.FontAdapter;
import com.dravotor.withmusic.adapter.VideoAnimationAdapter;
import com.dravotor.withmusic.adapter.VideoFrameAdapter;
import com.dravotor.withmusic.adapter.VideoMotionAdapter;
import com.dravotor.withmusic.adapter.VideoOverlayAdapter;
import com.dravotor.withmusic.alphamovie.AlphaMovieView;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.interfaces.OnProgressReceiver;
import com.dravotor.withmusic.listeners.ExecuteListener;
import com.dravotor.withmusic.model.ImageData;
import com.dravotor.withmusic.model.MusicData;
import com.dravotor.withmusic.model.ThemeLink;
import com.dravotor.withmusic.service.CreateImageService;
import com.dravotor.withmusic.themes.THEMES;
import com.dravotor.withmusic.util.AnimationTranslate;
import com.dravotor.withmusic.util.AppUtils;
import com.dravotor.withmusic.util.ConstantString;
import com.dravotor.withmusic.util.DialogUtil;
import com.dravotor.withmusic.util.FileUtil;
import com.dravotor.withmusic.util.FileUtils;
import com.dravotor.withmusic.util.ThemeLinkUtil;
import com.dravotor.withmusic.view.SeekbarWithIntervals;
import com.dravotor.withmusic.view.TextSticker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifImageView;

public class VideoCreateActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnProgressReceiver {


    /**
     * Duration picker with seven stops; addListener maps stop index i to 1 + 0.5 × i seconds per
     * image, so index 0 is 1 s and index 6 is 4 s.
     */
    SeekbarWithIntervals seekbarWithIntervals;
    private ImageView imagePreview;
    private SeekBar seekBar;
    private TextView tvTime, tvEndTime;
    private ObjectAnimator lftToRgt;
    private GifImageView gif_view;
    private AlphaMovieView videoViewDemo;
    /**
     * Alpha of the motion preview video, set by motion_seekbar as progress / 10. Like every static
     * field here, it keeps its value when a new instance of this activity is created in the same
     * process.
     */
    private static float MOTION_ALPHA_OPACITY;
    private static int TOTAL_IMAGES;
    /**
     * Background music player. reinitMusic replaces it, LockRunnable starts and pauses it, and
     * seekMediaPlayer moves it to match the preview frame. It stays null until MyApplication holds
     * music data.
     */
    private MediaPlayer mPlayer;
    /**
     * Spinner shared by the theme frame extraction and the two save tasks; each of them assigns a
     * new dialog here, and executeSaveCommand dismisses whichever one is current.
     */
    private ProgressDialog process;
    /**
     * Shown by createImageProgressDialog while a save waits for the service to finish rendering
     * frames.
     */
    private ProgressDialog imageProcessingDialog;
    private MyApplication application;
    private String themeName;
    private String time;
    /**
     * True while the user drags seekBar. During a drag, onProgressChanged clamps the position to
     * the frames already rendered, and displayImage does not move the bar itself.
     */
    private boolean isFromTouch;
    /**
     * Runs the LockRunnable ticks. It is created with the activity on the main thread, so every
     * tick runs on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Index of the next preview frame, which is also the playback position counted in frames.
     * displayImage shows the frame at this index and then increments it, and the index wraps to 0
     * at seekBar's max.
     */
    private int sProgress = 0;
    private String[] inputCode;
    private RelativeLayout draw_fram_effect_layout;
    private View linearLoading;
    private HorizontalScrollView main_btn_layout;
    private LinearLayout main_image_layout;
    /**
     * x264 CRF value picked in the save dialog: 30, 22 or 15. A lower value gives a larger file of
     * higher quality.
     */
    private int QUALITY_VIDEO = 0;
    /**
     * The one tick loop of this activity; play, pause and stop drive both the preview and the
     * music.
     */
    private LockRunnable lockRunnable = new LockRunnable();
    /**
     * Source of TextSticker view ids. disableAllFocus looks stickers up again by these ids.
     */
    private int counter;
    /**
     * Seconds each image stays on screen. It mirrors application.getSecond() and feeds the tick
     * delay (seconds × 50 ms), the time labels, the music seek position and the export frame rate.
     */
    private float seconds = 3.0f;
    private File fiPath, audioMp3File;
    private int elapsedSeconds = 0;
    private int last = 0;
    /**
     * Video length in seconds, images × seconds, set just before export. updateProgressDialog
     * divides by it, and the FFmpeg -t option cuts the output to it.
     */
    private float total_second;
    /**
     * Frames per image used for timing, set by displayImage from the image count. The export reads
     * it as the input frame rate divideTime / seconds.
     */
    private float divideTime;
    private AlertDialog progressDialog;
    /**
     * Path or URI string of the chosen motion video. It becomes FFmpeg input 1 when exporting with
     * a theme and no watermark.
     */
    private static String EFFECTPATH;
    /**
     * Set when a motion video is chosen and cleared by the none button or by exiting. It decides
     * whether the export uses the plain commands or the theme commands.
     */
    private static boolean EFFECTTHEME = false;
    private RequestManager requestManager;
    private ImageView ivFrame, ivEffect;
    private ImageView imagePlayPause;
    private TextView progressText;
    private Dialog dialog;
    private LinearLayout txtColorLayout, frame_layout, motion_layout, relativeDuration, effect_layout, textStickerLayout, textBgColorLayout;
    private TextView fontText, fontColor, fontBackground;
    private RecyclerView rvFont;
    private RadioGroup radioGroup;
    private RadioButton radioButtonHeader, radioButtonFooter;
    private TextSticker currentTextSticker;
    private FontAdapter fontAdapter;
    /**
     * Latest FFmpeg statistics. The action queue sets it on the main thread, updateProgressDialog
     * reads it, and showProgressDialog clears it before each export.
     */
    private Statistics newStatistics;
    private AnimatorSet animatorSet;
    private static ArrayList<Drawable> CHECKDRAWABLELIST = new ArrayList<>();
    private static String HEADERTEXT = "";// header text
    private ImageView watermark_cancel;
    AlertDialog adDialog;
    private ImageView watermark_img;
    private RelativeLayout watermark_layout;
    private static Typeface HEADERFONT;
    private static int HEADER_BGCOLOR = Color.TRANSPARENT, HEADER_COLORCODE = Color.WHITE,
            GIF_POSITION = 0, THEME_POSITION = 0, POSITIONFRAME;
    private static boolean IS_SAVING = false;
    /**
     * BOPACITY is the text background alpha in the 0–255 range that Drawable.setAlpha takes;
     * BGCOLOR and COLORCODE are the last background and text colours. These are static, so a
     * sticker edited later starts from the last values.
     */
    private static int BOPACITY = 255, BGCOLOR = Color.TRANSPARENT, COLORCODE = Color.WHITE;
    /**
     * COPACITY holds the text opacity, which the opacity listener stores as progress / 255.
     * OPACITYSEEKBAR is the effect image alpha, stored as progress / 10.
     */
    private static float COPACITY = 255, OPACITYSEEKBAR = 1;
    private int radioId, imageTime;
    private ColorSeekBar textColorSeekbar, textbgColorSeekbar;
    private SeekBar textColorOpacitySeekbar, textBgColorOpacitySeekbar, motion_seekbar, effectSeekbar;
    private InterstitialAd mInterstitialAd;
    private RecyclerView header_font_rv;
    private TextView header_t_clear, header_t_color, header_tbg_color, done_btn;
    private Dialog headerdialog;
    private RecyclerView rvAnimation, rvFrame, rvEffect, rvMotion;
    private VideoFrameAdapter videoFrameAdapter;
    private VideoOverlayAdapter videoOverlayAdapter;
    private VideoMotionAdapter videoMotionAdapter;

        VideoAnimationAdapter videoAnimationAdapter;
    /**
     * Request codes that tell onActivityResult which screen returned: the music picker, the image
     * picker or the swap editor.
     */
    private final int REQUEST_PICK_AUDIO = 101;
    private final int REQUEST_PICK_IMAGES = 102;
    private final int REQUEST_PICK_EDIT = 103;


    /**
     * Every THEMES constant in declaration order; this is the list handed to
     * VideoAnimationAdapter.
     */
    ArrayList<THEMES> themesArrayList = new ArrayList<>(Arrays.asList(THEMES.values()));

    /**
     * Reference to the application's selected-image list, refreshed after each picker. Its size
     * sets seekBar's max and the end-time label.
     */
    ArrayList<ImageData> listImageSelected ;

    /**
     * Copy of the selection taken just before the image picker opens, compared later by
     * isNeedRestart.
     */
    ArrayList<ImageData> lastSelectedData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // displayImage counts application.videoImages as the frames that are ready, so the list is
        // emptied before CreateImageService starts rendering for the current theme.
        application = MyApplication.getInstance();
        application.videoImages.clear();
        MyApplication.isBreak = false;
        System.out.println("sfhjkfsghkjfgh== "+MyApplication.SELECTED_THEME_POSITION);

        // Frame rendering starts before super.onCreate runs and before any view exists; the
        // service receives the current theme name as its only extra.
        Intent mServiceIntent = new Intent(getApplicationContext(), CreateImageService.class);
        mServiceIntent.putExtra("selected_theme", application.getCurrentTheme());
        startService(mServiceIntent);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_video);

        // Keeps the screen on during the preview and during long exports.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Pattern for an FFmpeg log field of the form time=hh:mm:ss.cc.
        time = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
        last = 0;

        // The shimmer placeholder shows until the banner loads. If loading fails, both the
        // placeholder and the container are hidden, so no empty band is left.
        final LinearLayout linearLayout = findViewById(R.id.smart_banner_container);
        final ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.shimmer_smart_container);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmer();

        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        linearLayout.addView(adView);

        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError){
                linearLayout.setVisibility(View.GONE);
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                // Code to be executed when an ad request fails.
            }
        });

        // The size is set before loadAd, because an AdView needs a size when it loads.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(AppUtils.getAdSize(this));
        adView.loadAd(adRequest);


        videoViewDemo = findViewById(R.id.video_view_demo);

        // Starts the 250 ms loop that runs queued UI actions, so FFmpeg callbacks always have a
        // consumer.
        waitForUIAction();

        imageProcessingDialog = new ProgressDialog(this);
        progressDialog = DialogUtil.createProgressDialog(this, "Creating Video...");

        // Preloads the interstitial that is shown before the quality dialog on save.
        loadFull();

        // The order matters. findView binds the views that reset and init use: reset touches the
        // loading overlay and, through setTheme and lockRunnable, the play icon, and init needs
        // seekBar, the labels and the RecyclerViews. addListener then restores the saved overlays.
        findView();
        reset();
        init();
        addListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the music and keeps the tick from rescheduling itself. onResume does not
        // restart playback; the user presses play to resume.
        lockRunnable.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing IS_SAVING means ticks after a resume do not start an export until the save
        // button sets it again. The dialog is rebuilt because hideProgressDialog swaps it out, and
        // both FFmpeg callbacks are registered again on Config.
        IS_SAVING = false;
        System.out.println("dfshsjkdfhjksdfhjkdsg== "+IS_SAVING);
        progressDialog = DialogUtil.createProgressDialog(this, "Creating Video...");
        setActive();
    }

    private void setActive() {
        enableLogCallback();
        enableStatisticsCallback();
    }

    private void enableStatisticsCallback() {
        // FFmpeg reports statistics on its own thread, so the callback only queues work. The
        // update runs on the main thread when actionRunner drains the queue, up to 250 ms later.
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(Statistics statistics) {
                addUIAction(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        newStatistics = statistics;
                        updateProgressDialog();
                        return null;
                    }
                });
            }
        });
    }

    /**
     * Main-thread handler used only by actionRunner. Because it is separate from handler, removing
     * one loop leaves the other running.
     */
    private Handler actionHandler = new Handler();

    /**
     * Drains every queued action in arrival order and ignores their exceptions, so one failing
     * update cannot end the loop. It then reschedules itself, and runs until onDestroy removes it.
     */
    private Runnable actionRunner = new Runnable() {
        public void run() {
            Callable action;
            do {
                action = actionQueue.poll();
                if (action != null) {
                    try {
                        action.call();
                    } catch (Exception e) {
                        //ignored
                    }
                }
            } while (action != null);
            actionHandler.postDelayed(this, 250);
        }
    };

    private void waitForUIAction() {
        actionHandler.postDelayed(actionRunner, 250);
    }

    public void addUIAction(final Callable<Object> action) {
        // Any thread may call this; the action runs later on the main thread.
        actionQueue.add(action);
    }

    /**
     * Declared after actionRunner, which is harmless: actionRunner reads it only when it runs,
     * after construction. ConcurrentLinkedQueue lets callbacks add entries while the runner polls.
     */
    private Queue<Callable<Object>> actionQueue = new ConcurrentLinkedQueue<>();


    private void updateProgressDialog() {
        // Nothing is shown until the first statistics arrive after showProgressDialog cleared
        // them.
        if (newStatistics == null) {
            return;
        }

        int timeInMilliseconds = newStatistics.getTime();
        // A time of 0 changes nothing, so the dialog keeps its last value.
        if (timeInMilliseconds > 0) {
            int totalVideoDuration = (int) total_second;
            // Statistics time is in milliseconds and total_second is in seconds, so ms × 100 / s
            // / 1000 is the percentage. For example, 4500 ms of a 9 s video gives 450000 / 9 =
            // 50000, which becomes 50. The cast to int drops fractions, so 12.5 s counts as 12. A
            // total below 1 s makes divide throw ArithmeticException, which the queue runner
            // swallows.
            int completePercentage = new BigDecimal(timeInMilliseconds)
                    .multiply(new BigDecimal(100))
                    .divide(new BigDecimal(totalVideoDuration), 0, BigDecimal.ROUND_HALF_UP).intValue() / 1000;
            // The views are looked up in the current progressDialog on every update, because
            // hideProgressDialog puts a new dialog object in the field.
            TextView progressText = progressDialog.findViewById(R.id.progressDialogText);
            CircleProgressBar line_progress = progressDialog.findViewById(R.id.line_progress);
            line_progress.setDrawBackgroundOutsideProgress(true);
            line_progress.setProgress(completePercentage);

            if (progressText != null) progressText.setText(String.format("Creating Video... %s %%", completePercentage));
        }
    }


    private void enableLogCallback() {
        // Registers a log callback that drops every message; it replaces the callback Config held
        // before.
        Config.enableLogCallback(new LogCallback() {
            @Override
            public void apply(LogMessage message) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both loops are removed so that no tick or queued action touches views after destruction.
        // The player is released, but the field still holds the reference.
        actionHandler.removeCallbacks(actionRunner);
        handler.removeCallbacks(lockRunnable);
        if (mPlayer != null) {
            mPlayer.release();
        }
    }



    private void findView() {

        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right)
                .setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right)
                                .setAnimationListener(this);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

        main_btn_layout = findViewById(R.id.main_btn_layout);

        watermark_cancel = findViewById(R.id.watermark_cancel);
        watermark_layout = findViewById(R.id.watermark_layout);
        watermark_img = findViewById(R.id.watermark_img);

        // Confirming with the exit button hides watermark_layout, and its visibility later decides
        // whether the export takes water_mark.png as an input. The cancel button only closes the
        // dialog.
        watermark_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View views = LayoutInflater.from(VideoCreateActivity.this).inflate(R.layout.layout_watchad_dialog, null, false);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideoCreateActivity.this);
                alertDialog.setTitle("Remove Watermark");
                alertDialog.setView(views);
                adDialog = alertDialog.create();
                adDialog.setCancelable(false);
                adDialog.show();

                AppCompatButton cancelButton = views.findViewById(R.id.progress_dialog_cancel_button);
                AppCompatButton exitButton = views.findViewById(R.id.progress_dialog_exit_button);

                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        watermark_layout.setVisibility(View.GONE);
                        adDialog.dismiss();
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adDialog.dismiss();
                    }
                });

            }
        });
        // Tapping the watermark shows or hides the small cancel icon that opens the removal
        // dialog.
        watermark_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (watermark_cancel.getVisibility() == View.VISIBLE) {
                    watermark_cancel.setVisibility(View.GONE);
                } else {
                    watermark_cancel.setVisibility(View.VISIBLE);
                }
            }
        });

        gif_view = findViewById(R.id.gif_view);
        draw_fram_effect_layout = findViewById(R.id.draw_fram_effect_layout);

        main_image_layout = findViewById(R.id.main_image_layout);
        main_image_layout.setOnClickListener(this);

        done_btn = findViewById(R.id.done_btn);
        done_btn.setOnClickListener(this);

        linearLoading = findViewById(R.id.linearLoading);
        imagePreview = findViewById(R.id.imagePreview);

        ivFrame = findViewById(R.id.ivFrame);
        ivEffect = findViewById(R.id.ivEffect);
        seekBar = findViewById(R.id.sbPlayTime);
        tvEndTime = findViewById(R.id.tvEndTime);
        tvTime = findViewById(R.id.tvTime);
        imagePlayPause = findViewById(R.id.imagePlayPause);
        imagePlayPause.setOnClickListener(this);

        motion_layout = findViewById(R.id.motion_layout);
        motion_seekbar = findViewById(R.id.motion_seekbar);
        rvMotion = findViewById(R.id.rvMotion);
        rvMotion.setHasFixedSize(true);

        noneThemeEffect = findViewById(R.id.none_theme_effect);

        // Choosing no theme makes the export use the plain commands and hides the preview video;
        // EFFECTPATH keeps its old value.
        noneThemeEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EFFECTTHEME = false;
                videoViewDemo.setVisibility(View.GONE);
            }
        });


        motion_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @SuppressLint("NewApi")
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // progress / 10 gives the alpha, so a progress of 7 gives 0.7. The value is kept
                // statically as well as applied to the preview.
                MOTION_ALPHA_OPACITY = seekBar.getProgress() / 10.0f;
                videoViewDemo.setAlpha(MOTION_ALPHA_OPACITY);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        rvAnimation = findViewById(R.id.rvAnimation);
        rvAnimation.setHasFixedSize(true);

        rvAnimation.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        videoAnimationAdapter = new VideoAnimationAdapter(this,themesArrayList);
        // A different theme throws away the old theme's frames, resets the preview and starts
        // CreateImageService for the new one. Picking the current theme only shows a toast. The
        // old directory is deleted on a background thread while the new service starts.
        videoAnimationAdapter.setOnSelectAnimationClick((selectedTheme, position) -> {
            System.out.println("sdfjhjfskg== "+selectedTheme+" == "+application.selectedTheme);
            if (selectedTheme != application.selectedTheme) {
                deleteThemeDir(application.selectedTheme.toString());
                application.videoImages.clear();
                application.selectedTheme = selectedTheme;
                application.setCurrentTheme(application.selectedTheme.toString());

                MyApplication.SELECTED_THEME_POSITION = position;
                reset();
                Intent intent = new Intent(VideoCreateActivity.this, CreateImageService.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("selected_theme", application.getCurrentTheme());
                startService(intent);
            } else {
                Toast.makeText(VideoCreateActivity.this, "Already Selected", Toast.LENGTH_SHORT).show();
            }
        });

        rvAnimation.setAdapter(videoAnimationAdapter);
        seekbarWithIntervals = findViewById(R.id.seekbarWithIntervals);

        relativeDuration = findViewById(R.id.relativeDuration);
        rvFrame = findViewById(R.id.rvFrame);
        frame_layout = findViewById(R.id.frame_layout);
        effect_layout = findViewById(R.id.effect_layout);
        rvEffect = findViewById(R.id.rvEffect);
        effectSeekbar = findViewById(R.id.effect_seekbar);

        textStickerLayout = findViewById(R.id.textStickerLayout);
        fontText = findViewById(R.id.fontText);
        fontColor = findViewById(R.id.fontColor);
        fontBackground = findViewById(R.id.fontBackground);
        rvFont = findViewById(R.id.rvFont);
        txtColorLayout = findViewById(R.id.txtColorLayout);
        textColorSeekbar = findViewById(R.id.text_color_seekbar);
        textColorOpacitySeekbar = findViewById(R.id.textColorOpacitySeekbar);
        textColorOpacitySeekbar.setProgress((int) COPACITY);
        textBgColorLayout = findViewById(R.id.textBgColorLayout);
        textbgColorSeekbar = findViewById(R.id.textbg_color_seekbar);
        textBgColorOpacitySeekbar = findViewById(R.id.textBgColorOpacitySeekbar);
        textBgColorOpacitySeekbar.setProgress(BOPACITY);

        // Every tool panel starts hidden; onClick shows at most one at a time.
        rvAnimation.setVisibility(View.GONE);
        frame_layout.setVisibility(View.GONE);
        motion_layout.setVisibility(View.GONE);
        relativeDuration.setVisibility(View.GONE);
        effect_layout.setVisibility(View.GONE);
        textStickerLayout.setVisibility(View.GONE);


    }

    private void init() {

        TOTAL_IMAGES = application.getSelectedImages().size();

        // seconds is read from the application and written straight back, so both hold the same
        // value before any timing is computed.
        seconds = application.getSecond();
        System.out.println("chjkhfjdsf== "+seconds);
        application.setSecond(seconds);
        requestManager = Glide.with(VideoCreateActivity.this);

        application = MyApplication.getInstance();
        listImageSelected = application.getSelectedImages();

        // Table from image count to imageTime: 2 images give 15, 3 give 20, and the values rise to
        // 28 for 11–15 images. Any count outside 2–15 leaves imageTime at its earlier value.
        if (application.getSelectedImages().size() == 2) {
            imageTime = 15;
        } else if (application.getSelectedImages().size() == 3) {
            imageTime = 20;
        } else if (application.getSelectedImages().size() == 4) {
            imageTime = 24;
        } else if (application.getSelectedImages().size() == 5) {
            imageTime = 24;

        } else if (application.getSelectedImages().size() == 6) {
            imageTime = 25;

        } else if (application.getSelectedImages().size() == 7) {
            imageTime = 26;

        } else if (application.getSelectedImages().size() == 8) {
            imageTime = 27;

        } else if (application.getSelectedImages().size() == 9) {
            imageTime = 27;

        } else if (application.getSelectedImages().size() == 10) {
            imageTime = 27;

        } else if (application.getSelectedImages().size() == 11) {
            imageTime = 28;

        } else if (application.getSelectedImages().size() == 12) {
            imageTime = 28;

        } else if (application.getSelectedImages().size() == 13) {
            imageTime = 28;

        } else if (application.getSelectedImages().size() == 14) {
            imageTime = 28;

        } else if (application.getSelectedImages().size() == 15) {
            imageTime = 28;

        }
        System.out.println("fkgfljgklfgj== "+imageTime);
        // One step per frame, 30 steps for each gap between consecutive images: 5 images give 120.
        // createImageProgressDialog's pmax table uses the same 30 × (n − 1) and starts the
        // export when the frame count reaches it. The two must stay equal.
        seekBar.setMax((listImageSelected.size() - 1) * 30);
        // Both values are images × seconds, truncated to whole seconds: 5 images at 2.5 s give
        // 12.5, stored as 12 and shown as "00:12".
        int t = (int) (listImageSelected.size() * seconds);
        int c = (int) (listImageSelected.size() * seconds);
        System.out.println("jkhsdfjkhsdjkfhjkds== "+t+" == "+c);
        tvEndTime.setText(String.format(Locale.getDefault(), "%02d:%02d", ((c) / 60), (c) % 60));
        System.out.println("fsghfjdghjkfgk== "+tvEndTime);
        // setTheme also ran inside reset. It either plays at once when the audio was picked from
        // storage, or prepares the bundled track on a worker thread.
        setTheme();
        setUpThemeAdapter();

        // Shows the first selected picture until the first rendered frame replaces it.
        if (application.getSelectedImages().size() > 0) {
            requestManager.load(application.getSelectedImages().get(0).imagePath).into(imagePreview);
        }

        // Starts the tick loop. The preview advances only as fast as the service produces frames.
        lockRunnable.play();
    }



    private void setUpThemeAdapter() {


        GridLayoutManager gridlayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        videoFrameAdapter = new VideoFrameAdapter(this);
        rvFrame.setLayoutManager(gridlayoutManager);
        rvFrame.setItemAnimator(new DefaultItemAnimator());
        // Position 0 from either adapter means none; see setFrame and setEffect.
        videoFrameAdapter.setOnSelectFrameClick(new VideoFrameAdapter.OnSelectFrameClick() {
            @Override
            public void onSelectFrameClick(int frameRes, int position) {
                setFrame(frameRes, position);
            }
        });
        rvFrame.setAdapter(videoFrameAdapter);

        /* Video Effects..*/
        GridLayoutManager gridlayoutManager1 = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        videoOverlayAdapter = new VideoOverlayAdapter(this);
        rvEffect.setLayoutManager(gridlayoutManager1);
        rvEffect.setItemAnimator(new DefaultItemAnimator());
        videoOverlayAdapter.setOnSelectEffectClick(new VideoOverlayAdapter.OnSelectEffectClick() {
            @Override
            public void onSelectEffectClick(int effectRes, int position) {
                setEffect(effectRes, position);
            }
        });
        rvEffect.setAdapter(videoOverlayAdapter);

        effectSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Same mapping as the motion bar: progress / 10 gives the alpha of the effect
                // image, and the value is also kept statically for addListener.
                OPACITYSEEKBAR = seekBar.getProgress() / 10.0f;
                ivEffect.setAlpha(OPACITYSEEKBAR);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        rvMotion.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The two local theme videos from the tempvid folder take indexes 0 and 1, and
        // ThemeLinkUtil's entries follow them.
        ArrayList<ThemeLink> list = new ArrayList();

        String filesDir = getFilesDir().getAbsolutePath();
        File mainFile = new File(filesDir + "/" + ConstantString.MainFolderName + "/tempvid"); // main path

        File out1 = new File(mainFile, "theme01.mp4");
        File out2 = new File(mainFile, "theme02.mp4");

        list.add(0, new ThemeLink(out1.getPath(), "theme01"));
        list.add(1, new ThemeLink(out2.getPath(), "theme02"));

        list.addAll(ThemeLinkUtil.themeList());
        videoMotionAdapter = new VideoMotionAdapter(this, list);

        videoMotionAdapter.setOnSelectMotionClick(new VideoMotionAdapter.OnSelectMotionClick() {
            @Override
            public void onSelectMotionClick(String str, int position, ThemeLink themeLink) {

                // listFrame/<themeName> holds the frames extracted from the chosen video. mkdir
                // creates one level only, so the MainFolderName folder must already exist.
                String filesDir = getFilesDir().getAbsolutePath();
                File mainFile = new File(filesDir + "/" + ConstantString.MainFolderName + "/listFrame" ); // main path

                if (!mainFile.exists()){
                    mainFile.mkdir();
                }
                // The export later uses themeName to build listFrame/<themeName>/img%5d.png.
                themeName = themeLink.getThemeName();

                File mainFile1 = new File(mainFile, themeLink.getThemeName());

                if (!mainFile1.exists()){
                    mainFile1.mkdir();
                }

                EFFECTTHEME = true;
                videoViewDemo.setVisibility(View.VISIBLE);
                System.out.println("Path== " + str + "position==  " + position);
                EFFECTPATH = str;
                // The preview plays the chosen video in a loop over the slideshow; its alpha
                // follows motion_seekbar.
                videoViewDemo.setVideoFromUri(VideoCreateActivity.this, Uri.parse(str));
                System.out.println("VIDEO_HIGHT== " + videoViewDemo.getMediaPlayer().getVideoHeight() + " == " + videoViewDemo.getMediaPlayer().getVideoWidth());
                videoViewDemo.setLooping(true);

                System.out.println("FILENAME_CHECK== "+mainFile1.getAbsolutePath());

                // Extract the theme video into frames once
                if (!new File(mainFile1, "img00001.png" ).exists()){
                    // The extraction writes numbered PNGs starting at img00001.png, so that first
                    // file existing means an earlier extraction at least started, and no new one
                    // runs.
                    process = new ProgressDialog(VideoCreateActivity.this);
                    process.setCancelable(false);
                    process.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    process.setMessage("wait for theme...");
                    process.show();

                    // FFmpeg starts from a worker thread. The spinner cannot be cancelled and
                    // closes only when the listener fires, on success or on failure.
                    Executors.newSingleThreadExecutor().execute(() -> {
                        // -i reads the video, and the img%5d.png pattern writes each frame as a
                        // PNG with a five-digit number.
                        final String[] command = new String[]{"-i", str, mainFile1.getAbsolutePath() + "/img%5d.png"};
                        executeThemeCommand(command, new ExecuteListener<Boolean>() {
                            @Override
                            public void onExecuted(Boolean result) {
                                process.dismiss();
                            }
                        });
                    });
                }


            }
        });

        rvMotion.setAdapter(videoMotionAdapter);
        rvFont.setHasFixedSize(true);
        rvFont.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        fontAdapter = new FontAdapter(this);
        fontAdapter.setOnFontPickerClickListener(new FontAdapter.OnFontPickerClickListener() {
            @Override
            public void onFontPickerClickListener(Typeface typeface) {
                // Expects currentTextSticker to be set; that happens when a sticker is tapped in
                // addText.
                currentTextSticker.setFont(typeface);
            }
        });
        rvFont.setAdapter(fontAdapter);
    }




    private void deleteThemeDir(String themeDirName) {
        // The deletion runs on a new thread, and callers continue at once without waiting for it
        // to finish.
        new Thread() {
            @Override
            public void run() {
                FileUtil.deleteThemeDir(themeDirName);
            }
        }.start();

    }


    /**
     * getFrame, getEffect and getMotion read the stored choice from MyApplication.
     */
    public int getFrame() {
        return application.getFrame();
    }

    /**
     * Position 0 means no frame: the image is cleared and 0 is stored. Any other position stores
     * the drawable id, which addListener reapplies.
     */
    public void setFrame(int frameRes, int position) {
        POSITIONFRAME = position;
        if (position == 0) {
            ivFrame.setImageDrawable(null);
            application.setFrame(0);
        } else {
            ivFrame.setImageResource(frameRes);
            application.setFrame(frameRes);

        }
    }

    public int getEffect() {
        return application.getEffect();
    }

    /**
     * Same rule as setFrame: position 0 clears the overlay and stores 0, while other positions
     * store the resource id.
     */
    private void setEffect(int effectRes, int position) {
        System.out.println("sdmnfmns== "+position);
        if (position == 0) {
            ivEffect.setImageDrawable(null);
            application.setEffect(0);
        } else {
            ivEffect.setImageResource(effectRes);
            application.setEffect(effectRes);
        }
    }

    public int getMotion() {
        return application.getMotion();
    }

    /**
     * -1 clears the GIF. The value is stored either way, so addListener can restore it.
     */
    private void setMotion(int rawRes) {
        if (rawRes == -1) {
            gif_view.setImageDrawable(null);
        } else {
            gif_view.setImageResource(rawRes);
        }
        application.setMotion(rawRes);
    }


    private ImageView noneThemeEffect;

    public void setTheme() {

        // Music picked from storage is already in MyApplication, so playback starts at once.
        // Otherwise the bundled song is copied to temp.mp3 on a worker thread and stored as the
        // music data, then the player is rebuilt and started on the main thread.
        if (application.isFromSdCardAudio) {
            lockRunnable.play();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // mkdirs builds the whole audio temp path; APP_DIRECTORY gets only one
                        // level.
                        FileUtil.TEMP_DIRECTORY_AUDIO.mkdirs();
                        FileUtil.APP_DIRECTORY.mkdir();
                        final File tempFile = new File(FileUtil.TEMP_DIRECTORY_AUDIO, "temp.mp3");
                        tempFile.exists();
                        InputStream inputStream = getResources().openRawResource(R.raw.ye_mere_pyaare_watan);
                        FileOutputStream outputStream = new FileOutputStream(tempFile);
                        byte[] buff = new byte[1024];
                        int read = 0;
                        // read returns -1 at the end of the stream, which ends the copy; each
                        // chunk is at most 1 KB.
                        while ((read = inputStream.read(buff)) > 0) {
                            outputStream.write(buff, 0, read);
                        }
                        inputStream.close();
                        outputStream.close();

                        // A short-lived player is set up only to read the track length. Its
                        // prepared listener stores the length in musicData and then releases the
                        // player.
                        final MediaPlayer mediaPlayer = new MediaPlayer();

                        mediaPlayer.setDataSource(tempFile.getAbsolutePath());
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        final MusicData musicData = new MusicData();
                        musicData.track_data = tempFile.getAbsolutePath();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                musicData.track_duration = mediaPlayer.getDuration();
                                mediaPlayer.release();
                            }
                        });
                        mediaPlayer.prepare();
                        musicData.track_Title = "temp";
                        application.setMusicData(musicData);

                    } catch (Exception ex) {
                        // Any failure is printed and the main-thread step below still runs, so
                        // reinitMusic uses whatever music data is set.
                        ex.printStackTrace();
                    }
                    // The player and the play icon are handled on the main thread, after the copy
                    // has finished.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reinitMusic();
                            lockRunnable.play();
                        }
                    });

                }
            }).start();
        }
    }




    private void addListener() {

        // Restores the frame, effect and motion overlays from MyApplication, where -1 means none.
        // The effect also gets its saved alpha back.
        if (application.getMotion() == -1) {
            gif_view.setImageDrawable(null);
        } else {
            gif_view.setImageResource(application.getMotion());
        }

        if (application.getEffect() == -1) {
            ivEffect.setImageDrawable(null);
        } else {
            ivEffect.setImageResource(application.getEffect());
            ivEffect.setAlpha(OPACITYSEEKBAR);

        }
        if (application.getFrame() == -1) {
            ivFrame.setImageDrawable(null);
        } else {
            ivFrame.setImageResource(application.getFrame());
        }
        seekBar.setOnSeekBarChangeListener(this);

        findViewById(R.id.add_pic).setOnClickListener(this);
        findViewById(R.id.edit_pic).setOnClickListener(this);
        findViewById(R.id.ibAnimation).setOnClickListener(this);

        findViewById(R.id.ibAddMusic).setOnClickListener(this);
        findViewById(R.id.ibAddDuration).setOnClickListener(this);
        findViewById(R.id.ibFrame).setOnClickListener(this);
        findViewById(R.id.ibEffect).setOnClickListener(this);
        findViewById(R.id.ibMotion).setOnClickListener(this);
        findViewById(R.id.ibText).setOnClickListener(this);
        findViewById(R.id.fontText).setOnClickListener(this);
        findViewById(R.id.fontColor).setOnClickListener(this);
        findViewById(R.id.fontBackground).setOnClickListener(this);

        // The seven labels match stop indexes 0 to 6 and the seconds mapping used in
        // onStopTrackingTouch.
        List<String> list = new ArrayList<>();

        list.add("1");
        list.add("1.5");
        list.add("2");
        list.add("2.5");
        list.add("3");
        list.add("3.5");
        list.add("4");

        seekbarWithIntervals.setIntervals(list);


        // Exact float comparisons work because halves such as 2.5 are exact in binary. Any other
        // stored value leaves the bar where it was.
        if (application.getSecond() == 1) {
            seekbarWithIntervals.getSeekbar().setProgress(0);
        } else if (application.getSecond() == 1.5) {
            seekbarWithIntervals.getSeekbar().setProgress(1);
        } else if (application.getSecond() == 2) {
            seekbarWithIntervals.getSeekbar().setProgress(2);
        } else if (application.getSecond() == 2.5) {
            seekbarWithIntervals.getSeekbar().setProgress(3);
        } else if (application.getSecond() == 3) {
            seekbarWithIntervals.getSeekbar().setProgress(4);
        } else if (application.getSecond() == 3.5) {
            seekbarWithIntervals.getSeekbar().setProgress(5);
        } else if (application.getSecond() == 4) {
            seekbarWithIntervals.getSeekbar().setProgress(6);
        }

        seekbarWithIntervals.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Acts only when the drag ends. Stop index i gives 1 + 0.5 × i seconds, so 5 gives
                // 3.5. A real change is saved, and play() reschedules the tick with a delay of
                // seconds × 50 ms, which is 175 ms at 3.5 s.
                float seconds=application.getSecond();
                if (seekBar.getProgress() == 0) {
                    seconds = 1;

                } else if (seekBar.getProgress() == 1) {
                    seconds = 1.5f;

                } else if (seekBar.getProgress() == 2) {
                    seconds = 2;

                } else if (seekBar.getProgress() == 3) {
                    seconds = 2.5f;

                } else if (seekBar.getProgress() == 4) {
                    seconds = 3;

                } else if (seekBar.getProgress() == 5) {
                    seconds = 3.5f;

                } else if (seekBar.getProgress() == 6) {
                    seconds = 4;

                }
                Log.e("Duration","==="+seconds);
                if (seconds != VideoCreateActivity.this.seconds){
                    VideoCreateActivity.this.seconds = seconds;
                    application.setSecond(VideoCreateActivity.this.seconds);
                    lockRunnable.play();
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Each tool button hides the other panels and shows its own; the picker buttons start
        // screens that return to onActivityResult.
        switch (v.getId()) {

            case R.id.add_pic:

                // The current selection is copied before the picker opens, so isNeedRestart has
                // something to compare. The result returns under REQUEST_PICK_IMAGES.
                linearLoading.setVisibility(View.GONE);
                MyApplication.isBreak = true;
                application.isEditModeEnable = true;
                lastSelectedData.clear();
                lastSelectedData.addAll(listImageSelected);
                Intent intent = new Intent(VideoCreateActivity.this, ImagesSelectionActivity.class);
                intent.putExtra("extra_from_preview", true);
                startActivityForResult(intent, REQUEST_PICK_IMAGES);
                break;

            case R.id.edit_pic:
                MyApplication.isBreak = true;
                application.isEditModeEnable = true;
                // The swap screen reorders or edits images and returns under REQUEST_PICK_EDIT.
                Intent editIntent = new Intent(VideoCreateActivity.this, SwapImageActivity.class);
                editIntent.putExtra("extra_from_preview", true);
                startActivityForResult(editIntent, REQUEST_PICK_EDIT);
                break;

            case R.id.done_btn:

                // The quality dialog is built first. If an interstitial is loaded, it is shown and
                // the dialog opens when the ad closes or fails to show; otherwise the dialog opens
                // at once.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.layout_progress_quality, null);
                dialogBuilder.setView(dialogView);

                dialogBuilder.setCancelable(false);
                AlertDialog dialog = dialogBuilder.create();


                /* Show Full Screen Ads.. */
                if (mInterstitialAd != null) {
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            dialog.show();
                            // Loads the next interstitial, since this one has been shown.
                            loadFull();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            dialog.show();

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                    mInterstitialAd.show(this);
                } else {
                    dialog.show();
                }

                final RadioButton lq = dialogView.findViewById(R.id.lquality);
                final RadioButton mq = dialogView.findViewById(R.id.mquality);
                final RadioButton hq = dialogView.findViewById(R.id.hquality);

                AppCompatTextView cancel = dialogView.findViewById(R.id.cancelButton);
                AppCompatTextView save = dialogView.findViewById(R.id.saveButton);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // If no button is checked, QUALITY_VIDEO keeps its previous value, which
                        // is 0 on a new instance.
                        if (lq.isChecked()) {
                            QUALITY_VIDEO = 30;

                        } else if (mq.isChecked()) {
                            QUALITY_VIDEO = 22;


                        } else if (hq.isChecked()) {
                            QUALITY_VIDEO = 15;

                        }
                        dialog.dismiss();
                        // Panels, the GIF and the cancel icon are hidden and stickers lose focus,
                        // so the editing UI is in its final state before saveFrame later captures
                        // draw_fram_effect_layout.
                        main_btn_layout.setVisibility(View.VISIBLE);
                        gif_view.setVisibility(View.GONE);
                        watermark_cancel.setVisibility(View.GONE);
                        disableAllFocus();
                        rvAnimation.setVisibility(View.GONE);
                        frame_layout.setVisibility(View.GONE);
                        motion_layout.setVisibility(View.GONE);
                        relativeDuration.setVisibility(View.GONE);
                        effect_layout.setVisibility(View.GONE);
                        textStickerLayout.setVisibility(View.GONE);
                        // Playback restarts so that ticks keep calling displayImage, which watches
                        // the frame count and starts the export.
                        lockRunnable.play();

                        String filesDir = getFilesDir().getAbsolutePath();
                        // mkdir makes only the watermark_temp level; the water_mark.png written
                        // here becomes an export input.
                        File mainFile = new File(filesDir + "/" + ConstantString.MainFolderName + "/watermark_temp" ); // main path

                        if (!mainFile.exists()){
                            mainFile.mkdir();
                        }
                        saveWatermark(mainFile);

                        // IS_SAVING makes displayImage open the frame progress dialog and, once all
                        // frames exist, start the export. onResume clears it again.
                        IS_SAVING = true;
                        displayImage();


                    }
                });


                break;
            case R.id.imagePlayPause:
                // Play and pause share one button; the icon follows the LockRunnable state.
                if (lockRunnable.isPause()) {
                    lockRunnable.play();
                } else {
                    lockRunnable.pause();
                }
                break;
            case R.id.main_image_layout:
                // Tapping the preview closes every panel, brings back the main buttons and removes
                // focus from stickers.
                rvAnimation.setVisibility(View.GONE);
                frame_layout.setVisibility(View.GONE);
                relativeDuration.setVisibility(View.GONE);
                effect_layout.setVisibility(View.GONE);
                textStickerLayout.setVisibility(View.GONE);
                motion_layout.setVisibility(View.GONE);
                main_btn_layout.setVisibility(View.VISIBLE);
                disableAllFocus();
                break;
            // Closes the panels and opens the music list; the pick returns under
            // REQUEST_PICK_AUDIO.
            case R.id.ibAddMusic:
                linearLoading.setVisibility(View.GONE);
                rvAnimation.setVisibility(View.GONE);
                frame_layout.setVisibility(View.GONE);
                relativeDuration.setVisibility(View.GONE);
                effect_layout.setVisibility(View.GONE);
                textStickerLayout.setVisibility(View.GONE);
                motion_layout.setVisibility(View.GONE);
                Intent intent2 = new Intent(VideoCreateActivity.this, AllMusicsActivity.class);
                startActivityForResult(intent2, REQUEST_PICK_AUDIO);
                break;
            case R.id.ibEffect:
                rvAnimation.setVisibility(View.GONE);
                frame_layout.setVisibility(View.GONE);
                relativeDuration.setVisibility(View.GONE);
                effect_layout.setVisibility(View.VISIBLE);
                textStickerLayout.setVisibility(View.GONE);
                motion_layout.setVisibility(View.GONE);

                break;
            case R.id.ibAddDuration:
                rvAnimation.setVisibility(View.GONE);
                frame_layout.setVisibility(View.GONE);
                relativeDuration.setVisibility(View.VISIBLE);
                effect_layout.setVisibility(View.GONE);
                textStickerLayout.setVisibility(View.GONE);
                motion_layout.setVisibility(View.GONE);
                // The duration panel and the motion panel also hide the main button row; a tap on
                // the preview or Back brings it back.
                main_btn_layout.setVisibility(View.GONE);

                break;
            case R.id.ibFrame:
                rvAnimation.setVisibility(View.GONE);
                frame_layout.setVisibility(View.VISIBLE);
                relativeDuration.setVisibility(View.GONE);
                effect_layout.setVisibility(View.GONE);
                textStickerLayout.setVisibility(View.GONE);
                motion_layout.setVisibility(View.GONE);
                break;
            case R.id.ibMotion:
                rvAnimation.setVisibility(View.GONE);
                frame_layout.setVisibility(View.GONE);
                relativeDuration.setVisibility(View.GONE);
                effect_layout.setVisibility(View.GONE);
                textStickerLayout.setVisibility(View.GONE);
                motion_layout.setVisibility(View.VISIBLE);
                main_btn_layout.setVisibility(View.GONE);

                break;
            case R.id.ibText:
                rvAnimation.setVisibility(View.GONE);
                frame_layout.setVisibility(View.GONE);
                relativeDuration.setVisibility(View.GONE);
                effect_layout.setVisibility(View.GONE);
                textStickerLayout.setVisibility(View.GONE);
                motion_layout.setVisibility(View.GONE);

                // Every panel is hidden before a new text sticker is added.
                addText();
                break;
            case R.id.ibAnimation:
                rvAnimation.setVisibility(View.VISIBLE);
                frame_layout.setVisibility(View.GONE);
                relativeDuration.setVisibility(View.GONE);
                effect_layout.setVisibility(View.GONE);
                textStickerLayout.setVisibility(View.GONE);
                motion_layout.setVisibility(View.GONE);
                disableAllFocus();
                break;

        }

    }

    private void saveWatermark(File myDir) {
        // Draws the layout at its on-screen size, so it needs a laid-out view with nonzero width
        // and height, which createBitmap requires.
        Bitmap bitmap = Bitmap.createBitmap(watermark_layout.getWidth(), watermark_layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        watermark_layout.draw(canvas);

        saveWatermarkBitmap(myDir, bitmap);
    }

    private void saveWatermarkBitmap(File myDir, Bitmap bitmap) {
        String fname = "water_mark" + ".png";

        File file = new File(myDir, fname);

        try {
            FileOutputStream out = new FileOutputStream(file);

            // Halves both sides, so 300×120 becomes 150×60. Passing true smooths the downscaled
            // image.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/2, bitmap.getHeight()/2, true);

            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // The media scanner is asked to index the file, as is done for the frame PNG.
            MediaScannerConnection.scanFile(VideoCreateActivity.this, new String[]{file.getPath()}, null, null);
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the text in the given colour and typeface at 70 px. The bitmap takes the size of the
     * text bounds, and the baseline sits at y = 60. Empty text gives a width of 0, which
     * createBitmap rejects.
     */
    private Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface typeface) {
        Paint paint = new Paint() {{
            setColor(textColor);
            setTypeface(typeface);
            setTextAlign(Paint.Align.LEFT);
            setTextSize(70);
            setAntiAlias(true);
        }};
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, 0, 60, paint);
        return bitmap;
    }

    /**
     * Drops focus and removes empty stickers first, then adds a white sticker with a new id to the
     * overlay layout.
     */
    private void addText() {
        disableAllFocus();
        counter++;
        final TextSticker newSticker = new TextSticker(this);
        newSticker.setColorText(Color.WHITE);
        // disableAllFocus finds the sticker again through this id with findViewById. counter only
        // grows, so ids are not reused within one activity instance.
        newSticker.setId(counter);
        draw_fram_effect_layout.addView(newSticker);
        newSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bringToFront moves the tapped sticker to the end of the child list, so after the
                // loop currentTextSticker is the tapped one. Every sticker's edit button gets the
                // same listener.
                newSticker.bringToFront();
                int count = draw_fram_effect_layout.getChildCount();
                for (int i = 0; i < count; i++) {
                    final View child = draw_fram_effect_layout.getChildAt(i);
                    if (child instanceof TextSticker) {
                        currentTextSticker = (TextSticker) child;
                        currentTextSticker.mButtonEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the text panel on the font tab. The tab listeners read
                                // currentTextSticker each time a value changes, so they act on
                                // whichever sticker was tapped last.
                                hideKeyBoard(VideoCreateActivity.this);

                                motion_layout.setVisibility(View.GONE);
                                rvAnimation.setVisibility(View.GONE);
                                frame_layout.setVisibility(View.GONE);
                                relativeDuration.setVisibility(View.GONE);
                                effect_layout.setVisibility(View.GONE);
                                textStickerLayout.setVisibility(View.VISIBLE);

                                fontText.setTextColor(getResources().getColor(R.color.white));
                                fontText.setBackgroundResource(R.drawable.bg_press);
                                fontColor.setTextColor(getResources().getColor(R.color.white));
                                fontColor.setBackgroundResource(R.drawable.bg_corner_without_color);
                                fontBackground.setTextColor(getResources().getColor(R.color.white));
                                fontBackground.setBackgroundResource(R.drawable.bg_corner_without_color);
                                rvFont.setVisibility(View.VISIBLE);
                                txtColorLayout.setVisibility(View.GONE);
                                textBgColorLayout.setVisibility(View.GONE);
                                fontText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        fontText.setTextColor(getResources().getColor(R.color.white));
                                        fontText.setBackgroundResource(R.drawable.bg_press);
                                        fontColor.setTextColor(getResources().getColor(R.color.white));
                                        fontColor.setBackgroundResource(R.drawable.bg_corner_without_color);
                                        fontBackground.setTextColor(getResources().getColor(R.color.white));
                                        fontBackground.setBackgroundResource(R.drawable.bg_corner_without_color);
                                        rvFont.setVisibility(View.VISIBLE);
                                        txtColorLayout.setVisibility(View.GONE);
                                        textBgColorLayout.setVisibility(View.GONE);
                                    }
                                });
                                fontColor.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        fontText.setTextColor(getResources().getColor(R.color.white));
                                        fontText.setBackgroundResource(R.drawable.bg_corner_without_color);
                                        fontColor.setTextColor(getResources().getColor(R.color.white));
                                        fontColor.setBackgroundResource(R.drawable.bg_press);
                                        fontBackground.setTextColor(getResources().getColor(R.color.white));
                                        fontBackground.setBackgroundResource(R.drawable.bg_corner_without_color);

                                        rvFont.setVisibility(View.GONE);
                                        txtColorLayout.setVisibility(View.VISIBLE);
                                        textBgColorLayout.setVisibility(View.GONE);

                                        textColorOpacitySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                            @Override
                                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                                // Divides progress by 255 to get the opacity, so 128
                                                // gives about 0.5.
                                                COPACITY = i / 255.0f;
                                                currentTextSticker.adjustOpacity(COPACITY);
                                            }

                                            @Override
                                            public void onStartTrackingTouch(SeekBar seekBar) {

                                            }

                                            @Override
                                            public void onStopTrackingTouch(SeekBar seekBar) {

                                            }
                                        });
                                        textColorSeekbar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
                                            @Override
                                            public void onColorChangeListener(int i) {
                                                // The stored opacity is applied again after the new
                                                // colour is set.
                                                COLORCODE = i;
                                                currentTextSticker.setColorText(COLORCODE);
                                                currentTextSticker.adjustOpacity(COPACITY);
                                            }
                                        });
                                    }
                                });
                                fontBackground.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        fontText.setTextColor(getResources().getColor(R.color.white));
                                        fontText.setBackgroundResource(R.drawable.bg_corner_without_color);
                                        fontColor.setTextColor(getResources().getColor(R.color.white));
                                        fontColor.setBackgroundResource(R.drawable.bg_corner_without_color);
                                        fontBackground.setTextColor(getResources().getColor(R.color.white));
                                        fontBackground.setBackgroundResource(R.drawable.bg_press);
                                        rvFont.setVisibility(View.GONE);
                                        txtColorLayout.setVisibility(View.GONE);
                                        textBgColorLayout.setVisibility(View.VISIBLE);
                                        textbgColorSeekbar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
                                            @Override
                                            public void onColorChangeListener(int i) {
                                                BGCOLOR = i;
                                                // A new rounded drawable is built for each colour,
                                                // and BOPACITY (0–255) is applied to it.
                                                currentTextSticker.setTextBackground(getRectRoundShape(BGCOLOR));
                                                currentTextSticker.getTextBackground().setAlpha(BOPACITY);
                                            }
                                        });
                                        textBgColorOpacitySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                            @Override
                                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                                // The background is rebuilt, so the new alpha goes
                                                // on a new drawable in the current colour.
                                                BOPACITY = i;
                                                currentTextSticker.setTextBackground(getRectRoundShape(BGCOLOR));
                                                currentTextSticker.getTextBackground().setAlpha(BOPACITY);
                                            }

                                            @Override
                                            public void onStartTrackingTouch(SeekBar seekBar) {

                                            }

                                            @Override
                                            public void onStopTrackingTouch(SeekBar seekBar) {

                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                }
                // Runs after the listeners are wired. It removes focus from every sticker, the
                // tapped one included, and removes any sticker whose text is empty.
                disableAllFocus();
            }
        });
    }

    /**
     * The eight radii are the x and y values of the four corners, 10 px each. A null inset gives a
     * filled rounded rectangle.
     */
    private Drawable getRectRoundShape(int COLOR_TEXT) {
        // Initialize a new float array
        float[] outerRadius = new float[]{10, 10, 10, 10, 10, 10, 10, 10};

        RectF inset = null;

        float[] innerRadius = null;

        // Initialize a new RoundRectShape
        RoundRectShape rect = new RoundRectShape(outerRadius, inset, innerRadius);
        // Initialize a new ShapeDrawable instance
        ShapeDrawable background = new ShapeDrawable(rect);
        background.getPaint().setColor(COLOR_TEXT);
        background.getPaint().setStyle(Paint.Style.FILL);
        background.getPaint().setAntiAlias(true);
        background.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);

        return background;
    }

    /**
     * Walks the children from last to first, so removing a child does not shift the indexes still
     * to be visited.
     */
    private void disableAllFocus() {
        int count = draw_fram_effect_layout.getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            if (draw_fram_effect_layout.getChildAt(i) instanceof TextSticker) {
                TextSticker sticker = findViewById(draw_fram_effect_layout.getChildAt(i).getId());
                sticker.disableAll();
                if (sticker.textViewArt.getText().toString().isEmpty()) {
                    draw_fram_effect_layout.removeView(sticker);
                }
                hideKeyBoard(VideoCreateActivity.this);
            }
        }
    }

    /**
     * getCurrentFocus returns null when nothing has focus; the exception this causes is caught and
     * ignored, so the keyboard stays as it is.
     */
    private void hideKeyBoard(VideoCreateActivity context) {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(
                            VideoCreateActivity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    private void saveFrame(File myDir) {
        // Captures the whole overlay layout at its on-screen size, with everything drawn inside
        // it; saveFrameBitmap then rescales it to the video size.
        Bitmap bitmap = Bitmap.createBitmap(draw_fram_effect_layout.getWidth(), draw_fram_effect_layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw_fram_effect_layout.draw(canvas);

        saveFrameBitmap(myDir, bitmap);
    }

    private void saveFrameBitmap(File myDir, Bitmap bitmap) {
        // The fixed name frame_cre.png is what the save tasks pass as frame_client and what
        // onBackPressed deletes.
        String fname = "frame" + "_cre" + ".png";

        File file = new File(myDir, fname);
        try {
            FileOutputStream out = new FileOutputStream(file);

            // Scaled to the rendered frames' size, so it lies exactly over the slideshow: the plain
            // commands overlay it at 0:0, and the theme commands' last scale2ref takes its size.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, ImagesSelectionActivity.VIDEO_WIDTH, ImagesSelectionActivity.VIDEO_HEIGHT, false);

            scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            MediaScannerConnection.scanFile(VideoCreateActivity.this, new String[]{file.getPath()}, null, null);
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener hears true on success and false for any other return code.
     */
    private void executeThemeCommand(final String[] command, final ExecuteListener<Boolean> executeListener) {
        // A toast appears only on success; the listener is called in both cases.
        FFmpeg.executeAsync(command, (executionId, returnCode) -> {
            if (returnCode == Config.RETURN_CODE_SUCCESS) {
                Toast.makeText(this, "Successfully apply theme", Toast.LENGTH_SHORT).show();
            }
            executeListener.onExecuted(returnCode == Config.RETURN_CODE_SUCCESS);
        });
    }


    private void executeSaveCommand(final String[] command, String transPath) {
        // Closes the spinner opened in onPreExecute before the progress dialog replaces it. On
        // success, the file is scanned and handed to saveAndNext. On failure, the dialog closes
        // and a message says so.
        process.dismiss();
        showProgressDialog();
        FFmpeg.executeAsync(command,(executionId, returnCode) ->{
            if (returnCode == Config.RETURN_CODE_SUCCESS) {
                refreshGallery(transPath);
                saveAndNext(transPath);
            } else {
                IS_SAVING = false;
                hideProgressDialog();
                Toast.makeText(this, "Video could not be created", Toast.LENGTH_SHORT).show();
            }
        });
    }



    private void showProgressDialog() {
        // Resets the statistics so that the first update shows this run and not an earlier FFmpeg
        // call.
        newStatistics = null;
        Config.resetStatistics();
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // The dismissed dialog is replaced later through the action queue, on the main thread, by
        // one built from the application context.
        progressDialog.dismiss();
        addUIAction(new Callable<Object>() {
            @Override
            public Object call() {
                progressDialog = DialogUtil.createProgressDialog(getApplicationContext(), "Encoding video");
                return null;
            }
        });
    }
    /**
     * Appends one line to video.txt, creating the temp directory and the file if needed. The file
     * is opened in append mode and closed on every call, so lines stay until a save task deletes
     * the file.
     */
    private void appendVideoLog(String str) {
        if (!FileUtil.TEMP_DIRECTORY.exists()) {
            FileUtil.TEMP_DIRECTORY.mkdirs();
        }
        File logFile = new File(FileUtil.TEMP_DIRECTORY, "video.txt");
        Log.d("FFMPEG", "File append " + str);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        try {
            BufferedWriter bf = new BufferedWriter(new FileWriter(logFile, true));
            bf.append(str);
            bf.newLine();
            bf.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    private String getVideoName() {
        // Names sort by time to the second; two saves within the same second produce the same
        // name.
        return "video_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4";
    }

    /**
     * On Q and later, the private output is copied into MediaStore before the final screen opens.
     * Before Q, the file written under external Movies is used as it is.
     */
    private void saveAndNext(String transPath) {
        File file = new File(transPath);
        System.out.println("jksdfhjksdfh== "+transPath);
        Uri uri = Uri.fromFile(new File(transPath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                ContentResolver resolver = getContentResolver();
                // The private file is opened through its file Uri and copied into a new MediaStore
                // video entry under Movies/<file_path>. The final screen receives the content Uri.
                AssetFileDescriptor afd = resolver.openAssetFileDescriptor(uri, "r");
                FileInputStream fis = afd.createInputStream();
                OutputStream output;

                String relativeLocation = Environment.DIRECTORY_MOVIES + "/" + getResources().getString(R.string.file_path);
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, getVideoName());
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
                Uri videoUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                output = getContentResolver().openOutputStream(videoUri);
                fiPath = new File(FileUtils.getPath(getApplicationContext(), videoUri));
                copyInputStreamToFile(fis, output);
                System.out.println("kjsdfjkdhfj== "+videoUri+" == "+fiPath);
                Intent intent = new Intent(getApplicationContext(), VideoFinalCheckActivity.class);
                intent.putExtra("song", videoUri.toString());
                // CHECK_STATUS is set before startActivity, so the final screen can read it when
                // it starts.
                VideoFinalCheckActivity.CHECK_STATUS = 1;
                startActivity(intent);
                IS_SAVING = false;
                hideProgressDialog();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Before Q, the output already sits in external Movies, so its path is passed as it
            // is.
            Intent intent = new Intent(getApplicationContext(), VideoFinalCheckActivity.class);
            intent.putExtra("song", transPath);
            VideoFinalCheckActivity.CHECK_STATUS = 1;
            startActivity(intent);
            IS_SAVING = false;
            hideProgressDialog();
        }
    }


    /**
     * Copies in 4 KB chunks until read returns -1, then flushes and closes the output. Errors are
     * printed, and the input is closed in finally.
     */
    private void copyInputStreamToFile(FileInputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[4 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the media scanner to index the finished video.
     */
    private void refreshGallery(String dest) {
        MediaScannerConnection.scanFile(this, new String[]{dest}, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit mode ends for every result, including a cancel.
        application.isEditModeEnable = false;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_AUDIO:
                    // isFromSdCardAudio stops setTheme from replacing the picked track with the
                    // bundled song. The position goes back to 0 and the player is rebuilt from the
                    // new music data.
                    application.isFromSdCardAudio = true;
                    sProgress = 0;
                    reinitMusic();
                    break;
                case REQUEST_PICK_IMAGES:
                    // A changed selection makes every rendered frame stale: the theme folder and
                    // the frame list are dropped, the preview is reset, and the service starts
                    // again.
                    deleteThemeDir(application.selectedTheme.toString());
                    application.videoImages.clear();
                    application.setCurrentTheme(application.selectedTheme.toString());
                    reset();
                    Intent intent = new Intent(VideoCreateActivity.this, CreateImageService.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("selected_theme", application.getCurrentTheme());
                    startService(intent);
                    if (application.getSelectedImages().size() == 2) {
                        imageTime = 15;
                    } else if (application.getSelectedImages().size() == 3) {
                        imageTime = 20;
                    } else if (application.getSelectedImages().size() == 4) {
                        imageTime = 24;
                    } else if (application.getSelectedImages().size() == 5) {
                        imageTime = 24;

                    } else if (application.getSelectedImages().size() == 6) {
                        imageTime = 25;

                    } else if (application.getSelectedImages().size() == 7) {
                        imageTime = 27;

                    } else if (application.getSelectedImages().size() == 8) {
                        imageTime = 28;

                    } else if (application.getSelectedImages().size() == 9) {
                        imageTime = 28;

                    } else if (application.getSelectedImages().size() == 10) {
                        imageTime = 27;

                    } else if (application.getSelectedImages().size() == 11) {
                        imageTime = 28;

                    } else if (application.getSelectedImages().size() == 12) {
                        imageTime = 28;

                    } else if (application.getSelectedImages().size() == 13) {
                        imageTime = 28;

                    } else if (application.getSelectedImages().size() == 14) {
                        imageTime = 28;

                    } else if (application.getSelectedImages().size() == 15) {
                        imageTime = 28;

                    }

                    // seekBar's max and the end time follow the new image count, as in init.
                    listImageSelected = application.getSelectedImages();
                    int t = (int) (listImageSelected.size() * seconds);
                    seekBar.setMax((application.getSelectedImages().size() - 1) * 30);
                    tvEndTime.setText(String.format(Locale.getDefault(), "%02d:%02d", ((t) / 60), (t) % 60));

                    break;
                case REQUEST_PICK_EDIT:

                    // Playback stops and rewinds. The service restarts only if it has finished or
                    // is no longer running; a running service is left alone.
                    lockRunnable.stop();
                    if (CreateImageService.isImageComplete || !MyApplication.isMyServiceRunning(application, CreateImageService.class)) {
                        MyApplication.isBreak = false;
                        application.videoImages.clear();
                        application.min_pos = Integer.MAX_VALUE;
                        Intent mServiceIntent = new Intent(getApplicationContext(), CreateImageService.class);
                        mServiceIntent.putExtra("selected_theme", application.getCurrentTheme());
                        startService(mServiceIntent);
                    }
                    sProgress = 0;
                    seekBar.setProgress(sProgress);

                    listImageSelected = application.getSelectedImages();
                    int tt = (int) (listImageSelected.size() * seconds);
                    seekBar.setMax((application.getSelectedImages().size() - 1) * 30);
                    tvEndTime.setText(String.format(Locale.getDefault(), "%02d:%02d", ((tt) / 60), (tt) % 60));
                    break;
            }
        }
    }


    /**
     * Returns true, and sets isBreak, when the selection shrank or any earlier position now holds
     * a different path. Images added at the end do not count: [a,b,c] → [a,b,c,d] gives false,
     * while [a,b,c] → [a,c,b] gives true.
     */
    private boolean isNeedRestart() {

        if (lastSelectedData.size() > application.getSelectedImages().size()) {
            MyApplication.isBreak = true;
            Log.e("isNeedRestart", "isNeedRestart size");
            return true;
        }
        for (int i = 0; i < lastSelectedData.size(); i++) {

            Log.e("isNeedRestart", lastSelectedData.get(i).imagePath + "___ " + application.getSelectedImages().get(i).imagePath);

            if (!lastSelectedData.get(i).imagePath.equals(application.getSelectedImages().get(i).imagePath)) {
                MyApplication.isBreak = true;
                return true;
            }

        }

        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // sProgress follows every change, whether from code or from the user. During a drag the
        // position is clamped to the frames already rendered, so with 40 ready a drag to 70 gives
        // 40, and the frame and the music jump there.
        sProgress = progress;
        if (isFromTouch) {
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            displayImage();
            seekMediaPlayer();
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isFromTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isFromTouch = false;

    }

    /**
     * Converts the frame position to milliseconds with the same per-count divisors displayImage
     * uses, then wraps by the track length. For 3 images at 3 s, sProgress 30 gives 30 / 20 × 3 ×
     * 1000 = 4500 ms, which a 4000 ms track wraps to 500. Counts outside 2–15 do not seek.
     */
    private void seekMediaPlayer() {
        if (mPlayer != null) {
            try {
                // Outside a drag, the bar is set back to sProgress.
                if (!isFromTouch) {
                    seekBar.setProgress(sProgress);
                }

                if (application.getSelectedImages().size() == 2) {
                    mPlayer.seekTo(((int) ((sProgress / 15f) * seconds * 1000)) % mPlayer.getDuration());
                } else if (application.getSelectedImages().size() == 3) {
                    mPlayer.seekTo(((int) ((sProgress / 20f) * seconds * 1000)) % mPlayer.getDuration());
                } else if (application.getSelectedImages().size() == 4) {
                    mPlayer.seekTo(((int) ((sProgress / 22.5f) * seconds * 1000)) % mPlayer.getDuration());
                } else if (application.getSelectedImages().size() == 5) {
                    mPlayer.seekTo(((int) ((sProgress / 24f) * seconds * 1000)) % mPlayer.getDuration());
                } else if (application.getSelectedImages().size() == 6) {
                    mPlayer.seekTo(((int) ((sProgress / 25f) * seconds * 1000)) % mPlayer.getDuration());
                } else if (application.getSelectedImages().size() == 7) {
                    mPlayer.seekTo(((int) ((sProgress / 25f) * seconds * 1000)) % mPlayer.getDuration());
                } else if (application.getSelectedImages().size() == 8) {
                    mPlayer.seekTo(((int) ((sProgress / 26f) * seconds * 1000)) % mPlayer.getDuration());
                } else if (application.getSelectedImages().size() == 9) {
                    mPlayer.seekTo(((int) ((sProgress / 26f) * seconds * 1000)) % mPlayer.getDuration());
                } else if (application.getSelectedImages().size() == 10) {
                    mPlayer.seekTo(((int) ((sProgress / 27f) * seconds * 1000)) % mPlayer.getDuration());
                } else if (application.getSelectedImages().size() == 11) {
                    mPlayer.seekTo(((int) ((sProgress / 27f) * seconds * 1000)) % mPlayer.getDuration());
                } else if (application.getSelectedImages().size() == 12) {
                    mPlayer.seekTo(((int) ((sProgress / 27.5f) * seconds * 1000)) % mPlayer.getDuration());
                } else if (application.getSelectedImages().size() == 13) {
                    mPlayer.seekTo(((int) ((sProgress / 27.6f) * seconds * 1000)) % mPlayer.getDuration());
                } else if (application.getSelectedImages().size() == 14) {
                    mPlayer.seekTo(((int) ((sProgress / 27.8f) * seconds * 1000)) % mPlayer.getDuration());
                } else if (application.getSelectedImages().size() == 15) {
                    mPlayer.seekTo(((int) ((sProgress / 28f) * seconds * 1000)) % mPlayer.getDuration());
                }

            } catch (IllegalStateException e) {
                // seekTo or getDuration in the wrong player state throws IllegalStateException,
                // which is only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties the frame list, stops and rewinds playback, clears Glide's caches and the temp
     * folder, shows the loading overlay, and sets up the music again.
     */
    public void reset() {
        MyApplication.isBreak = false;
        application.videoImages.clear();
        handler.removeCallbacks(lockRunnable);
        lockRunnable.stop();
        // Glide's clearMemory must run on the main thread and clearDiskCache off it, which is why
        // the two calls are split.
        Glide.get(this).clearMemory();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(VideoCreateActivity.this).clearDiskCache();
            }
        }).start();

        FileUtil.deleteTempDir();
        requestManager = Glide.with(VideoCreateActivity.this);
        // The overlay stays up until displayImage reaches a position above 0.
        linearLoading.setVisibility(View.VISIBLE);
        setTheme();

    }




    @Override
    public void onBackPressed() {
        // A first Back press closes any open panel. Only with no panel open does it ask whether to
        // leave without saving.
        disableAllFocus();
        if (motion_layout.getVisibility() == View.VISIBLE || rvAnimation.getVisibility() == View.VISIBLE || frame_layout.getVisibility() == View.VISIBLE ||
                relativeDuration.getVisibility() == View.VISIBLE || effect_layout.getVisibility() == View.VISIBLE ||
                textStickerLayout.getVisibility() == View.VISIBLE) {
            motion_layout.setVisibility(View.GONE);
            frame_layout.setVisibility(View.GONE);
            relativeDuration.setVisibility(View.GONE);
            effect_layout.setVisibility(View.GONE);
            textStickerLayout.setVisibility(View.GONE);
            rvAnimation.setVisibility(View.GONE);
            main_btn_layout.setVisibility(View.VISIBLE);
        } else {
            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
            alertDialog
                    .setMessage("Are you want to exit without save ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Confirming wipes the session: the stored theme, the service,
                                    // the GIF frames, the theme folder, the temp files, the frame
                                    // and watermark PNGs, the selection and the music. The theme,
                                    // duration and overlays go back to their defaults before the
                                    // app restarts from the splash screen.
                                    getSharedPreferences("theme",MODE_PRIVATE).edit().remove("current_theme").apply();

                                    Intent intent = new Intent(VideoCreateActivity.this, CreateImageService.class);
                                    stopService(intent);

                                    deleteAllFrames();

                                    deleteThemeDir(application.selectedTheme.toString());
                                    THEME_POSITION = 0;
                                    EFFECTPATH = "";
                                    EFFECTTHEME = false;
                                    application.setSecond(3);
                                    FileUtil.deleteTempDir();

                                    final File oldTempFile = new File(FileUtil.TEMP_DIRECTORY, "video.txt");
                                    oldTempFile.delete();

                                    String filesDir =  getFilesDir().getAbsoluteFile().getAbsolutePath();
                                    String filePath =
                                            ""+filesDir + "/" + ConstantString.MainFolderName + "/frame_temp"+"/"+"frame_cre"+".png";
                                    File file = new File(filePath);
                                    if (file.exists()) file.delete();

                                    String filesDir1 =  getFilesDir().getAbsoluteFile().getAbsolutePath();
                                    String filePath1 =
                                            ""+filesDir1 + "/" + ConstantString.MainFolderName + "/watermark_temp"+"/"+"water_mark"+".png";
                                    File file1 = new File(filePath1);
                                    if (file1.exists()) file1.delete();

                                    application.videoImages.clear();
                                    application.getSelectedImages().clear();
                                    MyApplication.isBreak = false;
                                    // Defaults: theme Anim1 at position 1, 3 seconds per image,
                                    // and -1 for frame, effect and motion, meaning none.
                                    application.selectedTheme = THEMES.Anim1;
                                    MyApplication.SELECTED_THEME_POSITION = 1;
                                    application.setFrame(-1);
                                    application.setEffect(-1);
                                    application.setMotion(-1);

                                    MyApplication.getInstance().setMusicData(null);
                                    application.clearApplicationData();
                                    startActivity(new Intent(VideoCreateActivity.this, SplashActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    finish();
                                    AnimationTranslate.previewAnimation(VideoCreateActivity.this);
                                }
                            })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    });
            androidx.appcompat.app.AlertDialog alert = alertDialog.create();
            alert.show();

        }
    }

    private void deleteAllFrames() {
        String filesDir = getFilesDir().getAbsolutePath();
        // Deletes gif_001.gif up to gif_N.gif, where N is the number of entries in .gifMain; so 3
        // entries remove gif_001 to gif_003, and files with other names stay.
        File mainFile = new File(filesDir + "/" + ConstantString.MainFolderName + "/.gifMain"); // main path

        String[] dir = mainFile.list();
        if (dir != null) {
            for (int i = 0; i < dir.length; i++) {
                String str = "gif_" + String.format(Locale.US, "%03d", i + 1) + ".gif";
                String filesDir1 = getFilesDir().getAbsolutePath();
                File file = new File(filesDir1 + "/" + ConstantString.MainFolderName + "/.gifMain/" + str );

                if (file.exists()) {
                    file.delete();
                    MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
                }
            }
        }
    }




    @Override
    public void onImageProgressFrameUpdate(final float progress) {
        // Each call creates and shows a new Dialog and points progressText at it. The percentage
        // is scaled into the first quarter, so 60 shows as 15.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.progress_dialog_layout);
        progressText = dialog.findViewById(R.id.progressDialogText);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int newProgress = (int) ((progress * 25) / 100);
                progressText.setText(String.format(Locale.getDefault(), "Video setup %02d%%", newProgress));
            }
        });

    }

    @Override
    public void onProgressFinish(String transPath) {
        // Dismisses the dialog created last by onImageProgressFrameUpdate, then opens the final
        // screen with the output path.
        dialog.dismiss();
        Intent intent = new Intent(this, VideoFinalCheckActivity.class);
        VideoFinalCheckActivity.CHECK_STATUS = 1;
        intent.putExtra("song", transPath);
        startActivity(intent);

    }

    @Override
    public void onVideoProgressFrameUpdate(final float progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Maps video progress onto 25–100 %, so 40 shows as 55, and writes it into the
                // dialog created last.
                int newProgress = (int) (((progress * 75) / 100) + 25);
                progressText.setText(String.format(Locale.getDefault(), "Create video %02d%%", newProgress));
            }
        });
    }



    public void removeView() {
        // Hides only the text panel.
        textStickerLayout.setVisibility(View.GONE);

    }

    /* Shows the next preview frame, updates the play time and starts the export once all frames are ready */

    @SuppressLint("CheckResult")
    private synchronized void displayImage() {
        try {
            // At the last frame the position wraps to 0 and the clock stops, which also stops the
            // music and rebuilds the player.
            if (sProgress >= seekBar.getMax()) {
                sProgress = 0;
                lockRunnable.stop();
            } else {
                // The loading overlay hides on the first tick past position 0. Music starts then,
                // because playMusic does not start it while the overlay shows.
                if (sProgress > 0 && linearLoading.getVisibility() == View.VISIBLE) {
                    linearLoading.setVisibility(View.GONE);
                    if (mPlayer != null && !mPlayer.isPlaying()) {
                        mPlayer.start();
                    }

                }
                System.out.println("jsfghjkf== "+TOTAL_IMAGES);
                System.out.println("fshkfhgkjfg== "+application.getSelectedImages().size());
                // pmax is 30 × (n − 1), equal to seekBar's max. The frame count passed in is the
                // secondary progress from the previous tick, because it is updated just below.
                if (IS_SAVING){
                    System.out.println("kfljklfdjgkljgklfjg== "+seekBar.getSecondaryProgress());
                    IS_SAVING = true;
                if (application.getSelectedImages().size() == 2) {
                    createImageProgressDialog(seekBar.getSecondaryProgress(), 30);
                } else if (application.getSelectedImages().size() == 3) {
                    createImageProgressDialog(seekBar.getSecondaryProgress(), 60);
                } else if (application.getSelectedImages().size() == 4) {
                    createImageProgressDialog(seekBar.getSecondaryProgress(), 90);
                } else if (application.getSelectedImages().size() == 5) {
                    createImageProgressDialog(seekBar.getSecondaryProgress(), 120);
                } else if (application.getSelectedImages().size() == 6) {
                    createImageProgressDialog(seekBar.getSecondaryProgress(), 150);
                } else if (application.getSelectedImages().size() == 7) {
                    createImageProgressDialog(seekBar.getSecondaryProgress(), 180);
                } else if (application.getSelectedImages().size() == 8) {
                    createImageProgressDialog(seekBar.getSecondaryProgress(), 210);
                } else if (application.getSelectedImages().size() == 9) {
                    createImageProgressDialog(seekBar.getSecondaryProgress(), 240);
                } else if (application.getSelectedImages().size() == 10) {
                    createImageProgressDialog(seekBar.getSecondaryProgress(), 270);
                } else if (application.getSelectedImages().size() == 11) {
                    createImageProgressDialog(seekBar.getSecondaryProgress(), 300);
                } else if (application.getSelectedImages().size() == 12) {
                    createImageProgressDialog(seekBar.getSecondaryProgress(), 330);
                } else if (application.getSelectedImages().size() == 13) {
                    createImageProgressDialog(seekBar.getSecondaryProgress(), 360);
                } else if (application.getSelectedImages().size() == 14) {
                    createImageProgressDialog(seekBar.getSecondaryProgress(), 390);
                } else if (application.getSelectedImages().size() == 15) {
                    createImageProgressDialog(seekBar.getSecondaryProgress(), 420);
                }
                }
                System.out.println("kfjghjkfhgjk== "+application.videoImages.size());
                // SeekBar clamps the secondary progress to its max, so it cannot pass 30 × (n − 1)
                // even when more frames exist. That keeps the equality test in
                // createImageProgressDialog reachable.
                seekBar.setSecondaryProgress(application.videoImages.size());
                System.out.println("jkfxhjkfghjkfg== "+seekBar.getSecondaryProgress()+"=="+seekBar.getProgress());
                System.out.println("kjfhjkhgjkgjkfg== "+seekBar.getSecondaryProgress()+" == "+seekBar.getProgress());

                // The preview advances only while a rendered frame exists past the current
                // position. Otherwise the tick changes nothing, and playback waits for the
                // service.
                if (seekBar.getProgress() < seekBar.getSecondaryProgress()) {
                    // The modulo keeps the index inside the frame list; while progress is below
                    // the count it leaves sProgress as it is.
                    sProgress %= application.videoImages.size();
                    // The signature takes the current time, so every load has a new cache key and
                    // Glide reads the file again instead of reusing an earlier bitmap for that
                    // path.
                    requestManager.asBitmap()
                            .load(application.videoImages.get(sProgress))
                            .signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    imagePreview.setImageBitmap(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                    // The position moves forward after the load is queued, so the next tick shows
                    // the following frame.
                    sProgress++;
                    if (!isFromTouch) {
                        seekBar.setProgress(sProgress);
                    }

                    if (application.getSelectedImages().size() == 2) {
                        divideTime = 15f;
                        // elapsedSeconds counts whole seconds: sProgress divided by the frames
                        // shown per image, times seconds per image. For example, 2 images at 3 s
                        // with sProgress 15 give 15 / 15 × 3 = 3, shown as "00:03". Each divisor
                        // is close to seekBar's max divided by the image count, e.g. 90 / 4 = 22.5
                        // for 4 images. divideTime keeps the divisor because the export uses it as
                        // the frame-rate numerator. These divisors must match the ones in
                        // seekMediaPlayer, or the sound and the clock drift apart.
                        elapsedSeconds = (int) ((sProgress / 15f) * seconds);
                    } else if (application.getSelectedImages().size() == 3) {
                        divideTime = 20f;
                        elapsedSeconds = (int) ((sProgress / 20f) * seconds);
                    } else if (application.getSelectedImages().size() == 4) {
                        divideTime = 22.5f;
                        elapsedSeconds = (int) ((sProgress / 22.5f) * seconds);
                    } else if (application.getSelectedImages().size() == 5) {
                        divideTime = 24f;
                        elapsedSeconds = (int) ((sProgress /24f) * seconds);
                    } else if (application.getSelectedImages().size() == 6) {
                        divideTime = 25f;
                        elapsedSeconds = (int) ((sProgress /25f) * seconds);
                    } else if (application.getSelectedImages().size() == 7) {
                        divideTime = 25f;
                        elapsedSeconds = (int) ((sProgress /25f) * seconds);
                    } else if (application.getSelectedImages().size() == 8) {
                        divideTime = 26f;
                        elapsedSeconds = (int) ((sProgress /26f) * seconds);
                    } else if (application.getSelectedImages().size() == 9) {
                        divideTime = 26f;
                        elapsedSeconds = (int) ((sProgress /26f) * seconds);
                    } else if (application.getSelectedImages().size() == 10) {
                        divideTime = 27f;
                        elapsedSeconds = (int) ((sProgress /27f) * seconds);
                    } else if (application.getSelectedImages().size() == 11) {
                        divideTime = 27f;
                        elapsedSeconds = (int) ((sProgress /27f) * seconds);
                    } else if (application.getSelectedImages().size() == 12) {
                        divideTime = 27.5f;
                        elapsedSeconds = (int) ((sProgress /27.5f) * seconds);
                    } else if (application.getSelectedImages().size() == 13) {
                        divideTime = 27.6f;
                        elapsedSeconds = (int) ((sProgress /27.6f) * seconds);
                    } else if (application.getSelectedImages().size() == 14) {
                        divideTime = 27.8f;
                        elapsedSeconds = (int) ((sProgress /27.8f) * seconds);
                    } else if (application.getSelectedImages().size() == 15) {
                        divideTime = 28f;
                        elapsedSeconds = (int) ((sProgress /28f) * seconds);
                    }
                    System.out.println("jhjsfhgjjk == "+sProgress+" == "+elapsedSeconds+" == "+seconds);
                    int min = elapsedSeconds / 60;
                    System.out.println("dfjghkjfgh == "+min);
                    int sec = elapsedSeconds % 60;
                    System.out.println("fgfgfdgdgg == "+sec);

                    tvTime.setText(String.format(Locale.getDefault(), "%02d:%02d", min, sec));


                        // The end label is recomputed on every shown frame, so a change of
                        // duration shows up at once.
                        int t = (int) (listImageSelected.size() * seconds);
                        tvEndTime.setText(String.format(Locale.getDefault(), "%02d:%02d", ((t) / 60), (t) % 60));

                }
            }
        } catch (Exception e) {
            // Any exception only rebuilds requestManager; the tick goes on as scheduled.
            requestManager = Glide.with(this);
        }

    }

    private void createImageProgressDialog(int smax, int pmax) {

        // Integer percentage of frames ready: 45 of 90 gives 50.
        int progress = smax * 100 / pmax;

        // show() is called on every tick to refresh the message; a dialog that is already showing
        // stays up.
        if (smax < pmax) {
            imageProcessingDialog.setCancelable(false);
            imageProcessingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            imageProcessingDialog.setMessage("Video will be processing..." + progress + "%");
            imageProcessingDialog.show();
        } else if (smax == pmax) {
            imageProcessingDialog.dismiss();
            lockRunnable.pause();
            handler.removeCallbacks(lockRunnable);
            // Q and later use SaveVideoTaskQ, which writes inside the app's files directory; older
            // versions use SaveVideoTask, which writes to external Movies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                new SaveVideoTaskQ().execute();
            }else {
                new SaveVideoTask().execute();
            }
        }
    }


    /**
     * The tick that drives the preview and the music. isPause decides whether run schedules the
     * next tick.
     */
    class LockRunnable implements Runnable {
        boolean isPause = false;

        @Override
        public void run() {
            displayImage();
            if (!isPause) {
                // The delay is seconds × 50 ms, so 150 ms at 3 s; the 30 frames between two images
                // then take 4.5 s of preview.
                handler.postDelayed(lockRunnable, Math.round(seconds * 50));
            }
        }

        boolean isPause() {
            return isPause;
        }

        /**
         * The pending tick is replaced, so however often play() is called one clock runs.
         */
        void play() {
            // Music starts here only if the loading overlay is hidden; displayImage starts it once
            // the overlay goes.
            isPause = false;
            playMusic();
            imagePlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
            handler.removeCallbacks(lockRunnable);
            handler.postDelayed(lockRunnable, Math.round(seconds * 50));


        }

        /**
         * The pending tick is not removed. It runs displayImage once more, then sees isPause and
         * schedules nothing.
         */
        void pause() {
            isPause = true;
            pauseMusic();
            imagePlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        }

        /**
         * A stopped MediaPlayer cannot start again without being prepared, so reinitMusic builds a
         * new one. The bar returns to 0.
         */
        void stop() {
            pause();
            sProgress = 0;
            if (mPlayer != null) {
                mPlayer.stop();
            }
            reinitMusic();
            seekBar.setProgress(sProgress);

        }
    }

    /**
     * Replaces the player with a new one for the current music data, set to loop. With no music
     * data it only logs.
     */
    private void reinitMusic() {
        try {
            MusicData musicData = application.getMusicData();
            if (musicData != null) {
                Log.e("Mediaplayer", "create");
                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                }
                // The track is read through the app's FileProvider under the authority named here.
                // MediaPlayer.create returns a prepared player, or null on failure; a null makes
                // setLooping throw, the outer catch prints it, and mPlayer stays null.
                mPlayer = MediaPlayer.create(this, FileProvider.getUriForFile(this, "com.dravotor.withmusic.provider", new File(musicData.track_data)));
                mPlayer.setLooping(true);
                try {
                    Log.e("Mediaplayer", "Prepare");
                    mPlayer.prepare();
                } catch (IllegalStateException e) {
                    Log.e("Mediaplayer", "Prepare Illegal");
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.e("Mediaplayer", "Prepare IOExc");
                    e.printStackTrace();
                }
            } else {
                Log.e("Music data", "null");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void playMusic() {
        // While frames are still loading the music stays silent, so the sound does not run ahead
        // of the picture.
        if (linearLoading.getVisibility() != View.VISIBLE) {
            if (mPlayer != null && !mPlayer.isPlaying()) {
                mPlayer.start();
            }
        }

    }

    private void pauseMusic() {

        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }


    /**
     * Loads an interstitial into mInterstitialAd; on failure the field is set to null, so the save
     * button opens its dialog directly.
     */
    public void loadFull() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.full), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd = null;

            }
        });
    }


    /**
     * Export path for versions before Q. onPreExecute shows the spinner and captures the overlay,
     * doInBackground waits for the frames and writes the concat list, and onPostExecute builds the
     * FFmpeg command and starts it.
     */
    private class SaveVideoTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            // saveFrame draws views, so it runs here on the main thread before the worker starts.
            process = new ProgressDialog(VideoCreateActivity.this);
            process.setCancelable(false);
            process.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            process.setMessage("Video running process please wait...");
            process.show();

            String filesDir = getFilesDir().getAbsolutePath();
            File mainFile = new File(filesDir + "/" + ConstantString.MainFolderName + "/frame_temp" ); // main path

            if (!mainFile.exists()){
                mainFile.mkdir();
            }
            saveFrame(mainFile);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Waits on this worker thread until CreateImageService sets isImageComplete, so the
            // concat list below holds every frame.
            while (true){
                if (CreateImageService.isImageComplete){
                    break;
                }
            }
            // The concat list is rebuilt from scratch in frame order, one "file '<path>'" line per
            // frame. With -safe set to 0, FFmpeg's concat reader accepts these absolute paths.
            final File oldTempFile = new File(FileUtil.TEMP_DIRECTORY, "video.txt");
            oldTempFile.delete();
            for (int i = 0; i < application.videoImages.size(); i++) {
                final String name = String.format("file '%s'", application.videoImages.get(i));
                Log.e("Video Name", "" + application.videoImages.get(0));
                appendVideoLog(name);
            }
            return true;
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Length is seconds × images, so 5 images at 3 s give 15.0, and -t cuts the output
            // there.
            float audio_second = application.getSecond() * application.getSelectedImages().size();
            total_second = application.getSecond() * application.getSelectedImages().size();
            System.out.println("fjghjkfdhgjkfdhgjk== "+total_second+" == "+audio_second);
            final File oldTempFile = new File(FileUtil.TEMP_DIRECTORY, "video.txt");
            audioMp3File = new File(FileUtil.TEMP_DIRECTORY_AUDIO, "temp.mp3");

            // Output goes to Movies/<MainFolderName> on external storage under a time-stamped
            // name. mkdir makes one level, so Movies must already exist.
            String videopath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(videopath, Environment.DIRECTORY_MOVIES);
            File videoPath = new File(file, ConstantString.MainFolderName);
            if (!videoPath.exists()) {
                videoPath.mkdir();
            }

            File video = new File(videoPath, getVideoName());
            String transPath = video.getAbsolutePath();
            System.out.println("fgdfhgjkfdhg== " + transPath);
            System.out.println("khjkhgjkhkj== " + transPath);

            String file1 = getFilesDir().getAbsoluteFile() + "/" + ConstantString.MainFolderName + "/" + "frame_temp";
            String frame = "" + file1;
            String frame_client = "" + frame + "/" + "frame_cre" + ".png";
            String file2 = getFilesDir().getAbsoluteFile() + "/" + ConstantString.MainFolderName + "/" + "watermark_temp";
            String watermark = "" + file2;
            String watermark_client = "" + watermark + "/" + "water_mark" + ".png";
            System.out.println("sdfkjhsdfjkhjfk== " + divideTime);

            String filesDir11 = getFilesDir().getAbsolutePath();
            File mainFile = new File(filesDir11 + "/" + ConstantString.MainFolderName + "/temp_audio/" + "temp.mp3"); // main path

            String filesDir = getFilesDir().getAbsolutePath();
            File mainFile2 = new File(filesDir + "/" + ConstantString.MainFolderName + "/listFrame" ); // main path

            // themeName is the last chosen motion; the pattern matches the frames extracted in the
            // motion listener.
            String themeFramePath = mainFile2.getAbsolutePath() + "/" + themeName + "/img%5d.png";

            // Four commands, one for each pairing of theme or no theme with watermark or no
            // watermark; the visibility of watermark_layout picks the watermark variant.
            if (!EFFECTTHEME) {
                if (watermark_layout.getVisibility() == View.VISIBLE) {
                    // Input 0 is the concat list of preview frames. It is read at divideTime /
                    // seconds frames per second so that the frames fill the slideshow length. For
                    // example, 2 images at 3 s give divideTime 15, which is 5 fps, and 30 frames
                    // then last 6 s, equal to total_second. Input 1 is frame_cre.png laid at 0:0.
                    // Input 2 is water_mark.png pinned to the bottom-right corner. Input 3 is
                    // temp.mp3, repeated without end by -stream_loop -1. The -t total_second
                    // option cuts the output to length. Output is re-timed to 15 fps and encoded
                    // with libx264 at the CRF picked in the quality dialog.
                    inputCode = new String[]{

                            "-y",
                            "-r", String.valueOf(divideTime / application.getSecond()),
                            "-f",
                            "concat",
                            "-safe",
                            "0",
                            "-i",
                            oldTempFile.getAbsolutePath(),
                            "-i",
                            frame_client,
                            "-i",
                            watermark_client,
                            "-ss",
                            "0",
                            "-stream_loop",
                            "-1",
                            "-i",
                            mainFile.getAbsolutePath(),
                            "-filter_complex",
                            "[0][1]overlay=0:0[tr];[tr][2]overlay=x=(main_w-overlay_w):y=(main_h-overlay_h)",
                            "-vcodec",
                            "libx264",
                            "-crf",
                            String.valueOf(QUALITY_VIDEO),
                            "-acodec",
                            "aac",
                            "-r", "15",
                            "-t",
                            String.valueOf(total_second),
                            "-strict",
                            "experimental",
                            "-preset",
                            "ultrafast",
                            transPath
                    };
                } else if (watermark_layout.getVisibility() == View.GONE) {
                    // Same as the command above without the watermark. The single overlay=0:0 lays
                    // input 1, frame_cre.png, over the frames, and input 2 is the looped audio.
                    inputCode = new String[]{

                            "-y",
                            "-r", String.valueOf(divideTime / application.getSecond()),
                            "-f",
                            "concat",
                            "-safe",
                            "0",
                            "-i",
                            oldTempFile.getAbsolutePath(),
                            "-i",
                            frame_client,
                            "-ss",
                            "0",
                            "-stream_loop",
                            "-1",
                            "-i",
                            mainFile.getAbsolutePath(),
                            "-filter_complex",
                            "overlay=0:0",
                            "-vcodec",
                            "libx264",
                            "-crf",
                            String.valueOf(QUALITY_VIDEO),
                            "-acodec",
                            "aac",
                            "-r", "15",
                            "-t",
                            String.valueOf(total_second),
                            "-strict",
                            "experimental",
                            "-preset",
                            "ultrafast",
                            transPath
                    };
                }

            } else {
                // Input 1 is the extracted theme frames, looped. colorkey makes near-black pixels
                // transparent, with similarity 0.3 and blend 0.2. The first scale2ref scales the
                // slideshow to the keyed theme's size and overlays the theme. The second scales
                // that result to frame_cre.png's size, then the frame is laid at 0:0 and input 3,
                // the watermark, at the bottom right. Input 4 is the audio.
                if (watermark_layout.getVisibility() == View.VISIBLE) {
                    inputCode = new String[]{

                            "-y",
                            "-r", String.valueOf(divideTime / application.getSecond()),
                            "-f",
                            "concat",
                            "-safe",
                            "0",
                            "-i",
                            oldTempFile.getAbsolutePath(),
                            "-stream_loop",
                            "-1",
                            "-i",
                            themeFramePath,
                            "-i",
                            frame_client,
                            "-i",
                            watermark_client,
                            "-stream_loop",
                            "-1",
                            "-i",
                            mainFile.getAbsolutePath(),
                            "-filter_complex",
                            "[1]colorkey=black:0.3:0.2[ckout];[0][ckout]scale2ref,overlay=eof_action=endall[mask];[mask][2]scale2ref,overlay=x=0:y=0[out];[out][3]overlay=x=(main_w-overlay_w):y=(main_h-overlay_h)",
                            "-vcodec",
                            "libx264",
                            "-crf",
                            String.valueOf(QUALITY_VIDEO),
                            "-acodec",
                            "aac",
                            "-r", "15",
                            "-t",
                            String.valueOf(total_second),
                            "-strict",
                            "experimental",
                            "-preset",
                            "ultrafast",
                            transPath
                    };
                } else if (watermark_layout.getVisibility() == View.GONE) {
                    // Input 1 here is the motion video at EFFECTPATH itself, looped, instead of
                    // its extracted frames. The filter is the one above without the watermark
                    // step, and input 3 is the audio.
                    inputCode = new String[]{
                            "-y",
                            "-r", String.valueOf(divideTime / application.getSecond()),
                            "-f",
                            "concat",
                            "-safe",
                            "0",
                            "-i",
                            oldTempFile.getAbsolutePath(),
                            "-stream_loop",
                            "-1",
                            "-i",
                            EFFECTPATH,
                            "-i",
                            frame_client,
                            "-stream_loop",
                            "-1",
                            "-i",
                            mainFile.getAbsolutePath(),
                            "-filter_complex",
                            "[1]colorkey=black:0.3:0.2[ckout];[0][ckout]scale2ref,overlay=eof_action=endall[mask];[mask][2]scale2ref,overlay=x=0:y=0",
                            "-vcodec",
                            "libx264",
                            "-crf",
                            String.valueOf(QUALITY_VIDEO),
                            "-acodec",
                            "aac",
                            "-r", "15",
                            "-t",
                            String.valueOf(total_second),
                            "-strict",
                            "experimental",
                            "-preset",
                            "ultrafast",
                            transPath
                    };
                }
            }

            // Runs on the main thread; executeSaveCommand replaces the spinner with the percentage
            // dialog.
            executeSaveCommand(inputCode, transPath);


        }
    }

    /**
     * Same flow as SaveVideoTask for Q and later; only the output location differs.
     */
    private class SaveVideoTaskQ extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            process = new ProgressDialog(VideoCreateActivity.this);
            process.setCancelable(false);
            process.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            process.setMessage("Video running process please wait...");
            process.show();

            String filesDir = getFilesDir().getAbsolutePath();
            File mainFile = new File(filesDir + "/" + ConstantString.MainFolderName + "/frame_temp" ); // main path

            if (!mainFile.exists()){
                mainFile.mkdir();
            }
            saveFrame(mainFile);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Same wait as in SaveVideoTask: the loop spins on this worker thread until the
            // service marks the frames complete.
            while (true){
                if (CreateImageService.isImageComplete){
                    break;
                }
            }
            final File oldTempFile = new File(FileUtil.TEMP_DIRECTORY, "video.txt");
            oldTempFile.delete();
            for (int i = 0; i < application.videoImages.size(); i++) {
                final String name = String.format("file '%s'", application.videoImages.get(i));
                Log.e("Video Name", "" + application.videoImages.get(0));
                appendVideoLog(name);
            }
            return true;
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            float audio_second = application.getSecond() * application.getSelectedImages().size();
            total_second = application.getSecond() * application.getSelectedImages().size();

            System.out.println("fjghjkfdhgjkfdhgjk== "+total_second+" == "+audio_second);
            final File oldTempFile = new File(FileUtil.TEMP_DIRECTORY, "video.txt");
            audioMp3File = new File(FileUtil.TEMP_DIRECTORY_AUDIO, "temp.mp3");

            String filesDir = getFilesDir().getAbsolutePath();
            // Output goes inside the app's files directory as video.mp4, which -y overwrites on
            // each save; saveAndNext then copies it into MediaStore under a time-stamped name.
            File videoPath = new File(filesDir, ConstantString.MainFolderName + ConstantString.AllVideo);
            if (!videoPath.exists()) {
                videoPath.mkdir();
            }

            File video = new File(videoPath, "video.mp4");
            String transPath = video.getAbsolutePath();
            System.out.println("fgdfhgjkfdhg== " + transPath);
            System.out.println("khjkhgjkhkjk== " + transPath);

            String file1 = getFilesDir().getAbsoluteFile() + "/" + ConstantString.MainFolderName + "/" + "frame_temp";
            String frame = "" + file1;
            String frame_client = "" + frame + "/" + "frame_cre" + ".png";
            String file2 = getFilesDir().getAbsoluteFile() + "/" + ConstantString.MainFolderName + "/" + "watermark_temp";
            String watermark = "" + file2;
            String watermark_client = "" + watermark + "/" + "water_mark" + ".png";
            System.out.println("sdfkjhsdfjkhjfk== " + divideTime);

            // The audio input is temp.mp3 under MainFolderName/temp_audio in the files directory,
            // looped by -stream_loop -1 and cut by -t.
            File mainFile = new File(getFilesDir().getAbsolutePath(), ConstantString.MainFolderName + "/temp_audio/" + "temp.mp3"); // main path
            System.out.println("EFFCTTHEME== "+EFFECTTHEME);
            String filesDir1 = getFilesDir().getAbsolutePath();
            File mainFile2 = new File(filesDir1 + "/" + ConstantString.MainFolderName + "/listFrame" ); // main path

            String themeFramePath = mainFile2.getAbsolutePath() + "/" + themeName + "/img%5d.png";

            // These four argument lists repeat the ones in SaveVideoTask word for word; only
            // transPath differs. A change to one command has to be made in both classes.
            if (!EFFECTTHEME) {
                if (watermark_layout.getVisibility() == View.VISIBLE) {
                    inputCode = new String[]{
                            "-y",
                            "-r", String.valueOf(divideTime / application.getSecond()),
                            "-f",
                            "concat",
                            "-safe",
                            "0",
                            "-i",
                            oldTempFile.getAbsolutePath(),
                            "-i",
                            frame_client,
                            "-i",
                            watermark_client,
                            "-ss",
                            "0",
                            "-stream_loop",
                            "-1",
                            "-i",
                            mainFile.getAbsolutePath(),
                            "-filter_complex",
                            "[0][1]overlay=0:0[tr];[tr][2]overlay=x=(main_w-overlay_w):y=(main_h-overlay_h)",
                            "-vcodec",
                            "libx264",
                            "-crf",
                            String.valueOf(QUALITY_VIDEO),
                            "-acodec",
                            "aac",
                            "-r", "15",
                            "-t",
                            String.valueOf(total_second),
                            "-strict",
                            "experimental",
                            "-preset",
                            "ultrafast",
                            transPath
                    };
                } else if (watermark_layout.getVisibility() == View.GONE) {
                    inputCode = new String[]{
                            "-y",
                            "-r", String.valueOf(divideTime / application.getSecond()),
                            "-f",
                            "concat",
                            "-safe",
                            "0",
                            "-i",
                            oldTempFile.getAbsolutePath(),
                            "-i",
                            frame_client,
                            "-ss",
                            "0",
                            "-stream_loop",
                            "-1",
                            "-i",
                            mainFile.getAbsolutePath(),
                            "-filter_complex",
                            "overlay=0:0",
                            "-vcodec",
                            "libx264",
                            "-crf",
                            String.valueOf(QUALITY_VIDEO),
                            "-acodec",
                            "aac",
                            "-r", "15",
                            "-t",
                            String.valueOf(total_second),
                            "-strict",
                            "experimental",
                            "-preset",
                            "ultrafast",
                            transPath
                    };
                }
            } else {
                if (watermark_layout.getVisibility() == View.VISIBLE) {
                    inputCode = new String[]{
                            "-y",
                            "-r", String.valueOf(divideTime / application.getSecond()),
                            "-f",
                            "concat",
                            "-safe",
                            "0",
                            "-i",
                            oldTempFile.getAbsolutePath(),
                            "-stream_loop",
                            "-1",
                            "-i",
                            themeFramePath,
                            "-i",
                            frame_client,
                            "-i",
                            watermark_client,
                            "-stream_loop",
                            "-1",
                            "-i",
                            mainFile.getAbsolutePath(),
                            "-filter_complex",
                            "[1]colorkey=black:0.3:0.2[ckout];[0][ckout]scale2ref,overlay=eof_action=endall[mask];[mask][2]scale2ref,overlay=x=0:y=0[out];[out][3]overlay=x=(main_w-overlay_w):y=(main_h-overlay_h)",
                            "-vcodec",
                            "libx264",
                            "-crf",
                            String.valueOf(QUALITY_VIDEO),
                            "-acodec",
                            "aac",
                            "-r", "15",
                            "-t",
                            String.valueOf(total_second),
                            "-strict",
                            "experimental",
                            "-preset",
                            "ultrafast",
                            transPath
                    };
                } else if (watermark_layout.getVisibility() == View.GONE) {
                    inputCode = new String[]{
                            "-y",
                            "-r", String.valueOf(divideTime / application.getSecond()),
                            "-f",
                            "concat",
                            "-safe",
                            "0",
                            "-i",
                            oldTempFile.getAbsolutePath(),
                            "-stream_loop",
                            "-1",
                            "-i",
                            EFFECTPATH,
                            "-i",
                            frame_client,
                            "-stream_loop",
                            "-1",
                            "-i",
                            mainFile.getAbsolutePath(),
                            "-filter_complex",
                            "[1]colorkey=black:0.3:0.2[ckout];[0][ckout]scale2ref,overlay=eof_action=endall[mask];[mask][2]scale2ref,overlay=x=0:y=0",
                            "-vcodec",
                            "libx264",
                            "-crf",
                            String.valueOf(QUALITY_VIDEO),
                            "-acodec",
                            "aac",
                            "-r", "15",
                            "-t",
                            String.valueOf(total_second),
                            "-strict",
                            "experimental",
                            "-preset",
                            "ultrafast",
                            transPath
                    };
                }
            }

            // Starts the encode with the same argument layout as the older-version task.
            executeSaveCommand(inputCode, transPath);


        }
    }
}
