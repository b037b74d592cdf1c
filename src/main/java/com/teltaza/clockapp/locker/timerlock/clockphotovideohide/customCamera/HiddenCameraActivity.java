/*
 * Subclasses call startCamera with a CameraConfig, then takePicture, then stopCamera, and all
 * three share the single camera field. startCamera opens the first camera whose facing matches the
 * config, sets the picture size and attaches a one-pixel preview surface. The preview starts once
 * that surface exists. takePicture writes the JPEG bytes to a file, restarts the preview and
 * passes the file to onImageCaptured.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.customCamera;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Utilty.UtilsMAIN;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * An activity that can take a picture with no visible preview: the preview is one pixel. Each picture is written, named by time, into the vault's intruder folder.
 */
public abstract class HiddenCameraActivity extends AppCompatActivity {
    /**
     * Null whenever no camera is open. startCamera's loop stops as soon as this becomes set, and
     * stopCamera resets it to null.
     */
    private Camera camera;

    /**
     * Called from the camera's JPEG callback, and only after the file was fully written; it is not
     * called when the write fails.
     */
    public abstract void onImageCaptured(@NonNull File imageFile);

    /** Opens the camera that faces as the config says; does nothing when there is none. */
    public void startCamera(CameraConfig config) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // If opening a matching camera throws, stopCamera leaves the field null, so the loop goes
        // on to try the next matching camera id.
        for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == config.facing) {
                try {
                    camera = Camera.open(id);
                    Camera.Parameters parameters = camera.getParameters();
                    List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
                    // Only the medium setting changes the size. Sizes are sorted by pixel area and
                    // the middle one is taken: with 5 sizes index 2, with 4 sizes also index 2,
                    // the larger of the two middle sizes.
                    if (sizes != null && !sizes.isEmpty() && config.resolution == CameraConfig.RESOLUTION_MEDIUM) {
                        Collections.sort(sizes, (a, b) -> a.width * a.height - b.width * b.height);
                        Camera.Size size = sizes.get(sizes.size() / 2);
                        parameters.setPictureSize(size.width, size.height);
                        camera.setParameters(parameters);
                    }
                    addPreview();
                } catch (RuntimeException e) {
                    Log.e("HiddenCamera", "camera not available", e);
                    stopCamera();
                }
            }
        }
    }

    /** A one-pixel preview, which the camera needs before it takes a picture. */
    private void addPreview() {
        // The preview only starts in surfaceCreated, which runs after this view has been added to
        // the screen.
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                try {
                    if (camera != null) {
                        camera.setPreviewDisplay(holder);
                        camera.startPreview();
                    }
                } catch (IOException e) {
                    Log.e("HiddenCamera", "no preview", e);
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            }
        });
        // A one-by-one-pixel surface is added on top of the activity's existing content.
        addContentView(preview, new ViewGroup.LayoutParams(1, 1));
    }

    public void takePicture() {
        if (camera == null) {
            return;
        }
        // Only the JPEG callback is given; the shutter and raw callbacks are null.
        camera.takePicture(null, null, (data, takenBy) -> {
            // With the default names this is /mnt/sdcard/ClockVault/Data/Intruders. createFolder
            // adds the .nomedia file only when it creates the folder.
            File folder = new File(UtilsMAIN.rootPath + "/" + UtilsMAIN.vaultFolder + "/" + UtilsMAIN.intruderFolder);
            UtilsMAIN.createFolder(folder.getAbsolutePath());
            File image = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(image)) {
                out.write(data);
            } catch (IOException e) {
                Log.e("HiddenCamera", "picture not saved", e);
                return;
            }
            // Android's Camera stops the preview after takePicture, so it is restarted here before
            // the result is handed on.
            takenBy.startPreview();
            onImageCaptured(image);
        });
    }

    /**
     * Safe to call more than once: once the field is null, later calls do nothing.
     */
    public void stopCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
