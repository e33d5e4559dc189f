/*
 * Binds completed-exam rows from the ExamListData items held by RecyclerArrayAdapter, working out
 * each row's total marks and percentage at bind time rather than storing them. setData diffs the
 * new list against itemsFilter, dispatches the updates, and then copies the new list into both
 * itemsFilter and items. The key-paper click goes to the IExamClicked listener given at
 * construction.
 */
package com.school.lfjc_uppal.onlineexam.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.school.lfjc_uppal.onlineexam.model.ExamListData
import com.school.lfjc_uppal.onlineexam.utils.DateUtils
import com.school.lfjc_uppal.onlineexam.utils.RecyclerArrayAdapter
import com.school.lfjc_uppal.onlineexam.utils.diff.CompletedExamDiffs
import com.school.vghs.R
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Lists completed exams with their score and percentage. The key-paper button is the only action,
 * and it reports the row's current position and item to examClicked.
 */
class CompletedExamsListingAdapter(
    val mContext: Context,
    private val examClicked: IExamClicked
) : RecyclerArrayAdapter<ExamListData, CompletedExamsListingAdapter.ExamViewHolder>() {

    interface IExamClicked {
        fun onKeyPaperClicked(pos: Int, examItem: ExamListData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamViewHolder {
        val inflater = LayoutInflater.from(mContext)
        val itemView = inflater.inflate(R.layout.exam_completed_item, parent, false)
        return ExamViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ExamViewHolder, position: Int) {
        val examData = getItem(position)

        // A null or empty question_mark counts as one mark per question, so the total equals the
        // question count; a non-numeric value makes toInt throw.
        val questionMarks =
            if (!examData.question_mark.isNullOrEmpty()) {
                examData.question_mark.toInt()
            } else 1

        //Total Marks = Questions * Question marks
        val totalMarks = examData.total_questions.toInt() * questionMarks

        holder.examTitle.text = examData.name
        holder.scheduledDate.text = "Attempted on: ${DateUtils.formatScheduledDate(examData.scheduled_time)}"
        holder.tvQuestions.text = "${examData.total_questions}"
        holder.subjectName.text = examData.subject_name
        holder.tvMarks.text = "${examData.stu_marks}/$totalMarks"
        
        // Example: 7 scored out of 10 questions at 2 marks each gives 7 * 100.0 / 20 = 35.0.
        val scored = examData.stu_marks.toFloat()
        val total = totalMarks.toFloat()
        val percentage = scored * 100.0 / total
        // "#.#" keeps at most one decimal and drops a trailing zero, and CEILING rounds up, so
        // 35.0 shows as 35 and 33.33 shows as 33.4.
        val df = DecimalFormat("#.#")
        df.roundingMode = RoundingMode.CEILING
        val formattedPercentage = df.format(percentage)
        holder.tvPercentage.text = "$formattedPercentage%"

        holder.buttonKeyPaper.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The position is read when the click happens, so it follows later inserts and
                // removals, and it can be RecyclerView.NO_POSITION once the row is gone; examData
                // is the item captured at bind.
                examClicked.onKeyPaperClicked(holder.bindingAdapterPosition, examData)
            }
        })
    }

    /**
     * newData goes to CompletedExamDiffs before the current itemsFilter, and afterwards items and
     * itemsFilter both hold exactly newData, whatever they held before.
     */
    fun setData(newData: ArrayList<ExamListData>) {
        val diffResult = DiffUtil.calculateDiff(CompletedExamDiffs(newData, itemsFilter))
        diffResult.dispatchUpdatesTo(this)
        itemsFilter.clear()
        itemsFilter.addAll(newData)
        items.clear()
        items.addAll(newData)
    }

    /**
     * Each row view is looked up once, when the holder is created, so rebinding only sets values.
     */
    inner class ExamViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var examItem: RelativeLayout = view.findViewById(R.id.examItemLayout)
        var examTitle: TextView = view.findViewById(R.id.examTitle)
        var scheduledDate: TextView = view.findViewById(R.id.scheduledDate)
        var tvQuestions: TextView = view.findViewById(R.id.tvQuestions)
        var tvMarks: TextView = view.findViewById(R.id.tvMarks)
        var tvPercentage: TextView = view.findViewById(R.id.tvPercentage)
        var subjectName: TextView = view.findViewById(R.id.subjectName)
        var buttonKeyPaper: TextView = view.findViewById(R.id.buttonKeyPaper)
    }

}
