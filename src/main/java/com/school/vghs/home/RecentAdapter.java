/*
 * Shows recent notifications as cards and marks them read on tap. onBindViewHolder fills each card
 * from a RecentModel, colors it by its read flag ("0" means unread) and sets a click handler.
 * Tapping an unread card posts its id and the user id; a success reply sets the flag to "1" and
 * refreshes the list, so the card changes color. Tapping a read card only shows a toast. The list
 * passed to the constructor is held by reference and read by getItemCount and getItem.
 */
package com.school.vghs.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.school.vghs.R;
import com.school.vghs.listner.HomeItemClickListner;
import com.school.vghs.util.ProgressBarUtil;
import com.school.vghs.util.TimeHelper;
import com.school.vghs.util.ToastUtil;
import com.school.vghs.util.Utilities;
import com.school.vghs.util.VolleyCallback;
import com.school.vghs.util.loginuserdata.LoginUserPreference;

import java.util.ArrayList;

import org.json.JSONObject;

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.ViewHolder> {

    private ArrayList<RecentModel> recentModels;
    private HomeItemClickListner homeItemClickListner;
    private Context context;


    RecentAdapter(Context context, ArrayList<RecentModel> recentModels) {
        this.context = context;
        this.recentModels = recentModels;
    }

    @Override
    public RecentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.recent_adapter, parent, false);
        return new RecentAdapter.ViewHolder(view);
    }

    /**
     * getRecentMread must not be null here, since equalsIgnoreCase is called on it.
     */
    @Override
    public void onBindViewHolder(RecentAdapter.ViewHolder holder, int position) {
        final RecentModel recentModel = getItem(position);
        holder.notificationType.setText(recentModel.getRecentMtype());
        // TimeHelper formats the raw date string before it is displayed.
        holder.notificationDate.setText(TimeHelper.getInstance().getMessagesDate(recentModel.getRecentMdate()));
        holder.notificationText.setText(recentModel.getRecentMessage());
        if (recentModel.getRecentMread().equalsIgnoreCase("0")) {
            // One background color marks unread cards and another marks read ones; a rebind after
            // the flag changes switches between them.
            holder.cardView.setCardBackgroundColor(Color.parseColor("#FFE4AB"));
        } else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#E4F4FF"));
        }
        // The listener captures the recentModel bound at this position, so a tap acts on that
        // object even after the list changes.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recentModel.getRecentMread().equalsIgnoreCase("0")) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", recentModel.getRecentMid());
                        jsonObject.put("user_id", LoginUserPreference.getInstance(context).getUserId());
                        // The progress bar is shown before the request and closed in every branch
                        // of the reply handler.
                        ProgressBarUtil.getInstance().showProgress(context);
                        Utilities.JsonRequestPost(context, jsonObject, "https://api.school.example/app/ws_api_v2/recent_notification_read_update", new VolleyCallback() {
                            @Override
                            public void onSuccessResponse(String responseJson) {
                                try {
                                    JSONObject responseObj = new JSONObject(responseJson);
                                    if (responseObj.getString("statusCode").equals("success")) {
                                        ToastUtil.getInstance().showToast(context, "Message read..!");
                                        ProgressBarUtil.getInstance().closeProgressBar();
                                        // The model is updated in memory, then
                                        // notifyDataSetChanged rebinds every card; the server's
                                        // state is not read again.
                                        recentModel.setRecentMread("1");
                                        notifyDataSetChanged();
                                    } else {
                                        // A non-success status leaves the flag at "0", so a later
                                        // tap sends the request again.
                                        ToastUtil.getInstance().showToast(context, "Something Error..!");
                                        ProgressBarUtil.getInstance().closeProgressBar();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ProgressBarUtil.getInstance().closeProgressBar();
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    ToastUtil.getInstance().showToast(context,"You Already read...!");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return recentModels.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    private RecentModel getItem(int position) {
        return recentModels.get(position);
    }

    /**
     * Caches the four views each row uses, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView notificationType, notificationDate, notificationText;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            notificationType = itemView.findViewById(R.id.notificationType);
            notificationDate = itemView.findViewById(R.id.notificationDate);
            notificationText = itemView.findViewById(R.id.notificationText);
            cardView = itemView.findViewById(R.id.cardView);
        }

    }
}
