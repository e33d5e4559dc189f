/*
 * Holds one exam-list entry, with every field as a string. Only question_mark may be null.
 */
package com.school.lfjc_uppal.onlineexam.model

data class ExamListData(
    val id: String,
    val marks: String,
    val name: String,
    val scheduled_time: String,
    val stu_marks: String,
    val subject_id: String,
    val subject_name: String,
    val total_questions: String ,
    val question_mark: String?
): Comparable<ExamListData>{
    /**
     * Returns 0 when the ids match and 1 otherwise, whichever id is larger.
     */
    override fun compareTo(other: ExamListData): Int {
        return if (other.id != this.id)
            1
        else
            0
    }
}
