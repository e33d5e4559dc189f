package com.school.lfjc_uppal.onlineexam.model

/**
 * Reply of get_exam_questions.
 */
data class QuestionsModel(val questions: ArrayList<Question>?)
