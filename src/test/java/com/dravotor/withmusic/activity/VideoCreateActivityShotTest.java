package com.dravotor.withmusic.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.dravotor.withmusic.R;
import com.dravotor.withmusic.view.TextSticker;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoCreateActivityShotTest extends VideoCreateActivityTest {
    void shot(String name) throws Exception {
        View root = getActivity().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/gen/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    void idleT(int ms) throws Exception { for (int i = 0; i < ms / 40; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40)); Thread.sleep(40);} }
    @Test public void shots() throws Exception {
        stubs.Host.runStartedServices();
        idleT(3000);
        shot("initial");
        getActivity().findViewById(R.id.ibFrame).performClick(); idleT(300);
        ((RecyclerView) getActivity().findViewById(R.id.rvFrame)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivThumb).performClick();
        getActivity().findViewById(R.id.ibEffect).performClick(); idleT(300);
        ((RecyclerView) getActivity().findViewById(R.id.rvEffect)).findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.ivThumb).performClick();
        idleT(300);
        shot("effect");
        getActivity().findViewById(R.id.ibText).performClick(); idleT(300);
        android.view.ViewGroup layer = getActivity().findViewById(R.id.draw_fram_effect_layout);
        TextSticker s = (TextSticker) layer.getChildAt(2);
        s.textViewArt.setText("Hello");
        s.performClick(); s.mButtonEdit.performClick(); idleT(300);
        getActivity().findViewById(R.id.fontColor).performClick(); idleT(300);
        shot("text");
        getActivity().findViewById(R.id.ibAddDuration).performClick(); idleT(300);
        getActivity().findViewById(R.id.watermark_img).performClick(); idleT(300);
        shot("duration");
        getActivity().findViewById(R.id.ibMotion).performClick(); idleT(300);
        shot("motion");
    }
    @Override public void frameAndOverlayShowOverThePhotoAndPositionZeroClears() {}
    @Override public void motionThemesPlayOverThePreviewDownloadAndNoneHidesThem() {}
    @Override public void twoSecondsPerPhotoChangesTheEndTime() {}
    @Override public void textStickerTakesTextFontColoursAndAnEmptyOneIsRemoved() {}
    @Override public void watermarkIsRemovedThroughItsDialog() {}
    @Override public void addPicOpensPickingAndBackRendersAgain() {}
    @Override public void backClosesAnOpenPanelThenAsksAndResetsToTheSplash() {}
}
