/*
 * A lazily made singleton holding the dialog that CommonBaseActivity shows and hides, which a
 * failed Utilities request also closes.
 */
package com.school.vghs.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * One progress dialog at a time: a new showProgress() closes the one before.
 */
public class ProgressBarUtil {
    private static ProgressBarUtil instance;
    private Dialog dialog;

    public static synchronized ProgressBarUtil getInstance() {
        if (instance == null) {
            instance = new ProgressBarUtil();
        }
        return instance;
    }

    public void showProgress(Context context) {
        closeProgressBar();
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Back cannot dismiss it; only closeProgressBar does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void closeProgressBar() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Cleared even when not showing, so a later close does nothing.
        dialog = null;
    }
}
