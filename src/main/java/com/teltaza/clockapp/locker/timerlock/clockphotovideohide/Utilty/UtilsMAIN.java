package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Utilty;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The app's folders and the file helpers every screen shares. The vault lives under rootPath, which
 * is the external storage root the galleries scan (/mnt/sdcard on a device), in
 * appFolder/dataFolder, kept out of the media scanner. Unhidden files go to the public folders
 * under publicFolder.
 */
public class UtilsMAIN {
    public static String rootPath = "/mnt/sdcard";
    public static String appFolder = "ClockVault";
    public static String dataFolder = "Data";
    public static String vaultFolder = appFolder + "/" + dataFolder;
    public static String photoFolder = "Photos";
    public static String videoFolder = "Videos";
    public static String audioFolder = "Audios";
    public static String documentFolder = "Files";
    public static String otherFolder = "Others";
    public static String intruderFolder = "Intruders";
    public static String publicFolder = "ClockVault Unhidden";
    /** The public folder's full path; set by initialize, as it depends on the device. */
    public static String secondaryRootPath = "";

    /** The paths a gallery shows, filled by scanFolder. */
    public static ArrayList<String> fileList = new ArrayList<>();

    public static void initialize(Context context) {
        secondaryRootPath = Environment.getExternalStoragePublicDirectory(publicFolder).getAbsolutePath();
    }

    /** Makes a missing vault folder, with a .nomedia file so the media scanner leaves it out. */
    public static void createFolder(String path) {
        File folder = new File(path);
        try {
            if (folder.mkdirs()) {
                new File(folder, ".nomedia").createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Makes a public folder, which the media scanner sees. */
    public static void createSecondaryFolder(String path) {
        new File(path).mkdirs();
    }

    /** Adds the path of each visible file in the folder to fileList. */
    public static void scanFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.isHidden()) {
                fileList.add(file.getAbsolutePath());
            }
        }
    }

    /** Deletes the file, or the folder with all that it holds. */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Copies src to the full path dst, making missing folders. */
    public static void copyFile(String src, String dst, String name, Context context) throws IOException {
        File target = new File(dst);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
    }

    /** Copies the file into dir under its own name. */
    public static void copyFile(Context context, File file, File dir) throws IOException {
        copyFile(file.getAbsolutePath(), new File(dir, file.getName()).getAbsolutePath(), file.getName(), context);
    }

    /** Opens the file for viewing in another app, through the app's file provider. */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), mimeType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app can open this file", Toast.LENGTH_SHORT).show();
        }
    }

    private static String mimeType(File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase());
        return type == null ? "*/*" : type;
    }

    public static void shareFile(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType(file));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share via").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void openMoreApps(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Teltaza")));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Teltaza")));
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
