/*
 * Shows each Question as a numbered card, Q1 for position 0 and so on, coloured and ticked when
 * its attempt type is ANSWERED. getItemCount and getItem read the caller's questions list
 * directly, so edits to it appear only after the caller notifies the adapter. Taps and long
 * presses on a card go to the IQuestionClicked callback with the position and the question, so the
 * caller handles all navigation and pop-ups.
 */
package com.school.lfjc_uppal.onlineexam.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.school.lfjc_uppal.onlineexam.ext.getContextColor
import com.school.lfjc_uppal.onlineexam.model.AttemptType
import com.school.lfjc_uppal.onlineexam.model.Question
import com.school.vghs.R

import java.util.ArrayList

class QuestionsAdapter(val mContext: Context,
                       val questions: ArrayList<Question>,
                       private val questionClicked: IQuestionClicked)
    : RecyclerView.Adapter<QuestionsAdapter.QuestionViewHolder>() {

    /**
     * Implemented by the host screen. A tap calls onQuestionItemClicked, and a long press calls
     * showPopUpQuestion with the pressed card as its view.
     */
    interface IQuestionClicked {
        fun onQuestionItemClicked(pos: Int, examItem: Question)
        fun showPopUpQuestion(pos: Int, examItem: Question, view: View)
    }

    inner class QuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var questionItem: CardView = view.findViewById(R.id.questionItem)
        var questionNumber: TextView = view.findViewById(R.id.questionTitle)
        var questionTick: ImageView = view.findViewById(R.id.questionTick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        return QuestionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.question_item, parent, false))
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val question = getItem(position)
        // The label comes from the position, not from any field of the question, so position 4
        // reads Q5.
        holder.questionNumber.text = "Q${position + 1}"
        if (question.attemptType == AttemptType.ANSWERED) {
            holder.questionItem.setCardBackgroundColor(mContext.getContextColor(R.color.selected))
            holder.questionTick.visibility = View.VISIBLE
            holder.questionNumber.setTextColor(mContext.getContextColor(R.color.button_color))
        } else {
            holder.questionItem.setCardBackgroundColor(mContext.getContextColor(R.color.home_profile))
            // INVISIBLE keeps the tick's space, unlike GONE, so the card contents do not shift
            // between the two states.
            holder.questionTick.visibility = View.INVISIBLE
            holder.questionNumber.setTextColor(mContext.getContextColor(R.color.font_color))
        }
        holder.questionItem.setOnClickListener {
            questionClicked.onQuestionItemClicked(position, getItem(position))
        }
        holder.questionItem.setOnLongClickListener {
            questionClicked.showPopUpQuestion(position, getItem(position), it)
            // Returning true consumes the long press, so the tap listener does not also fire.
            true
        }
    }

    override fun getItemCount() = questions.size

    private fun getItem(position: Int) = questions[position]
}
