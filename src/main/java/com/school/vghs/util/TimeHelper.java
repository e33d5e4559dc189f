/*
 * A lazily made singleton that turns server date text into the display form HomeWorkAdapter shows.
 */
package com.school.vghs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeHelper {
    private static TimeHelper instance;

    public static synchronized TimeHelper getInstance() {
        if (instance == null) {
            instance = new TimeHelper();
        }
        return instance;
    }

    /**
     * "2024-07-15 14:05:00" from the server becomes "15 Jul 2024, 02:05 PM"; text in another form
     * is shown as it came.
     */
    public String getMessagesDate(String serverDate) {
        if (serverDate == null) {
            return "";
        }
        try {
            // Made per call, as SimpleDateFormat is not thread-safe; both follow the device
            // locale, so month names and AM/PM are localised.
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
            // parse ignores text after a complete date, which then still formats.
            return output.format(input.parse(serverDate));
        } catch (ParseException e) {
            return serverDate;
        }
    }
}
