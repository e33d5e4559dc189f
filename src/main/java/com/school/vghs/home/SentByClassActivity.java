/*
 * Lists the classes and sections to which a message batch was sent. initViews attaches a
 * SentByAdapter to the static messageModels list, reads the "batchId" extra and calls setMessages,
 * which posts it as batch_id through requestPost. onRequestSuccess turns each returned entry into
 * a MessageModel holding the semester name and section name, then refreshes the adapter.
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
import com.school.vghs.util.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SentByClassActivity extends CommonBaseActivity {
    @BindView(R.id.homeworkList)
    RecyclerView homeworkList;
    /**
     * Static, so it is shared by all instances and keeps its rows until a later non-empty success
     * response clears it.
     */
    private static ArrayList<MessageModel> messageModels = new ArrayList<>();
    private SentByAdapter sentByAdapter;
    Context context;
    @BindView(R.id.homewrkTxt)
    TextView homewrkTxt;
    String batchID;

    /**
     * The batch id is read in initViews instead.
     */
    @Override
    public void handleIntent() {

    }

    /**
     * getIntent().getExtras() must be non-null, and batchID must be set before setMessages, which
     * sends it.
     */
    @Override
    public void initViews() {
        context = this;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(SentByClassActivity.this);
        homeworkList.setLayoutManager(layoutManager);
        sentByAdapter = new SentByAdapter( messageModels,context);
        homeworkList.setAdapter(sentByAdapter);
        batchID = getIntent().getExtras().getString("batchId");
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
        return R.layout.activity_sent_by_class;
    }

    /**
     * Reuses the "GET_STUDENT_MESSAGES" tag, so onRequestSuccess handles this reply under that
     * name. Progress is shown after queuing, and the catch hides it if sending throws.
     */
    private void setMessages() {
        try {
            JSONObject messageObj = new JSONObject();
            messageObj.put("batch_id", batchID);
            String getMessages = "https://api.school.example/app/ws_api_v2/get_sent_msg_toClassSectionList";
            requestPost(messageObj, getMessages, "GET_STUDENT_MESSAGES");
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Every entry is kept, with no filtering by name. An empty array shows the placeholder without
     * clearing earlier rows, and a non-success status opens a retry dialog. A missing sem_name or
     * sec_name key aborts parsing into the catch and leaves the rows parsed so far.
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
                        if (SentByClassActivity.messageModels.size() > 0) {
                            SentByClassActivity.messageModels.clear();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                MessageModel messageModel = new MessageModel();
                                // sem_name goes into the type field and sec_name into the date
                                // field, which SentByAdapter shows after "Class :" and "Section :"
                                // respectively.
                                messageModel.setMessageType(jsonObject1.getString("sem_name"));
                                messageModel.setMessageDate(jsonObject1.getString("sec_name"));
                                SentByClassActivity.messageModels.add(messageModel);
                                if (sentByAdapter != null) {
                                    sentByAdapter.notifyDataSetChanged();
                                }
                                hideProgress();
                        }
                    }
                } else {
                    Utilities.showDialog(SentByClassActivity.this, "", "Please try again...");
                    hideProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
            }
        }
    }
}
