/*
 * Wraps a verification reply: status strings, plus a token and users split into student, staff and
 * admin lists.
 */
package com.school.vghs.models

import java.util.ArrayList

class VerifyUsersModelRes (val statusCode:String, val statusMsg:String,val data:Data){
    class Data(val auth_token: String, val user_details: user_details)
    class user_details(val student: ArrayList<UserModel>,val staff: ArrayList<UserModel>,val admin: ArrayList<UserModel>)


}
