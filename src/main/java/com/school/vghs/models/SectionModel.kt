/*
 * Holds one row at any hierarchy level, carrying every parent id plus a section label.
 */
package com.school.vghs.models

class SectionModel(val id: String, val name: String,val college_id:String,val course_id:String,val branch_id: String, val semister_id:String,
    val section:String)
