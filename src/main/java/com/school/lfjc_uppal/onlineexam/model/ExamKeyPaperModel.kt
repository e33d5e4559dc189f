/*
 * Pairs a key paper's question list with a Result value.
 */
package com.school.lfjc_uppal.onlineexam.model

data class ExamKeyPaperModel(
    val exam_key: ArrayList<ExamKey>,
    val result: Result
)
