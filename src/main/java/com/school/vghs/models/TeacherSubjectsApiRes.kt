/*
 * Holds a status code plus subject rows, each tying a subject to college, course, branch, semester
 * and section ids, teacher and class teacher ids, type, credits, status, creation date and
 * academic year, all as strings.
 */
package com.school.vghs.models

import java.util.ArrayList

class TeacherSubjectsApiRes(val statusCode: String, val data:ArrayList<Data>) {
    class Data(val id:String,
               val college_id:String,
               val course_id:String,
               val branch_id:String,
               val semister_id:String,
               val section_id:String,
               val teacher_id:String,
               val classteacher_id:String,
               val subject_type_id:String,
               val credits:String,
               val status:String,
               val create_date:String,
               val academic_year:String,
               val academic_year_id:String,
               val name:String)
}
