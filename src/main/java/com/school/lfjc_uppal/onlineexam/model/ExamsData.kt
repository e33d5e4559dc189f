/*
 * Holds one exam's record, mostly as text, and derives its duration in milliseconds. Exams compare
 * only by id, while data-class equality still checks every field.
 */
package com.school.lfjc_uppal.onlineexam.model

data class ExamsData(
    val active: String,
    val branch_id: String,
    val college_id: String,
    val course_id: String,
    val created_by: String,
    val created_date: String,
    val end_date: String,
    val exam_mode: String,
    val exam_time: String,
    val exam_type_id: String,
    val id: String,
    val marks: String,
    val marks_per_question: String,
    val name: String,
    val no_of_questions: Any,
    val published_date: Any,
    val section_id: String,
    val semister_id: String,
    val start_date: String,
    val status: String,
    val subject_id: String,
    val subject_name: String,
    val total_questions: Int,
    val updated_date: String
):Comparable<ExamsData> {

    // exam_time is given in minutes
    fun getExamTimeInMillis(): Long{
        // Parses exam_time on each call, so "30" gives 30 × 60 × 1000 = 1,800,000, and non-numeric
        // text throws NumberFormatException.
        return exam_time.toLong() * 60 * 1000L
    }

    // Only tells whether the ids match: 0 for the same id, 1 otherwise
    override fun compareTo(other: ExamsData): Int {
        // Only id is checked, so two exams that equals treats as different can still compare as 0.
        return if (other.id != this.id) 1 else 0
    }

}
