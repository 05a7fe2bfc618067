/*
 * Builds the loading, protocol and decline dialogs from string resources looked up by name through
 * ResUtil. Each method returns its dialog unshown, for the caller to show and dismiss.
 */
package com.lorsadex.mobile.ui.weight.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorsadex.mobile.utils.ResUtil;

/**
 * The startup dialogs of the splash.
 */
public class BaseDialogUtils {

    public static Dialog LoadingDialog(Context context, String tip) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(tip);
        // Back does not dismiss it, so the caller has to.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Shows both protocol urls. It cannot be cancelled, and its buttons leave closing it to the
     * listeners, so it stays behind the decline dialog.
     */
    public static Dialog UserProtocolBuilder2(Context context, String userUrl, String privacyUrl,
                                              DialogInterface.OnClickListener agree,
                                              DialogInterface.OnClickListener notAgree) {
        // The message resource is a format string whose two arguments are filled with userUrl and
        // then privacyUrl.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(string(context, "chitu_protocol_title"))
                .setMessage(context.getString(ResUtil.getStringId(context, "chitu_protocol_message"),
                        userUrl, privacyUrl))
                .setPositiveButton(string(context, "chitu_protocol_agree"), null)
                .setNegativeButton(string(context, "chitu_protocol_not_agree"), null)
                .setCancelable(false)
                .create();
        // getButton returns the buttons only after the dialog is shown, which is why the listeners
        // are set here.
        dialog.setOnShowListener(shown -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                    v -> agree.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
                    v -> notAgree.onClick(dialog, DialogInterface.BUTTON_NEGATIVE));
        });
        return dialog;
    }

    /** Says the game needs the agreement; Back closes it and the protocol dialog is there again. */
    public static Dialog NotArgeeBuilder(Context context, DialogInterface.OnClickListener exit) {
        // The exit button calls the listener and then dismisses. The dialog stays cancelable, so
        // Back closes only this dialog.
        return new AlertDialog.Builder(context)
                .setMessage(string(context, "chitu_not_agree_message"))
                .setPositiveButton(string(context, "chitu_exit_game"), exit)
                .create();
    }

    /**
     * Package-private so the exit dialog fragment can reuse it.
     */
    static String string(Context context, String name) {
        return context.getString(ResUtil.getStringId(context, name));
    }
}
