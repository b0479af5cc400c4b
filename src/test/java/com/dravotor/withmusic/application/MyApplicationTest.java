package com.dravotor.withmusic.application;

import static org.junit.Assert.assertEquals;

import com.dravotor.withmusic.themes.THEMESS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Before
    public void setUp() {
        Host.start();
    }

    /** The theme lives in the preferences, not in the instance; removing the key (a new project) gives Anim1. */
    @Test
    public void currentThemeOutlivesRestartUntilRemoved() {
        final MyApplication app = MyApplication.getInstance();
        app.setCurrentTheme(THEMESS.Anim3.toString());

        MyApplication restarted = new MyApplication() {{
            attachBaseContext(app.getBaseContext());
        }};
        restarted.onCreate();
        assertEquals("Anim3", restarted.getCurrentTheme());

        restarted.getSharedPreferences("theme", 0).edit().remove("current_theme").apply();
        assertEquals("Anim1", MyApplication.getInstance().getCurrentTheme());
    }
}
