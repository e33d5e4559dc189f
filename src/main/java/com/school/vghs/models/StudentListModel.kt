/*
 * Holds a status code plus mutable student rows whose strings start empty; isSelected starts false
 * and sits beside the attendance status string.
 */
package com.school.vghs.models

import java.util.ArrayList

class StudentListModel(val statusCode: String, val data:ArrayList<Data>){
    class Data{
        var isSelected:Boolean = false
        var user_id :String = ""
        var name :String = ""
        var students_number :String = ""
        var roll_number :String = ""
        var photo:String = ""
        var attendance_status:String = ""
    }
}
