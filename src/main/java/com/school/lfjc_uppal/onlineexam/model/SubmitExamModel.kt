/*
 * Holds the same four fields as Result, as an immutable data class with value equality.
 */
package com.school.lfjc_uppal.onlineexam.model

data class SubmitExamModel(
    val marks: Int,
    val message: String,
    val no_of_attempt: Int,
    val question_mark: Int
)
