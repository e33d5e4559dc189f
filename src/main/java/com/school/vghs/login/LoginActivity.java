/*
 * Signs a user in by mobile number: the button posts the trimmed number to API_GET_OTP, and the
 * GET_OTP reply, read by Gson into VerifyUsersModelRes, either stores the first listed user in
 * LoginUserPreference and opens home or shows the server's statusMsg.
 */
package com.school.vghs.login;

import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.school.vghs.CommonBaseActivity;
import com.school.vghs.R;
import com.school.vghs.models.UserModel;
import com.school.vghs.models.VerifyUsersModelRes;
import com.school.vghs.util.Apis;
import com.school.vghs.util.Navigation;
import com.school.vghs.util.Utilities;
import com.school.vghs.util.loginuserdata.LoginUserPreference;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends CommonBaseActivity {
    private EditText etMobile;

    @Override
    public int setView() {
        return R.layout.activity_login;
    }

    @Override
    public void handleIntent() {

    }

    @Override
    public void initViews() {
        etMobile = findViewById(R.id.etMobile);
        // The button reuses onViewClick, so each click sends the request again.
        findViewById(R.id.btnSignIn).setOnClickListener(this::onViewClick);
    }

    @Override
    public void onViewClick(View v) {
        try {
            JSONObject body = new JSONObject();
            // Spaces around the entry are dropped, so "  12345 " goes as "12345".
            body.put("mobile_number", etMobile.getText().toString().trim());
            requestPost(body, Apis.API_GET_OTP, Apis.Tag.GET_OTP);
            showProgress();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceResponse(JSONObject jsonObject) {

    }

    @Override
    public void onRequestSuccess(JSONObject responseMessage, String TAG) {
        if (TAG.equals(Apis.Tag.GET_OTP)) {
            hideProgress();
            VerifyUsersModelRes res = new Gson().fromJson(responseMessage.toString(), VerifyUsersModelRes.class);
            // A user is looked for only when statusCode is "success" and data exists; otherwise
            // user stays null.
            UserModel user = "success".equals(res.getStatusCode()) && res.getData() != null
                    ? firstUser(res.getData().getUser_details()) : null;
            if (user != null) {
                LoginUserPreference.getInstance(this).saveUser(user);
                Navigation.getInstance().home(this);
                // finish() takes login off the back stack, so Back from home does not return here.
                finish();
            } else {
                Utilities.showDialog(this, "", res.getStatusMsg());
            }
        }
    }

    /**
     * Checks student, then staff, then admin and returns the first entry of the first non-empty
     * list; empty student and staff [s1, s2] give s1, all empty or null give null.
     */
    private static UserModel firstUser(VerifyUsersModelRes.user_details details) {
        for (List<UserModel> users : new List[]{details.getStudent(), details.getStaff(), details.getAdmin()}) {
            if (users != null && !users.isEmpty()) {
                return users.get(0);
            }
        }
        return null;
    }
}
