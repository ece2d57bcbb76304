package com.cylevo.dotcom.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

/** Toasts and dialogs of the legacy shell and its push pop-ups. A null title shows no title. */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static void showMessage(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /** One-button alert. */
    public static AlertDialog showAlert(Context context, String title, String message, String button,
                                        DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, listener)
                .show();
    }

    /** Yes/no question: yes runs onYes, no runs onNo. */
    public static AlertDialog showConfirm(Context context, String title, String message, String yes, String no,
                                          DialogInterface.OnClickListener onYes,
                                          DialogInterface.OnClickListener onNo) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yes, onYes)
                .setNegativeButton(no, onNo)
                .show();
    }

    /** A dialog showing view, with a close button (onClose) and a detail button (onDetail). */
    public static AlertDialog showDialog(Context context, View view, String close, String detail,
                                         DialogInterface.OnClickListener onClose,
                                         DialogInterface.OnClickListener onDetail) {
        return new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(false)
                .setNegativeButton(close, onClose)
                .setPositiveButton(detail, onDetail)
                .show();
    }
}
