package com.school.lfjc_uppal.onlineexam

/**
 * JSON bodies of the exam portal's requests (see api/ApiService); the property names are the JSON
 * keys.
 */
data class GetExamsBody(val user_id: String?)

data class GetQuestionsBody(val exam_id: String)

data class GetSaveAnswerBody(
    val user_id: String?,
    val exam_id: String,
    val question_id: String,
    val answer: String,
    val selected_answer: String,
    val question_type: String
)

data class GetSubmitExamBody(val user_id: String?, val exam_id: String, val total_questions: String)

data class GetExamKeyPaperBody(val userId: String?, val exam_id: String)
