/*
 * Shows one row for each class and section a message batch was sent to. It reads MessageModel
 * objects from the list given to the constructor, using the type field for the class name and the
 * date field for the section name, as SentByClassActivity fills them.
 */
package com.school.vghs.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.school.vghs.R;

import java.util.ArrayList;

public class SentByAdapter extends RecyclerView.Adapter<SentByAdapter.ViewHolder> {
    private String REGEX = "-|\\[|\\]|\\^|";
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView messageType, messageText, sentText;
        ImageView homeWorkPic;
        Button joinMeeting;
        CardView viewMessage;

        TextView translateBtn,messageDate;

        public ViewHolder(View itemView) {
            super(itemView);
            messageType = itemView.findViewById(R.id.messageType);
            messageDate = itemView.findViewById(R.id.messageDate);

        }

    }

    /**
     * Held by reference, so the activity's changes to the list appear after notifyDataSetChanged.
     */
    private ArrayList<MessageModel> messageModels;
    private Context context;

    public SentByAdapter(ArrayList<MessageModel> messageModels, Context context) {
        this.messageModels = messageModels;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.sent_by_message_adapter, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Example: a model with type "X" and date "A" shows "Class :X" and "Section :A".
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageModel messageModel = getItem(position);
        holder.messageDate.setText("Section :" + messageModel.getMessageDate());
        holder.messageType.setText("Class :" + messageModel.getMessageType());

    }

    @Override
    public int getItemCount() {
        return messageModels.size();
    }

    /**
     * The position must be within the list, or ArrayList.get throws.
     */
    public MessageModel getItem(int position) {
        return messageModels.get(position);
    }
}
