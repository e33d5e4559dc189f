/*
 * Mutable download record: string fields start empty but accept null, and time starts at zero.
 */
package com.school.vghs.models

class DownloadFile {
    var _id: String?=""
    var _downloadId: String?=""
    var _fileName: String?=""
    var _downloadedTime: Long=0
}
