/*
 * Shows one non-cancelable dialog holding a red indeterminate spinner, kept in a static field so
 * hide() from any caller dismisses it.
 */
package com.fenravo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * 로딩중 클래스
 */
public class Loading {
    private static Dialog loadingBar;
    public static void show(Context context) {
        // A second show() while a dialog exists does nothing, so overlapping requests share one
        // spinner.
        if (loadingBar == null) {
            loadingBar = new Dialog(context, R.style.loading);
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingBar.setContentView(progressBar, layoutParams);
            loadingBar.setCancelable(false);
            loadingBar.show();
        }
    }

    public static void hide() {
        if (loadingBar != null && loadingBar.isShowing()) {
            loadingBar.dismiss();
            // Clearing the field lets the next show() build a fresh dialog for its own context.
            loadingBar = null;
        }
    }
}
