/*
 * Receives the raw reply text of a successful Utilities.JsonRequestPost.
 */
package com.school.vghs.util;

public interface VolleyCallback {
    void onSuccessResponse(String responseJson);
}
