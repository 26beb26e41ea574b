/*
 * Shared screen behaviour for the app's activities. Subclasses must call super.onCreate so that
 * activity is set before any listener uses it. The progress dialog is held in pDialog so each
 * screen keeps at most one open: showing a new one first dismisses the last. The no-connection
 * alert and keyboard hiding need no state.
 */
package ar.com.obletra.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ar.com.obletra.R;

/**
 * Base for the app's screens: one progress dialog, the no-connection alert and the keyboard.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * This screen, for listeners that need it as the context to start others from.
     */
    protected BaseActivity activity;
    protected ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here rather than at construction so it is ready by the time the subclass's onCreate
        // wires up listeners.
        activity = this;
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(DialogInterface.OnCancelListener cancelListener) {
        // Closes any dialog already open so repeated calls never stack dialogs.
        dismissProgressDialog();
        pDialog = new ProgressDialog(this, R.style.MyDialog);
        pDialog.setMessage(getString(R.string.loading_msg));
        // Back cancels it and runs cancelListener; taps outside do not. A null listener just lets
        // it close.
        pDialog.setCancelable(true);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setOnCancelListener(cancelListener);
        pDialog.show();
    }

    public void dismissProgressDialog() {
        // pDialog stays null until the first show, and may already be closed by the user.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    public void showNoConnectionAlert() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.no_connection_title)
                .setMessage(R.string.no_connection_msg)
                .setPositiveButton(R.string.btn_accept, null)
                .show();
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
