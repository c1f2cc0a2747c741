/*
 * Shows an indeterminate progress dialog that the user cannot cancel, held as a fragment under one
 * fixed tag. show adds it only when no fragment with that tag exists, and hide dismisses whatever
 * fragment holds the tag.
 */
package com.veltevio.xchangemall.xchangemall.qb.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** A progress dialog the user can't cancel, shown and hidden by tag. */
public class ProgressDialogFragment extends DialogFragment {
    private static final String TAG = ProgressDialogFragment.class.getSimpleName();
    private static final String ARG_MESSAGE_ID = "message_id";

    public static void show(FragmentManager fragmentManager, @StringRes int messageId) {
        // The tag check keeps at most one progress dialog per FragmentManager, so repeated calls
        // to show keep the first message.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_MESSAGE_ID, messageId);
            fragment.setArguments(args);
            // Not cancellable: back presses and outside taps leave it showing until hide is
            // called.
            fragment.setCancelable(false);
            // Committing while allowing state loss lets show run after the activity has saved its
            // state, at the price of the dialog being lost if the state is restored.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
    }

    public static void hide(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment != null) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // The message id comes only from the arguments set in show, so the fragment has to be
        // created through show.
        dialog.setMessage(getString(requireArguments().getInt(ARG_MESSAGE_ID)));
        dialog.setIndeterminate(true);
        return dialog;
    }
}
