/*
 * Lists the signed-in student's messages of type "Remarks". initViews binds a HomeWorkAdapter to
 * the static messageModels list, then setMessages posts the user id and user type via requestPost
 * tagged "GET_STUDENT_MESSAGES". onRequestSuccess keeps only the "Remarks" entries, refreshes the
 * adapter and shows either the list or the placeholder text. When entries exist but none match, it
 * also shows a "No Messages..." toast. The static list is shared by all instances of this
 * activity.
 */
package com.school.vghs.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.school.vghs.CommonBaseActivity;
import com.school.vghs.R;
import com.school.vghs.homework.HomeWorkAdapter;
import com.school.vghs.util.ToastUtil;
import com.school.vghs.util.Utilities;
import com.school.vghs.util.loginuserdata.LoginUserPreference;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemarksActivity extends CommonBaseActivity {
    @BindView(R.id.homeworkList)
    RecyclerView homeworkList;
    /**
     * Static, so it is shared across instances and kept between launches until a successful,
     * non-empty reply replaces it.
     */
    private static ArrayList<MessageModel> messageModels = new ArrayList<>();
    private HomeWorkAdapter homeWorkAdapter;
    Context context;
    @BindView(R.id.homewrkTxt)
    TextView homewrkTxt;

    @Override
    public void handleIntent() {

    }

    /**
     * homeworkList must already be bound. The adapter is attached before the request goes out, so
     * the reply has something to notify.
     */
    @Override
    public void initViews() {
        context = this;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(RemarksActivity.this);
        homeworkList.setLayoutManager(layoutManager);
        homeWorkAdapter = new HomeWorkAdapter(messageModels, context);
        homeworkList.setAdapter(homeWorkAdapter);
        setMessages();
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onServiceResponse(JSONObject jsonObject) {

    }

    @Override
    public int setView() {
        return R.layout.activity_remarks;
    }

    /**
     * The reply comes back through onRequestSuccess with the same tag. Progress is shown once the
     * request is queued; the catch hides it if building the body or sending fails.
     */
    private void setMessages() {
        try {
            JSONObject messageObj = new JSONObject();
            messageObj.put("user_id", LoginUserPreference.getInstance(RemarksActivity.this).getUserId());
            messageObj.put("users_type_id", LoginUserPreference.getInstance(RemarksActivity.this).getusers_type_id());
            String getMessages = "https://api.school.example/app/ws_api_v2/get_student_messages";
            requestPost(messageObj, getMessages, "GET_STUDENT_MESSAGES");
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * A non-success status opens a retry dialog. An empty data array only swaps in the placeholder
     * and keeps the old list contents. A missing key throws inside the loop, which hides progress
     * and leaves the entries parsed so far in the list.
     */
    @Override
    public void onRequestSuccess(JSONObject responseMessage, String TAG) {
        if (TAG.equalsIgnoreCase("GET_STUDENT_MESSAGES")) {
            hideProgress();
            try {
                if (responseMessage.getString("statusCode").equals("success")) {
                    JSONArray jsonArray = responseMessage.getJSONArray("data");
                    if (jsonArray.length() == 0) {
                        homeworkList.setVisibility(View.INVISIBLE);
                        homewrkTxt.setVisibility(View.VISIBLE);
                    } else {
                        homeworkList.setVisibility(View.VISIBLE);
                        homewrkTxt.setVisibility(View.INVISIBLE);
                        // Old entries are removed before parsing, so results never build up across
                        // requests.
                        if (RemarksActivity.messageModels.size() > 0) {
                            RemarksActivity.messageModels.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            // Case-sensitive, so an entry named "remarks" would be skipped.
                            if (jsonObject1.getString("name").equals("Remarks")) {
                                MessageModel messageModel = new MessageModel();
                                messageModel.setMessageType(jsonObject1.getString("name"));
                                messageModel.setMessageDate(jsonObject1.getString("sent_date"));
                                messageModel.setMessageText(jsonObject1.getString("message"));
                                messageModel.setSubject(jsonObject1.getString("subject"));
                                messageModel.setSession_user_name(jsonObject1.getString("session_user_name"));
                                // Unlike the online-class screen, no session user id or message id
                                // is copied.
                                messageModel.setAttachments(jsonObject1.getString("attachments"));
                                RemarksActivity.messageModels.add(messageModel);
                                if (homeWorkAdapter != null) {
                                    homeWorkAdapter.notifyDataSetChanged();
                                }
                                hideProgress();
                            }
                        }
                        // Example: data with two "Homework" entries clears the list, adds nothing
                        // and lands here, showing the toast and the placeholder.
                        if (RemarksActivity.messageModels.isEmpty()) {
                            ToastUtil.getInstance().showToast(RemarksActivity.this, "No Messages...");
                            homeWorkAdapter.notifyDataSetChanged();
                            homeworkList.setVisibility(View.INVISIBLE);
                            homewrkTxt.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    Utilities.showDialog(RemarksActivity.this, "", "Please try again...");
                    hideProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
            }
        }
    }
}
