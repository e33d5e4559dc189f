/*
 * Each getInstance call makes a new object, but all read and write the same login_user file
 * through the application context, so they share state. saveUser keeps the ids that HomeActivity
 * sends, and the exam timer's four values are written together by setTimerValues.
 */
package com.school.vghs.util.loginuserdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.school.vghs.models.UserModel;

/**
 * The signed-in user and the running exam's timer, kept in SharedPreferences.
 */
public class LoginUserPreference {
    private static final String PREFS = "login_user";
    private static final String USER_ID = "user_id";
    private static final String USERS_TYPE_ID = "users_type_id";
    private static final String START_TIME = "start_time";
    private static final String TIME_LEFT = "time_left";
    private static final String TIMER_RUNNING = "timer_running";
    private static final String END_TIME = "end_time";

    /**
     * Fetched once per object; Android returns the same SharedPreferences for the same name.
     */
    private final SharedPreferences preferences;

    private LoginUserPreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static LoginUserPreference getInstance(Context context) {
        return new LoginUserPreference(context);
    }

    /**
     * apply() updates the in-memory values at once and writes the file later, so reads right after
     * already see the new ids.
     */
    public void saveUser(UserModel user) {
        preferences.edit()
                .putString(USER_ID, user.getUser_id())
                .putString(USERS_TYPE_ID, user.getUsers_type_id())
                .apply();
    }

    public String getUserId() {
        return preferences.getString(USER_ID, "");
    }

    public String getusers_type_id() {
        return preferences.getString(USERS_TYPE_ID, "");
    }

    /**
     * One edit, so the four values change together; the getters return 0 or false until the first
     * call.
     */
    public void setTimerValues(long startTime, long timeLeft, boolean timerRunning, long endTime) {
        preferences.edit()
                .putLong(START_TIME, startTime)
                .putLong(TIME_LEFT, timeLeft)
                .putBoolean(TIMER_RUNNING, timerRunning)
                .putLong(END_TIME, endTime)
                .apply();
    }

    public long getStartTime() {
        return preferences.getLong(START_TIME, 0);
    }

    public long getTimeLeft() {
        return preferences.getLong(TIME_LEFT, 0);
    }

    public boolean getTimerRunning() {
        return preferences.getBoolean(TIMER_RUNNING, false);
    }

    public long getEndTime() {
        return preferences.getLong(END_TIME, 0);
    }
}
