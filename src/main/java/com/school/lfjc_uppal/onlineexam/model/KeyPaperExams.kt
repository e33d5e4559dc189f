package com.school.lfjc_uppal.onlineexam.model

/**
 * Reply of key_paper_list: the exams the student has completed.
 */
data class KeyPaperExams(val exams_data: List<ExamListData>?)
