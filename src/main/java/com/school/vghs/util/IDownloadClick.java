/*
 * Callback carrying a video URL, target folder and progress view.
 */
package com.school.vghs.util;

import com.app.adprogressbarlib.AdCircleProgress;

public interface IDownloadClick {
    void onVideoDownloadClicked(String videoUrl, String videoFolderPath, AdCircleProgress imageVideoDownload);
}
