package com.school.lfjc_uppal.onlineexam.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object DateUtils {

    private const val scheduledDateInputFormat = "yyyy-MM-dd HH:mm:ss"
    /**
     * The bullet is quoted so it prints as is; hh with a gives 12-hour time, so 14:00 becomes
     * 02:00 PM.
     */
    private const val scheduledDateOutputFormat = "dd MMM yyyy '•' hh:mm a"

    /*
     ** Formats the scheduled date string from the API into a more readable format.
     * The date is expected in yyyy-MM-dd HH:mm:ss format and will be formatted to dd MMM yyyy '•' hh:mm a format.
     *  Example: Converts "2023-08-02 14:00:00" to "02 Aug 2023 • 02:00 PM"
     @param inputDate from the API
    * @return formatted string in "dd MMM yyyy '•' hh:mm a" format, or an empty string if parsing fails.
     */

    fun formatScheduledDate(inputDate: String): String {
        // New formatters are built on each call, so no SimpleDateFormat instance is shared between
        // calls.
        val inputFormat = SimpleDateFormat(scheduledDateInputFormat, Locale.getDefault())
        val outputFormat = SimpleDateFormat(scheduledDateOutputFormat, Locale.getDefault())

        // Only ParseException is caught here; text that cannot be parsed yields an empty string.
        return try {
            val parsedDate = inputFormat.parse(inputDate)
            outputFormat.format(parsedDate)
        } catch (e: ParseException) {
            ""
        }
    }
}
