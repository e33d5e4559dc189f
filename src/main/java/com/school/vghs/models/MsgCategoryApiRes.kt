/*
 * Holds a list of message categories, each with id, name, status and audit strings, and no status
 * code.
 */
package com.school.vghs.models

import java.util.ArrayList

class MsgCategoryApiRes(val message_categories:ArrayList<Data>){
    class Data(val id:String,val name:String,val status:String,
    val date_added:String,
    val created_by:String,
    val last_modified_by:String,
    val last_modified:String)
}
