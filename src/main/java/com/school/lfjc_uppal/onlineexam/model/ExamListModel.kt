package com.school.lfjc_uppal.onlineexam.model

/**
 * Reply of online_exams: the scheduled exams of the student.
 */
data class ExamListModel(val exams_list: ArrayList<ExamsData>?)
