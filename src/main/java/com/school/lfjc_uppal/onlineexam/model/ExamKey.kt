/*
 * Holds one key-paper question with its options, the correct answer and the student's answer.
 */
package com.school.lfjc_uppal.onlineexam.model

data class ExamKey(
    val answer: String,
    val question_type: String,
    val doc_link: String?,
    val options: ArrayList<String>,
    val question: String,
    val passage: String?,
    val stu_answer: String
)
