/*
 * Pairs a status code with class rows giving semester and section ids plus display names.
 */
package com.school.vghs.models

import java.util.ArrayList

class AttendanceTeacherClassesModel(val statusCode: String, val data:ArrayList<Data>) {
    class Data(val semister_id: String,val section_id: String,val class_name: String, val section: String)
}
