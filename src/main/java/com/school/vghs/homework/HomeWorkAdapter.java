/*
 * Binds the caller's MessageModel list to home_work_adapter rows in a RecyclerView. The adapter
 * holds that list itself, so callers change it and then notify; each bind writes four TextViews
 * that ViewHolder found once per row, and a message with an id also gets a click that opens
 * SentByClassActivity.
 */
package com.school.vghs.homework;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.school.vghs.R;
import com.school.vghs.home.MessageModel;
import com.school.vghs.home.SentByClassActivity;
import com.school.vghs.util.TimeHelper;

import java.util.ArrayList;

public class HomeWorkAdapter extends RecyclerView.Adapter<HomeWorkAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once when a row is inflated; every later bind of that row reuses them.
         */
        TextView messageType, messageDate, messageText, sentText;

        public ViewHolder(View itemView) {
            super(itemView);
            messageType = itemView.findViewById(R.id.messageType);
            messageDate = itemView.findViewById(R.id.messageDate);
            messageText = itemView.findViewById(R.id.messageText);
            sentText = itemView.findViewById(R.id.sentText);
        }
    }

    private ArrayList<MessageModel> messageModels;
    private Context context;

    public HomeWorkAdapter(ArrayList<MessageModel> messageModels, Context context) {
        this.messageModels = messageModels;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.home_work_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageModel messageModel = messageModels.get(position);
        // Java joins a null part as "null", so a missing subject shows as "Notice : null".
        holder.messageType.setText(messageModel.getMessageType() + " : " + messageModel.getSubject());
        holder.messageDate.setText(TimeHelper.getInstance().getMessagesDate(messageModel.getMessageDate()));
        holder.messageText.setText(messageModel.getMessageText());
        holder.sentText.setText("Sent by : " + messageModel.getSession_user_name());
        if (messageModel.getMessageID() != null) {
            // The id travels to SentByClassActivity as the batchId extra.
            holder.itemView.setOnClickListener(v -> context.startActivity(
                    new Intent(context, SentByClassActivity.class).putExtra("batchId", messageModel.getMessageID())));
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list's size, so any change to the list needs a notify call before
        // the next layout.
        return messageModels.size();
    }
}
