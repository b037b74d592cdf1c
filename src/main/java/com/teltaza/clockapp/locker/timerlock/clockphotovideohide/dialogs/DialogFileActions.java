package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;

import java.io.File;

/**
 * The questions a file's menu asks: a yes-or-no confirmation, and a new name for the file.
 */
public class DialogFileActions {
    private DialogFileActions() {
    }

    /** Runs the action when the user answers yes. */
    public static void confirm(Context context, String title, String message, Runnable action) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> action.run())
                .setNegativeButton(android.R.string.no, null)
                .setIcon(R.drawable.img_warning).show();
    }

    /**
     * Renames the file within its own folder, then runs onRenamed; an empty name is refused. The
     * marker, the start of the name that lists do not show, is neither shown nor lost.
     */
    public static void rename(Context context, File file, String marker, Runnable onRenamed) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_edit_name);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextInputEditText nameInput = dialog.findViewById(R.id.name_edit_text);
        nameInput.setText(file.getName().substring(marker.length()));
        dialog.findViewById(R.id.bt_cancle).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.btn_no).setOnClickListener(view -> {
            String name = nameInput.getText().toString();
            if (name.equals("")) {
                Toast.makeText(context, "Please Enter File Name", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!file.renameTo(new File(file.getParentFile(), marker + name))) {
                Toast.makeText(context, "FAILE", Toast.LENGTH_SHORT).show();
            }
            onRenamed.run();
            dialog.dismiss();
        });
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
