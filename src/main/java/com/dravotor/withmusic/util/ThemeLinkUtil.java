package com.dravotor.withmusic.util;

import com.dravotor.withmusic.R;
import com.dravotor.withmusic.application.MyApplication;
import com.dravotor.withmusic.model.ThemeLink;

import java.util.ArrayList;

public class ThemeLinkUtil {

    /**
     * The motion themes to download, named theme03, theme04, ... after the bundled theme01 and
     * theme02. Their host is the theme_host_url setting.
     */
    public static ArrayList<ThemeLink> themeList() {
        String host = MyApplication.getInstance().getString(R.string.theme_host_url);
        ArrayList<ThemeLink> list = new ArrayList<>();
        list.add(new ThemeLink(host + "theme03.mp4", "theme03"));
        list.add(new ThemeLink(host + "theme04.mp4", "theme04"));
        return list;
    }
}
