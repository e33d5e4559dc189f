/*
 * Opens the app's screens: each method builds an explicit Intent for one Activity class and starts
 * it from the given context. No extras or flags are set, so the target screen receives no data and
 * its launch behavior comes from how that activity is declared. The class holds no state, and
 * callers reach it through the static instance. Callers should pass an Activity context, because
 * recent Android versions reject startActivity from a non-activity context unless the new-task
 * flag is set.
 */
package com.school.vghs.util;

import android.content.Context;
import android.content.Intent;

import com.school.lfjc_uppal.onlineexam.view.OnlineExamsActivity;
import com.school.vghs.ContactActivity;
import com.school.vghs.ProfileActivity;
import com.school.vghs.TimeTableActivity;
import com.school.vghs.admin.AdminActivity;
import com.school.vghs.assignments.AssignmentsActivity;
import com.school.vghs.attendance.AttendanceActivity;
import com.school.vghs.fee.FeeActivity;
import com.school.vghs.gallery.GalleryActivity;
import com.school.vghs.home.HomeActivity;
import com.school.vghs.home.OnlineClassActivity;
import com.school.vghs.homework.HomeWorkActivity;
import com.school.vghs.library.LibraryActivity;
import com.school.vghs.login.LoginActivity;
import com.school.vghs.login.VerificationActivity;
import com.school.vghs.login.WelcomeActivity;

public class Navigation {
    /**
     * Created eagerly and public, so the null check in getInstance only matters if some code
     * assigns null to this field.
     */
    public static Navigation navigation = new Navigation();

    /**
     * Not synchronized; this is harmless here because the object has no fields that two instances
     * could disagree on.
     */
    public static Navigation getInstance() {
        if (navigation == null) {
            navigation = new Navigation();
        }
        return navigation;
    }

    /**
     * Every method below follows this same pattern: one explicit Intent, then startActivity on the
     * caller's context, which stays on the caller's back stack.
     */
    public void welcome(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens LoginActivity directly, whereas welcome above opens WelcomeActivity.
     */
    public void login(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }


    public void verification(Context context) {
        Intent intent = new Intent(context, VerificationActivity.class);
        context.startActivity(intent);
    }

    public void home(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens AdminActivity with nothing checked here, so any role check has to happen before this
     * call or inside that activity.
     */
    public void admin(Context context) {
        Intent intent = new Intent(context, AdminActivity.class);
        context.startActivity(intent);
    }

    public void attendance(Context context) {
        Intent intent = new Intent(context, AttendanceActivity.class);
        context.startActivity(intent);
    }


    public void gallery(Context context) {
        Intent intent = new Intent(context, GalleryActivity.class);
        context.startActivity(intent);
    }

    public void fee(Context context) {
        Intent intent = new Intent(context, FeeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts OnlineExamsActivity, which is imported from the com.school.lfjc_uppal package instead
     * of the com.school.vghs package used by the others.
     */
    public void exam(Context context) {
        Intent intent = new Intent(context, OnlineExamsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts TimeTableActivity from the top-level com.school.vghs package, the same package as
     * ProfileActivity and ContactActivity.
     */
    public void timetable(Context context) {
        Intent intent = new Intent(context, TimeTableActivity.class);
        context.startActivity(intent);
    }

    public void homework(Context context) {
        Intent intent = new Intent(context, HomeWorkActivity.class);
        context.startActivity(intent);
    }

    public void profile(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }

    public void contact(Context context) {
        Intent intent = new Intent(context, ContactActivity.class);
        context.startActivity(intent);
    }

    public void assignments(Context context) {
        Intent intent = new Intent(context, AssignmentsActivity.class);
        context.startActivity(intent);
    }

    public void library(Context context) {
        Intent intent = new Intent(context, LibraryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Despite its name, this method starts OnlineClassActivity from the home package.
     */
    public void gps(Context context) {
        Intent intent = new Intent(context, OnlineClassActivity.class);
        context.startActivity(intent);
    }


}
