// Stand-in for the parts of an Android device the Robolectric host lacks: the MediaStore provider,
// a user who allows storage access, media durations for MediaPlayer, and the system starting the
// services the app asks for.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Host {
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;

    /**
     * Call first in every test's @Before: registers MediaStoreProvider under "media", grants the
     * storage permissions, and gives MediaPlayer each source's real duration (ffprobe;
     * a file without media never prepares).
     */
    public static void start() {
        Application application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(Host::mediaInfo);
        // A new device runs nothing of an earlier run: its services stop, the threads its app
        // started end, what they posted back is dropped, and no FileProvider paths of its data
        // folder stay cached.
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        services.clear();
        joinAppThreads();
        shadowOf(Looper.getMainLooper().getQueue()).reset();
        ReflectionHelpers.<Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        startId = 0;
    }

    /** Waits, 30 s at most each, for the threads the app started with new Thread to end. */
    public static void joinAppThreads() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-") && thread.getContextClassLoader() == Host.class.getClassLoader()) {
                try {
                    thread.join(30000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Runs every service the app started since the last call: create, then onStartCommand. A second
     * start reaches the running instance; a service stopped (stopService or stopSelf) is destroyed
     * and the next start builds a new one.
     */
    public static void runStartedServices() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = application.getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
        while ((intent = application.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller != null && shadowOf(controller.get()).isStoppedBySelf()) {
                controller.destroy();
                controller = null;
            }
            if (controller == null) {
                try {
                    controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, controller);
                controller.startCommand(0, ++startId);
            } else {
                controller.get().onStartCommand(intent, 0, ++startId);
            }
        }
    }

    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource dataSource) {
        File file = fileOf(ReflectionHelpers.getField(dataSource, "dataSource"));
        int duration = file == null ? -1 : durationMs(file);
        if (duration < 0 && file != null && file.exists()) {
            // A file that holds no media: an asynchronous prepare never completes.
            return new ShadowMediaPlayer.MediaInfo(0, -1);
        }
        return duration < 0 ? null : new ShadowMediaPlayer.MediaInfo(duration, 0);
    }

    /** The file a MediaPlayer source names: a path, a media row or a FileProvider uri. */
    private static File fileOf(String source) {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse(source);
        if (uri.getScheme() == null) {
            return new File(source);
        }
        List<String> segments = uri.getPathSegments();
        try {
            if ("media".equals(uri.getAuthority())) {
                try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                    return cursor != null && cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
                }
            }
            if ("com.dravotor.withmusic.provider".equals(uri.getAuthority())) {
                // As in src/main/res/xml/provider_paths.xml: "files" is the files folder,
                // "external" external storage.
                File base = segments.get(0).equals("files") ? context.getFilesDir() : Environment.getExternalStorageDirectory();
                return new File(base, TextUtils.join("/", segments.subList(1, segments.size())));
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The file's duration in ms as ffprobe reads it, or -1 when it has none. */
    private static int durationMs(File file) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", file.getPath()).start();
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (process.waitFor() != 0) {
                return -1;
            }
            return (int) Math.round(Double.parseDouble(out) * 1000);
        } catch (Exception e) {
            return -1;
        }
    }
}
