/*
 * Sends JSON bodies by POST through one Volley queue and shows simple dialogs. JsonRequestPost
 * hands the reply text to a VolleyCallback, which CommonBaseActivity.requestPost parses; on
 * failure the callback is not called, the shared progress dialog is closed and a toast is shown.
 */
package com.school.vghs.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class Utilities {
    private static RequestQueue requestQueue;
    private static Context queueContext;

    /** One queue for the running application. */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        // Keyed to the application context, the same object on each call, so the queue is made
        // once and holds no activity.
        if (requestQueue == null || queueContext != context.getApplicationContext()) {
            if (requestQueue != null) {
                requestQueue.stop();
            }
            queueContext = context.getApplicationContext();
            requestQueue = Volley.newRequestQueue(queueContext);
        }
        return requestQueue;
    }

    /**
     * POSTs the JSON body to the url; the reply text goes to the callback. A failed request closes
     * the progress dialog and says so in a toast.
     */
    public static void JsonRequestPost(final Context context, final JSONObject body, String url, final VolleyCallback callback) {
        // A StringRequest delivers the reply as raw text; turning it into JSON is the callback's
        // job.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressBarUtil.getInstance().closeProgressBar();
                ToastUtil.getInstance().showToast(context, "Network error, please try again");
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            // StringRequest's own body comes from form params; this override sends the JSON,
            // encoded as UTF-8 to match the declared charset.
            @Override
            public byte[] getBody() {
                return body.toString().getBytes(StandardCharsets.UTF_8);
            }
        };
        getRequestQueue(context).add(request);
    }

    public static void showDialog(Context context, String title, String message) {
        // OK has no listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
