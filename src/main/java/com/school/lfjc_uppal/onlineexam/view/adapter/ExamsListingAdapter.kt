/*
 * Binds scheduled-exam rows from the ExamsData items held by RecyclerArrayAdapter, and styles the
 * take-exam button from the item's active string on every bind. Clicks on the row and on the
 * button go to separate IExamClicked callbacks. Each callback reports the holder's position as
 * read at click time, together with the item captured at bind. setData diffs the new list against
 * itemsFilter with ExamDiffs, dispatches the changes, and then copies the new list into both
 * itemsFilter and items.
 */
package com.school.lfjc_uppal.onlineexam.view.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.school.lfjc_uppal.onlineexam.model.ExamsData
import com.school.lfjc_uppal.onlineexam.utils.DateUtils
import com.school.lfjc_uppal.onlineexam.utils.RecyclerArrayAdapter
import com.school.lfjc_uppal.onlineexam.utils.diff.ExamDiffs
import com.school.vghs.R
import java.util.Locale

/**
 * Lists scheduled exams. The take-exam button is enabled only for active exams, and both the row
 * and the button report the row's current position and item to examClicked.
 */
class ExamsListingAdapter(
    val mContext: Context,
    private val examClicked: IExamClicked
) : RecyclerArrayAdapter<ExamsData, ExamsListingAdapter.ExamViewHolder>() {

    interface IExamClicked {
        fun onTakeExamClicked(pos: Int, examItem: ExamsData)
        fun onExamItemClicked(pos: Int, examItem: ExamsData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamViewHolder {
        val inflater = LayoutInflater.from(mContext)
        val itemView = inflater.inflate(R.layout.exam_item, parent, false)
        return ExamViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ExamViewHolder, position: Int) {
        val examData = getItem(position)
        holder.examTitle.text = examData.name
        holder.scheduledDate.text = DateUtils.formatScheduledDate(examData.start_date)
        holder.tvQuestions.text = "${examData.total_questions}"
        holder.subjectName.text = examData.subject_name
        holder.tvTime.text = "${examData.exam_time} min"
        // marks is shown exactly as the string the item holds; unlike the completed list, no total
        // is worked out here.
        holder.tvMarks.text = examData.marks
        holder.endDate.text = DateUtils.formatScheduledDate(examData.end_date)

        // The comparison ignores case, so "True" and "TRUE" enable the button; any other value,
        // including an empty string, disables it.
        if (examData.active.lowercase(Locale.getDefault()) == "true") {
            // Both branches set the enabled state, the text colour and the tint, so a recycled
            // holder never keeps the previous row's button styling.
            holder.buttonTakeExam.isEnabled = true
            holder.buttonTakeExam.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            holder.buttonTakeExam.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.button_color))
        } else {
            holder.buttonTakeExam.isEnabled = false
            holder.buttonTakeExam.setTextColor(ContextCompat.getColor(mContext, R.color.text_disabled))
            holder.buttonTakeExam.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.disabled_color))
        }

        // Touches on a disabled view do not reach its click listener, so in normal use
        // onTakeExamClicked fires only for active rows.
        holder.buttonTakeExam.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                examClicked.onTakeExamClicked(holder.bindingAdapterPosition, examData)
            }
        })

        //Item Click
        holder.examItem.setOnClickListener(object : View.OnClickListener {
            // The row click fires whether or not the exam is active, which lets an inactive exam
            // still be opened for details.
            override fun onClick(view: View) {
                examClicked.onExamItemClicked(holder.bindingAdapterPosition, examData)
            }
        })

    }

    /**
     * newData goes to ExamDiffs before the current itemsFilter, and afterwards items and
     * itemsFilter both hold exactly newData.
     */
    fun setData(newData: ArrayList<ExamsData>) {
        val diffResult = DiffUtil.calculateDiff(ExamDiffs(newData, itemsFilter))
        diffResult.dispatchUpdatesTo(this)
        itemsFilter.clear()
        itemsFilter.addAll(newData)
        items.clear()
        items.addAll(newData)
    }

    /**
     * Each row view is looked up once, when the holder is created, so every bind only assigns
     * text, colours and listeners.
     */
    inner class ExamViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var examItem: RelativeLayout = view.findViewById(R.id.examItemLayout)
        var examTitle: TextView = view.findViewById(R.id.examTitle)
        var scheduledDate: TextView = view.findViewById(R.id.scheduledDate)
        var tvQuestions: TextView = view.findViewById(R.id.tvQuestions)
        var tvTime: TextView = view.findViewById(R.id.tvTime)
        var subjectName: TextView = view.findViewById(R.id.subjectName)
        var buttonTakeExam: TextView = view.findViewById(R.id.buttonTakeExam)
        var tvMarks: TextView = view.findViewById(R.id.tvMarks)
        var endDate: TextView = view.findViewById(R.id.endDate)
    }

}
