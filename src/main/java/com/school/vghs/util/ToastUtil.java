/*
 * A lazily made singleton that shows a short toast; Utilities calls it to report a failed network
 * request.
 */
package com.school.vghs.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static ToastUtil instance;

    public static synchronized ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
