package com.evvovio.appplatform.common.ui.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.BaseAdapter;

import com.evvovio.hncshi.R;

import java.util.List;

/**
 * Base of the list adapters that list screens build by reflection with (Context, List): new data
 * arrives through refreshData, and row actions that call the server show their own progress dialog.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * One dialog per adapter at a time; null when none has been shown.
     */
    private ProgressDialog progressDialog;

    /** Replaces the rows with the given list and redraws. */
    public abstract void refreshData(List<T> list);

    public void showProgress(Context context) {
        showProgress(R.string.progress_loading, context);
    }

    public void showProgress(int messageRes, Context context) {
        // Any earlier dialog is closed first, so repeated calls never leave a dialog behind
        // without a reference.
        cancelProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(messageRes));
        // A tap outside does not close it; only cancelProgress or the back key does.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /** Dismisses the progress dialog; does nothing when none is showing. */
    public void cancelProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so the next showProgress starts fresh.
        progressDialog = null;
    }
}
