/*
 * Builds a shared list of entries from one folder under the app's cache directory. loadItems lists
 * the files and skips those in the caller's selected map or whose path holds a fixed marker
 * string. It sorts the rest into a folder group and a file group by MIME type, orders each group
 * by path ignoring case, and joins the groups in the order listFirst asks for. The single instance
 * from getInstance keeps the list between calls, so getItems and clearSelections act on the last
 * load.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class VaultItemsHelper {
    /**
     * Created on the first getInstance call and shared by all callers.
     */
    private static VaultItemsHelper instance;
    private ArrayList<String> folderNames = new ArrayList<>();
    private ArrayList<VaultItem> items = new ArrayList<>();

    /**
     * A content: URI asks the content resolver; any other scheme, including the file: URIs that
     * loadItems passes, looks up the lowercased extension. A null scheme throws
     * NullPointerException, which is caught and turned into the empty string.
     */
    private String getMimeType(Context context, Uri uri) {
        try {
            if (uri.getScheme().equals("content")) {
                return context.getContentResolver().getType(uri);
            }
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase());
        } catch (NullPointerException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static VaultItemsHelper getInstance() {
        if (instance == null) {
            instance = new VaultItemsHelper();
        }
        return instance;
    }

    /**
     * Walks only the list built by the last loadItems call.
     */
    public void clearSelections() {
        Iterator<VaultItem> it = this.items.iterator();
        while (it.hasNext()) {
            it.next().setSelected(false);
        }
    }

    public void loadItems(Context context, String dir, HashMap<String, VaultItem> selected, boolean listFirst) {
        String path;
        String mimeType;
        // The list is replaced before listing, so an unreadable folder, where listFiles returns
        // null, leaves it empty.
        this.items = new ArrayList<>();
        ArrayList<VaultItem> folderItems = new ArrayList<>();
        ArrayList<VaultItem> itemsList = new ArrayList<>();
        // An empty dir means the cache root, and only then is folderNames reset; otherwise dir is
        // a subfolder, e.g. "abc" gives the cache path plus "/abc".
        if (dir.length() == 0) {
            path = context.getCacheDir().getAbsolutePath();
            this.folderNames = new ArrayList<>();
        } else {
            path = context.getCacheDir().getAbsolutePath() + File.separator + dir;
        }
        Log.e("Files", "Path: " + path);
        File[] files = new File(path).listFiles();
        if (files != null) {
            Log.e("Files", "Size: " + files.length);
            for (File file : files) {
                Log.e("Files", "FileName:" + file.getName());
                Log.e("Files", "MimeType:" + getMimeType(context, Uri.fromFile(file)));
                // A null map excludes nothing.
                if (selected == null || !selected.containsKey(file.getAbsolutePath())) {
                    if (!file.getAbsolutePath().contains("0_0_0_0intruder_")) {
                        mimeType = getMimeType(context, Uri.fromFile(file));
                        // A null MIME type, as for a name without a known extension, makes a
                        // folder candidate of type 4. Only names holding the seven-character
                        // marker are kept, and substring(7) drops it when it leads, e.g.
                        // "1_4_3_2Trips" gives "Trips".
                        if (mimeType == null) {
                            if (file.getName().contains("1_4_3_2")) {
                                folderItems.add(new VaultItem(file.getName().substring(7, file.getName().length()), file.getName(), file.getAbsolutePath(), 4));
                            }
                        } else if (mimeType.contains("image/")) {
                            // Types are 0 image, 1 video, 2 audio and 3 anything else, including
                            // the empty string from a failed lookup.
                            itemsList.add(new VaultItem(file.getName(), file.getName(), file.getAbsolutePath(), 0));
                        } else if (mimeType.contains("video/")) {
                            itemsList.add(new VaultItem(file.getName(), file.getName(), file.getAbsolutePath(), 1));
                        } else if (mimeType.contains("audio/")) {
                            itemsList.add(new VaultItem(file.getName(), file.getName(), file.getAbsolutePath(), 2));
                        } else {
                            itemsList.add(new VaultItem(file.getName(), file.getName(), file.getAbsolutePath(), 3));
                        }
                    }
                }
            }
            Collections.sort(folderItems, new Comparator<VaultItem>() {
                public int compare(VaultItem o1, VaultItem o2) {
                    return o1.getPath().compareToIgnoreCase(o2.getPath());
                }
            });
            Collections.sort(itemsList, new Comparator<VaultItem>() {
                public int compare(VaultItem o1, VaultItem o2) {
                    return o1.getPath().compareToIgnoreCase(o2.getPath());
                }
            });
            // listFirst puts the folder group ahead of the media group.
            if (listFirst) {
                this.items.addAll(folderItems);
                this.items.addAll(itemsList);
                return;
            }
            this.items.addAll(itemsList);
            this.items.addAll(folderItems);
        }
    }

    public ArrayList<String> getFolderNames() {
        return this.folderNames;
    }

    /**
     * Returns the stored list itself, so caller changes alter it.
     */
    public ArrayList<VaultItem> getItems() {
        return this.items;
    }
}
