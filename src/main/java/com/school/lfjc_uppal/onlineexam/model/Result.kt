/*
 * Carries a result's marks, message, no_of_attempt and question_mark as immutable values.
 */
package com.school.lfjc_uppal.onlineexam.model

data class Result(
    val marks: Int,
    val message: String,
    val no_of_attempt: Int,
    val question_mark: Int
)
