package com.dravotor.withmusic.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Before
    public void setUp() {
        Host.start();
    }

    /** The app folder exists from the start (callers make only the last level) and a theme's deletion spares the rest. */
    @Test
    public void deleteThemeDirRemovesOnlyThatThemesFrames() throws Exception {
        File anim1 = new File(FileUtil.APP_DIRECTORY, "Anim1");
        File anim2 = new File(FileUtil.APP_DIRECTORY, "Anim2");
        assertTrue(anim1.mkdir());
        assertTrue(anim2.mkdir());
        assertTrue(new File(anim1, "img_0001.jpg").createNewFile());
        assertTrue(new File(anim2, "img_0001.jpg").createNewFile());

        FileUtil.deleteThemeDir("Anim1");

        assertFalse(anim1.exists());
        assertTrue(new File(anim2, "img_0001.jpg").exists());
    }
}
