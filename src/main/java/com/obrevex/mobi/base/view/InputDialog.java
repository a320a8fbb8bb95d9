package com.obrevex.mobi.base.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.obrevex.mobi.R;

/**
 * Loading dialog and one-line input dialog.
 */
public class InputDialog {

    public interface OnInputListener {
        void onInput(String text);
    }

    /**
     * Shows a loading dialog with the message; the caller dismisses it.
     */
    public static Dialog show(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Shows an edit box with the text; confirm passes the new text to the listener.
     */
    public static void show(Context context, String text, final OnInputListener listener) {
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setText(text);
        if (text != null) {
            editText.setSelection(text.length());
        }
        new AlertDialog.Builder(context)
                .setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onInput(editText.getText().toString());
                        }
                    }
                })
                .show();
    }
}
