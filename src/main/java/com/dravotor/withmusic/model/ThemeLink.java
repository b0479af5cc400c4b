package com.dravotor.withmusic.model;

/**
 * A motion theme video: its link (a local path or a download address) and its name, which is also
 * the name of its local file.
 */
public class ThemeLink {
    private String link;
    private String themeName;

    public ThemeLink(String link, String themeName) {
        this.link = link;
        this.themeName = themeName;
    }

    public String getThemeLink() {
        return link;
    }

    public String getThemeName() {
        return themeName;
    }
}
