/*
 * Builds the exit confirmation from named string resources. setExitListener returns the fragment
 * so it can be chained after newInstance, and it has to be called before the exit button is
 * pressed.
 */
package com.lorsadex.mobile.ui.weight.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Asks whether to leave the game: confirm calls the exit listener, cancel closes the dialog.
 */
public class ChituExitDialogFragment extends DialogFragment {
    private ExitListener exitListener;

    public interface ExitListener {
        void exitSuccess();
    }

    public static ChituExitDialogFragment newInstance() {
        return new ChituExitDialogFragment();
    }

    public ChituExitDialogFragment setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(BaseDialogUtils.string(getActivity(), "chitu_exit_message"))
                .setPositiveButton(BaseDialogUtils.string(getActivity(), "chitu_exit_game"),
                        (dialog, which) -> exitListener.exitSuccess())
                .setNegativeButton(BaseDialogUtils.string(getActivity(), "chitu_cancel"), null)
                .create();
    }
}
