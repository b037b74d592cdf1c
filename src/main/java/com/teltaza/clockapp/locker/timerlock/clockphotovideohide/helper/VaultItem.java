/*
 * Holds one stored media entry: name, file path, thumbnail reference, media type code and a
 * selection flag for lists. Shortened display names are derived from the name in the constructor
 * and again in setName, so they follow every name change. Path and thumbnail can change
 * independently of the name.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper;

public class VaultItem {
    private String name;
    private String shortName;
    private String path;
    private String thumbnail;
    private String displayName;
    private int mediaType;
    private boolean selected=false;

    public VaultItem(String name, String path, String thumbnail,int mediaType) {
        this.name=name;
        this.path=path;
        this.thumbnail=thumbnail;
        this.mediaType = mediaType;

        // name must be non-null. Names over 10 characters keep 8 plus "...", so a 12-character
        // name becomes 11. Names over 17 keep all 17 plus "..." for displayName.
        if (name.length()>10)
            shortName=name.substring(0,8)+"...";
        else
            shortName=name;

        if (name.length()>17)
            displayName=name.substring(0,17)+"...";
        else
            displayName=name;
    }

    public String getName() {
        return name;
    }



    /**
     * Recomputes both short forms by the same rules as the constructor, so they never go stale
     * after a rename.
     */
    public void setName(String name) {
        this.name = name;

        if (name.length()>10)
            shortName=name.substring(0,8)+"...";
        else
            shortName=name;

        if (name.length()>17)
            displayName=name.substring(0,17)+"...";
        else
            displayName=name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getShortName() {
        return shortName;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getMediaType() {
        return mediaType;
    }

    public boolean isSelected() {
        return selected;
    }
}
