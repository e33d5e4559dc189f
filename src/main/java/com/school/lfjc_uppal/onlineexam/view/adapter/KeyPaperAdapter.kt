/*
 * Fills RecyclerView rows from a list of ExamKey records, each showing a question with the correct
 * answer marked and, when it differs, the student's answer. onBindViewHolder sets the row's layout
 * from question_type and, for option questions, calls markAnswers. markAnswers calls
 * markCorrectAnswer and sometimes markStudentAnswer, and both of these end in deselectOthers,
 * which resets every option except the correct one. Rows are recycled, so each bind sets the
 * visibility, background and tick of every part it uses instead of relying on what the layout last
 * showed.
 */
package com.school.lfjc_uppal.onlineexam.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.api.load

import com.school.lfjc_uppal.onlineexam.ext.hide
import com.school.lfjc_uppal.onlineexam.ext.inVisible
import com.school.lfjc_uppal.onlineexam.ext.show
import com.school.lfjc_uppal.onlineexam.model.ExamKey
import com.school.vghs.R

import java.util.ArrayList

/**
 * mContext is used only to get the LayoutInflater for new rows, and arrayKeyPaper is read by
 * position and never changed here.
 */
class KeyPaperAdapter(val mContext: Context, private val arrayKeyPaper: ArrayList<ExamKey>) :
    RecyclerView.Adapter<KeyPaperAdapter.KeyPaperViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyPaperViewHolder {
        // Passing parent with attachToRoot false lets the row take its layout params from the XML
        // root while RecyclerView attaches the row itself.
        val v = LayoutInflater.from(mContext).inflate(
            R.layout.key_paper_item,
            parent,
            false
        )

        return KeyPaperViewHolder(v)
    }

    override fun onBindViewHolder(holder: KeyPaperViewHolder, position: Int) {
        // RecyclerView passes only positions below getItemCount, so the list lookup stays in range
        // while the list keeps its size.
        val keyPaperItem = getItem(position)
        holder.txtQuestion.text = keyPaperItem.question
        // Type "1" has four options, "2" has two options, "3" is a typed answer, and any other
        // value shows only the question, image and passage.
        when (keyPaperItem.question_type) {
            "1" -> {
                holder.optionsLayout.show()
                // Indexes 0 to 3 are read directly, so a type "1" item must hold at least four
                // options or binding throws IndexOutOfBoundsException.
                holder.txtOption1.text = keyPaperItem.options[0]
                holder.txtOption2.text = keyPaperItem.options[1]
                holder.txtOption3.text = keyPaperItem.options[2]
                holder.txtOption4.text = keyPaperItem.options[3]
                holder.inputAnswerLayout.hide()
                // Both option rows are shown again because a recycled holder last bound to a type
                // "2" question would still have them hidden.
                holder.opt3Layout.show()
                holder.opt4Layout.show()
                // Clears text a type "3" question may have left in this recycled holder.
                holder.studentAnswer.text = ""
                holder.correctAnswer.text = ""
                markAnswers(keyPaperItem, keyPaperItem.stu_answer, holder)
            }
            "2" -> {
                holder.optionsLayout.show()
                holder.txtOption1.text = keyPaperItem.options[0]
                holder.txtOption2.text = keyPaperItem.options[1]
                // Only options[0] and options[1] are read, so a type "2" item needs just two
                // entries; the hidden rows still get painted by markAnswers but are not visible.
                holder.opt3Layout.hide()
                holder.opt4Layout.hide()
                holder.inputAnswerLayout.hide()
                holder.studentAnswer.text = ""
                holder.correctAnswer.text = ""
                markAnswers(keyPaperItem, keyPaperItem.stu_answer, holder)
            }

            "3" -> {
                // Option backgrounds and ticks are left as they were, since the whole options
                // block is hidden for a typed answer.
                holder.optionsLayout.hide()
                holder.inputAnswerLayout.show()
                holder.studentAnswer.text = keyPaperItem.stu_answer
                holder.correctAnswer.text = keyPaperItem.answer
            }

            else -> {
                // The answer texts are not cleared here because their block is hidden.
                holder.optionsLayout.hide()
                holder.inputAnswerLayout.hide()
            }
        }

        // A null link and an empty link both hide the image block; otherwise Coil fetches the
        // image off the main thread and sets it on the ImageView when it arrives.
        keyPaperItem.doc_link?.let {

            if (it.isEmpty()) {
                holder.imageQuestionLayout.hide()
            } else {
                holder.imageQuestionLayout.show()
                holder.imageViewQuestion.load(it)
            }
        } ?: run {
            holder.imageQuestionLayout.hide()
        }

        // The passage follows the same rule as the image: null or empty hides the view, so a
        // recycled row never shows a passage it does not own.
        keyPaperItem.passage?.let {

            if (it.isEmpty()) {
                holder.passageView.hide()
            } else {
                holder.passageView.show()
                holder.passageView.text = it
            }
        } ?: run {
            holder.passageView.hide()
        }

    }


    /**
     * An empty answer and a wrong answer both paint the correct option without its tick, and only
     * a wrong answer also highlights the student's choice. With options Red, Blue, Green, Pink,
     * answer Green and stu_answer Blue, Green gets correct_bg with no tick and Blue gets
     * selected_bg with a tick.
     */
    private fun markAnswers(examKey: ExamKey, stuAnswer: String, holder: KeyPaperViewHolder) {
        if (stuAnswer.isEmpty()) {
            markCorrectAnswer(examKey, holder, false)
        } else if (examKey.stu_answer.equals(examKey.answer, true)) {
            markCorrectAnswer(examKey, holder, true)
        } else {
            markCorrectAnswer(examKey, holder, false)
            // This must run after markCorrectAnswer, because the deselectOthers call at its end
            // resets every non-answer option and would erase the student's highlight.
            markStudentAnswer(examKey, holder)
        }
    }

    /**
     * Finds the student's option by exact text and gives it selected_bg and a visible tick,
     * leaving the correct option as markCorrectAnswer painted it.
     */
    private fun markStudentAnswer(examKey: ExamKey, holder: KeyPaperViewHolder) {
        if (examKey.options.contains(examKey.stu_answer)) {
            when (examKey.options.indexOf(examKey.stu_answer)) {
                0 -> {
                    holder.opt1Layout.setBackgroundResource(R.drawable.selected_bg)
                    holder.opt1Checked.show()
                }
                1 -> {
                    holder.opt2Layout.setBackgroundResource(R.drawable.selected_bg)
                    holder.opt2Checked.show()
                }
                2 -> {
                    holder.opt3Layout.setBackgroundResource(R.drawable.selected_bg)
                    holder.opt3Checked.show()
                }
                3 -> {
                    holder.opt4Layout.setBackgroundResource(R.drawable.selected_bg)
                    holder.opt4Checked.show()
                }
                else -> {
                    holder.opt1Layout.setBackgroundResource(R.drawable.question_bg)
                    holder.opt2Layout.setBackgroundResource(R.drawable.question_bg)
                    holder.opt3Layout.setBackgroundResource(R.drawable.question_bg)
                    holder.opt4Layout.setBackgroundResource(R.drawable.question_bg)

                    holder.opt1Checked.inVisible()
                    holder.opt2Checked.inVisible()
                    holder.opt3Checked.inVisible()
                    holder.opt4Checked.inVisible()

                }
            }

        } else {
            // An answer that matches no option marks nothing and keeps the correct option painted.
            deselectOthers(examKey, holder)
        }
    }

    /**
     * Gives the option matching examKey.answer correct_bg and shows its tick only when isCorrect
     * is true. If the answer matches no option, or matches one past the fourth, all four options
     * go back to question_bg with no ticks.
     */
    private fun markCorrectAnswer(examKey: ExamKey, holder: KeyPaperViewHolder, isCorrect: Boolean) {
        if (examKey.options.contains(examKey.answer)) {
            when (examKey.options.indexOf(examKey.answer)) {
                0 -> {
                    holder.opt1Layout.setBackgroundResource(R.drawable.correct_bg)
                    if (isCorrect) {
                        holder.opt1Checked.show()
                    } else {
                        holder.opt1Checked.inVisible()
                    }

                }
                1 -> {
                    holder.opt2Layout.setBackgroundResource(R.drawable.correct_bg)
                    if (isCorrect) {
                        holder.opt2Checked.show()
                    } else {
                        holder.opt2Checked.inVisible()
                    }
                }
                2 -> {
                    holder.opt3Layout.setBackgroundResource(R.drawable.correct_bg)
                    if (isCorrect) {
                        holder.opt3Checked.show()
                    } else {
                        holder.opt3Checked.inVisible()
                    }
                }
                3 -> {
                    holder.opt4Layout.setBackgroundResource(R.drawable.correct_bg)
                    if (isCorrect) {
                        holder.opt4Checked.show()
                    } else {
                        holder.opt4Checked.inVisible()
                    }
                }
                else -> {
                    holder.opt1Layout.setBackgroundResource(R.drawable.question_bg)
                    holder.opt2Layout.setBackgroundResource(R.drawable.question_bg)
                    holder.opt3Layout.setBackgroundResource(R.drawable.question_bg)
                    holder.opt4Layout.setBackgroundResource(R.drawable.question_bg)

                    holder.opt1Checked.inVisible()
                    holder.opt2Checked.inVisible()
                    holder.opt3Checked.inVisible()
                    holder.opt4Checked.inVisible()

                }
            }

        } else {
            holder.opt1Layout.setBackgroundResource(R.drawable.question_bg)
            holder.opt2Layout.setBackgroundResource(R.drawable.question_bg)
            holder.opt3Layout.setBackgroundResource(R.drawable.question_bg)
            holder.opt4Layout.setBackgroundResource(R.drawable.question_bg)

            holder.opt1Checked.inVisible()
            holder.opt2Checked.inVisible()
            holder.opt3Checked.inVisible()
            holder.opt4Checked.inVisible()
        }
        // Runs on every path, so the three options that are not the answer always lose any
        // background or tick left from a recycled row.
        deselectOthers(examKey, holder)
    }


    /**
     * Resets to question_bg, with the tick hidden, every option except the one whose text exactly
     * equals examKey.answer. When the answer matches none of the first four options, all four are
     * reset. With the answer at index 2, options 1, 2 and 4 are reset and option 3 keeps its
     * paint.
     */
    private fun deselectOthers(examKey: ExamKey, holder: KeyPaperViewHolder) {
        if (examKey.options.contains(examKey.answer)) {
            when (examKey.options.indexOf(examKey.answer)) {
                0 -> {
                    holder.opt2Layout.setBackgroundResource(R.drawable.question_bg)
                    holder.opt3Layout.setBackgroundResource(R.drawable.question_bg)
                    holder.opt4Layout.setBackgroundResource(R.drawable.question_bg)

                    holder.opt2Checked.inVisible()
                    holder.opt3Checked.inVisible()
                    holder.opt4Checked.inVisible()

                }
                1 -> {
                    holder.opt1Layout.setBackgroundResource(R.drawable.question_bg)
                    holder.opt3Layout.setBackgroundResource(R.drawable.question_bg)
                    holder.opt4Layout.setBackgroundResource(R.drawable.question_bg)

                    holder.opt1Checked.inVisible()
                    holder.opt3Checked.inVisible()
                    holder.opt4Checked.inVisible()
                }
                2 -> {
                    holder.opt1Layout.setBackgroundResource(R.drawable.question_bg)
                    holder.opt2Layout.setBackgroundResource(R.drawable.question_bg)
                    holder.opt4Layout.setBackgroundResource(R.drawable.question_bg)

                    holder.opt1Checked.inVisible()
                    holder.opt2Checked.inVisible()
                    holder.opt4Checked.inVisible()
                }
                3 -> {
                    holder.opt1Layout.setBackgroundResource(R.drawable.question_bg)
                    holder.opt2Layout.setBackgroundResource(R.drawable.question_bg)
                    holder.opt3Layout.setBackgroundResource(R.drawable.question_bg)

                    holder.opt1Checked.inVisible()
                    holder.opt2Checked.inVisible()
                    holder.opt3Checked.inVisible()
                }
                else -> {
                    holder.opt1Layout.setBackgroundResource(R.drawable.question_bg)
                    holder.opt2Layout.setBackgroundResource(R.drawable.question_bg)
                    holder.opt3Layout.setBackgroundResource(R.drawable.question_bg)
                    holder.opt4Layout.setBackgroundResource(R.drawable.question_bg)

                    holder.opt1Checked.inVisible()
                    holder.opt2Checked.inVisible()
                    holder.opt3Checked.inVisible()
                    holder.opt4Checked.inVisible()
                }
            }

        } else {
            holder.opt1Layout.setBackgroundResource(R.drawable.question_bg)
            holder.opt2Layout.setBackgroundResource(R.drawable.question_bg)
            holder.opt3Layout.setBackgroundResource(R.drawable.question_bg)
            holder.opt4Layout.setBackgroundResource(R.drawable.question_bg)

            holder.opt1Checked.inVisible()
            holder.opt2Checked.inVisible()
            holder.opt3Checked.inVisible()
            holder.opt4Checked.inVisible()
        }
    }

    /**
     * Reads the list size on each call, so changes to the list only show after the adapter is
     * notified.
     */
    override fun getItemCount(): Int {
        return arrayKeyPaper.size
    }

    private fun getItem(position: Int): ExamKey {
        return arrayKeyPaper[position]
    }

    /**
     * Each view is looked up once, when the holder is created, so binding a recycled row does no
     * findViewById searches.
     */
    inner class KeyPaperViewHolder(iv: View) : RecyclerView.ViewHolder(iv) {
        var txtQuestion: TextView = iv.findViewById(R.id.txtQuestion)
        var txtOption1: TextView = iv.findViewById(R.id.txtOption1)
        var txtOption2: TextView = iv.findViewById(R.id.txtOption2)
        var txtOption3: TextView = iv.findViewById(R.id.txtOption3)
        var txtOption4: TextView = iv.findViewById(R.id.txtOption4)
        var opt1Layout: View = iv.findViewById(R.id.opt1Layout)
        var opt2Layout: View = iv.findViewById(R.id.opt2Layout)
        var opt3Layout: View = iv.findViewById(R.id.opt3Layout)
        var opt4Layout: View = iv.findViewById(R.id.opt4Layout)
        var optionsLayout: View = iv.findViewById(R.id.optionsLayout)
        var passageView: TextView = iv.findViewById(R.id.txtPassage)
        var studentAnswer: TextView = iv.findViewById(R.id.studentAnswer)
        var correctAnswer: TextView = iv.findViewById(R.id.correctAnswer)
        var imageViewQuestion: ImageView = iv.findViewById(R.id.imgQuestion)
        var imageQuestionLayout: View = iv.findViewById(R.id.imgQuestionLayout)
        var inputAnswerLayout: View = iv.findViewById(R.id.answerLayout)
        /**
         * The tick images use inVisible rather than hide when cleared, and both ticks and option
         * layouts are reset only through markCorrectAnswer, markStudentAnswer and deselectOthers.
         */
        var opt1Checked: ImageView = iv.findViewById(R.id.tick1)
        var opt2Checked: ImageView = iv.findViewById(R.id.tick2)
        var opt3Checked: ImageView = iv.findViewById(R.id.tick3)
        var opt4Checked: ImageView = iv.findViewById(R.id.tick4)

    }
}
