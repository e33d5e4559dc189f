package com.school.vghs;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.school.vghs.util.ProgressBarUtil;
import com.school.vghs.util.Utilities;
import com.school.vghs.util.VolleyCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's screens: the content view comes from setView(), the fields marked @BindView are
 * bound through their generated *_ViewBinding class, then handleIntent() and initViews() run.
 * requestPost() sends a JSON body and hands the JSON reply to onRequestSuccess() with its tag.
 */
public abstract class CommonBaseActivity extends AppCompatActivity {

    public abstract int setView();

    public abstract void handleIntent();

    public abstract void initViews();

    public abstract void onViewClick(View v);

    public abstract void onServiceResponse(JSONObject jsonObject);

    public abstract void onRequestSuccess(JSONObject responseMessage, String TAG);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setView());
        ButterKnife.bind(this);
        handleIntent();
        initViews();
    }

    public void requestPost(JSONObject body, String url, final String tag) {
        Utilities.JsonRequestPost(this, body, url, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String responseJson) {
                try {
                    onRequestSuccess(new JSONObject(responseJson), tag);
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgress();
                }
            }
        });
    }

    public void showProgress() {
        ProgressBarUtil.getInstance().showProgress(this);
    }

    public void hideProgress() {
        ProgressBarUtil.getInstance().closeProgressBar();
    }
}
