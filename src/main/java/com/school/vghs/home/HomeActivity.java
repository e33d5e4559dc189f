/*
 * Shows the items of the recent-notifications reply for the signed-in user and offers the app's
 * sections in the options menu. CommonBaseActivity.onCreate sets activity_home and calls
 * initViews, which attaches a RecentAdapter to recentModels and posts the user ids stored by
 * LoginUserPreference; onRequestSuccess, matched by the RECENT_NOTIFICATIONS tag, refills that
 * same list and redraws it. Menu items carry MenuManager ids, which onOptionsItemSelected turns
 * into Navigation calls.
 */
package com.school.vghs.home;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.school.vghs.CommonBaseActivity;
import com.school.vghs.R;
import com.school.vghs.util.Apis;
import com.school.vghs.util.MenuManager;
import com.school.vghs.util.Navigation;
import com.school.vghs.util.Utilities;
import com.school.vghs.util.loginuserdata.LoginUserPreference;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends CommonBaseActivity {
    /**
     * The adapter keeps this very list, so replies clear and refill it in place and then notify; a
     * new list would not reach the adapter.
     */
    private final ArrayList<RecentModel> recentModels = new ArrayList<>();
    private RecentAdapter recentAdapter;
    private TextView recentTxt;

    @Override
    public int setView() {
        return R.layout.activity_home;
    }

    /**
     * No extras are read; the user comes from LoginUserPreference instead.
     */
    @Override
    public void handleIntent() {

    }

    @Override
    public void initViews() {
        recentTxt = findViewById(R.id.recentTxt);
        RecyclerView recentList = findViewById(R.id.recentList);
        recentList.setLayoutManager(new LinearLayoutManager(this));
        recentAdapter = new RecentAdapter(this, recentModels);
        recentList.setAdapter(recentAdapter);
        try {
            JSONObject body = new JSONObject();
            // user_id and users_type_id are the values LoginActivity saved from the chosen user.
            body.put("user_id", LoginUserPreference.getInstance(this).getUserId());
            body.put("users_type_id", LoginUserPreference.getInstance(this).getusers_type_id());
            requestPost(body, Apis.API_RECENT_NOTIFICATIONS, Apis.Tag.RECENT_NOTIFICATIONS);
            // Shown after requestPost yet still in time: Volley delivers the reply later on the
            // main thread, after this method returns.
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onServiceResponse(JSONObject jsonObject) {

    }

    @Override
    public void onRequestSuccess(JSONObject responseMessage, String TAG) {
        // Other tags are ignored; this screen sends only RECENT_NOTIFICATIONS.
        if (TAG.equals(Apis.Tag.RECENT_NOTIFICATIONS)) {
            // Hidden before parsing, so a malformed reply, caught below, leaves no dialog open.
            hideProgress();
            try {
                // A missing statusCode throws into the catch; any value but "success" shows
                // statusMsg, or the fallback text, and keeps the old list.
                if (!responseMessage.getString("statusCode").equals("success")) {
                    Utilities.showDialog(this, "", responseMessage.optString("statusMsg", "Please try again..."));
                    return;
                }
                JSONArray data = responseMessage.getJSONArray("data");
                recentModels.clear();
                for (int i = 0; i < data.length(); i++) {
                    // Each item needs all five keys; a missing one throws JSONException and ends
                    // the parse in the catch.
                    JSONObject item = data.getJSONObject(i);
                    RecentModel recentModel = new RecentModel();
                    recentModel.setRecentMid(item.getString("id"));
                    recentModel.setRecentMessage(item.getString("message"));
                    recentModel.setRecentMtype(item.getString("type"));
                    recentModel.setRecentMread(item.getString("is_read"));
                    recentModel.setRecentMdate(item.getString("date"));
                    recentModels.add(recentModel);
                }
                recentAdapter.notifyDataSetChanged();
                // recentTxt shows only for an empty list: a reply with data [] gives VISIBLE, one
                // with three items GONE.
                recentTxt.setVisibility(recentModels.isEmpty() ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Items show in the order added, since each passes Menu.NONE as its order; true lets the menu
     * appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MenuManager.ATTENDANCE, Menu.NONE, R.string.title_attendance);
        menu.add(Menu.NONE, MenuManager.HOME_WORK, Menu.NONE, R.string.title_homework);
        menu.add(Menu.NONE, MenuManager.FEE, Menu.NONE, R.string.title_fee);
        menu.add(Menu.NONE, MenuManager.SCHOOL_BUS, Menu.NONE, R.string.title_school_bus);
        menu.add(Menu.NONE, MenuManager.EXAMS_RESULTS, Menu.NONE, R.string.title_exams_results);
        menu.add(Menu.NONE, MenuManager.ASSIGNMENTS, Menu.NONE, R.string.title_assignments);
        menu.add(Menu.NONE, MenuManager.TIME_TABLE, Menu.NONE, R.string.title_time_table);
        menu.add(Menu.NONE, MenuManager.LIBRARY, Menu.NONE, R.string.title_library);
        menu.add(Menu.NONE, MenuManager.GALLERY, Menu.NONE, R.string.title_gallery);
        // Remarks is added with Menu.NONE as its id and an intent; when onOptionsItemSelected does
        // not consume it, the framework starts RemarksActivity through that intent.
        menu.add(R.string.title_remarks).setIntent(new Intent(this, RemarksActivity.class));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Navigation navigation = Navigation.getInstance();
        // Each handled id returns true so the selection stops here; SCHOOL_BUS opens gps and
        // EXAMS_RESULTS opens exam.
        switch (item.getItemId()) {
            case MenuManager.ATTENDANCE:
                navigation.attendance(this);
                return true;
            case MenuManager.HOME_WORK:
                navigation.homework(this);
                return true;
            case MenuManager.FEE:
                navigation.fee(this);
                return true;
            case MenuManager.SCHOOL_BUS:
                navigation.gps(this);
                return true;
            case MenuManager.EXAMS_RESULTS:
                navigation.exam(this);
                return true;
            case MenuManager.ASSIGNMENTS:
                navigation.assignments(this);
                return true;
            case MenuManager.TIME_TABLE:
                navigation.timetable(this);
                return true;
            case MenuManager.LIBRARY:
                navigation.library(this);
                return true;
            case MenuManager.GALLERY:
                navigation.gallery(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
