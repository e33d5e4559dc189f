/*
 * Describes one exam question plus the user's response, which changes through its var fields.
 */
package com.school.lfjc_uppal.onlineexam.model

import java.io.Serializable

/**
 * attemptType starts as NOT_ATTEMPTED but may be null, and selectedAnswer has no default, so
 * callers must pass it.
 */
data class Question(val answer: String,
                    val img_path: String,
                    val option:ArrayList<String>,
                    val passage: String,
                    val question: String,
                    val question_id: String,
                    val question_type: String,
                    var attemptType: AttemptType? = AttemptType.NOT_ATTEMPTED,
                    var selectedAnswer: String?,
                    var selectedOption: String): Serializable
