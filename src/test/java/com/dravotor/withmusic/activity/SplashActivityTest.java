/*
 * Robolectric tests for the launch screen and the start screen it opens. Each test builds an
 * activity, clicks a view by id and reads back the intent that click started. The start test also
 * shows that Start empties the shared image selection held by the MyApplication singleton. The url
 * test shows that a "url" extra makes the activity open that link in a view intent and finish
 * during creation.
 */
package com.dravotor.withmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravotor.withmusic.R;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.model.ImageData;
import com.dravotor.withmusic.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so each activity is built after stubs.Host.start() has run.
        stubs.Host.start();
    }

    /**
     * Reads a button's label whether the id is on a TextView itself or on a group whose first
     * child is the TextView; any other layout fails with a ClassCastException.
     */
    private static String word(View v) {
        return String.valueOf(((TextView) (v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(0) : v)).getText());
    }

    private static Intent click(android.app.Activity activity, int id) {
        // The click is followed by draining the main looper so work the listener posts runs before
        // the started intent is read.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pops the intent, so a second click() returns the next one; this is null when nothing was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsButtonsAndOpensStartScreenWithEmptySelection() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Start", word(splash.findViewById(R.id.start)));
        assertEquals("Album", word(splash.findViewById(R.id.album)));
        assertEquals("Policy", word(splash.findViewById(R.id.policy)));
        assertTrue(splash.findViewById(R.id.start).isShown());

        // One image is added first, so the later size check of 0 proves that Start cleared the
        // selection rather than passing on an empty list.
        MyApplication.getInstance().addSelectedImage(new ImageData());
        Intent next = click(splash, R.id.start);
        assertEquals(Select_Photo_Screen.class.getName(), next.getComponent().getClassName());
        assertEquals(0, MyApplication.getInstance().getSelectedImages().size());
    }

    @Test
    public void urlExtraOpensLinkAndFinishes() {
        Intent launch = new Intent().putExtra("url", "https://example.com/page");
        // Only create() runs, so the assertions show that the link opens and the finish is
        // requested within onCreate.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).create().get();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/page"), opened.getData());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void policyShowsPrivacyPolicy() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = click(splash, R.id.policy);
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        // The policy screen is built from the intent the click produced, so it sees exactly what
        // Policy passes it.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, next).setup().get();
        TextView text = policy.findViewById(R.id.policy_text);
        assertTrue(text.isShown());
        assertTrue(text.getText().toString().contains("photos and the music you pick"));
    }

    @Test
    public void startScreenOpensPickingQuizAndGame() {
        Select_Photo_Screen screen = Robolectric.buildActivity(Select_Photo_Screen.class).setup().get();
        // Each click() consumes one started intent, so these checks pair with the picking, quiz
        // and game buttons in click order.
        assertEquals(ImagesSelectionActivity.class.getName(),
                click(screen, R.id.select_image).getComponent().getClassName());
        Intent quiz = click(screen, R.id.play_quiz);
        assertEquals(Intent.ACTION_VIEW, quiz.getAction());
        assertEquals(Uri.parse(AppUtils.ATME_QUIZ), quiz.getData());
        assertEquals(Uri.parse(AppUtils.ATME_GAME), click(screen, R.id.play_game).getData());
    }
}
