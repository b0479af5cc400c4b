package com.dravotor.withmusic.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dravotor.withmusic.R;

public class DialogUtil {

    /**
     * A dialog showing the message and a round progress bar (line_progress) that the caller fills.
     * It cannot be cancelled by the user; the caller dismisses it.
     */
    public static AlertDialog createProgressDialog(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog_layout, null);
        TextView progressText = view.findViewById(R.id.progressDialogText);
        progressText.setText(message);
        return new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(false)
                .create();
    }
}
