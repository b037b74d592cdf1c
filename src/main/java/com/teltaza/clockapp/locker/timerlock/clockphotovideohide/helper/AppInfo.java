package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private String name;
    private String shortName;
    private String description;
    private String shortDescription;
    private Drawable icon;

    public AppInfo(String name, String desc, Drawable icon) {
        this.name = name;
        // Names over 18 characters keep the first 15 plus "...", so a 20-character name becomes 18
        // characters. name and desc must be non-null, since length() is called on both.
        this.shortName = name.length() > 18 ? (name.substring(0, 15) + "...") : name;
        this.description = desc;
        // Descriptions over 27 characters keep all 27 plus "...", so the short form can be up to
        // 30 characters.
        this.shortDescription = desc.length() > 27 ? (desc.substring(0, 27) + "...") : desc;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }
}
