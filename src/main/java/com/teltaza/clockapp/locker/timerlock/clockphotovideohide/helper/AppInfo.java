package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private String name;
    private String shortName;
    private String packageName;
    private String shortPackageName;
    private Drawable icon;

    public AppInfo(String name, String packageName, Drawable icon) {
        this.name = name;
        // Names over 18 characters keep the first 15 plus "...", so a 20-character name becomes 18
        // characters. name and packageName must be non-null, since length() is called on both.
        this.shortName = name.length() > 18 ? (name.substring(0, 15) + "...") : name;
        this.packageName = packageName;
        // Package names over 27 characters keep all 27 plus "...", so the short form can be up to
        // 30 characters.
        this.shortPackageName = packageName.length() > 27 ? (packageName.substring(0, 27) + "...") : packageName;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getShortPackageName() {
        return shortPackageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
