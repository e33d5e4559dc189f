/*
 * Holds a status code and six lists covering colleges, courses, branches, semesters, sections and
 * messaging groups, and every list is typed as SectionModel rows.
 */
package com.school.vghs.models

import java.util.ArrayList

class AdminStudentsStaffApiModel(val statusCode: String, val colleges:ArrayList<SectionModel>, val courses:ArrayList<SectionModel>,
                                 val branches:ArrayList<SectionModel>,val semisters: ArrayList<SectionModel>,
                                 val sections:ArrayList<SectionModel>,val messaging_groups:ArrayList<SectionModel>) {

    /**
     * Each nested type below adds one parent id to the level above it, from colleges with none
     * down to sections with five.
     */
    class Colleges(val id:String, val name:String)
    class Courses(val id: String, val name: String, val college_id:String)
    class Branches(val id: String, val name: String,val college_id:String,val course_id:String)
    class Semisters(val id: String, val name: String,val college_id:String,val course_id:String,val branch_id: String)
    class Sections(val id: String, val name: String,val college_id:String,val course_id:String,val branch_id: String, val semister_id:String)
}
