/*
 * Holds one user's profile as mutable string fields that all start empty, so an unset value reads
 * as an empty string rather than null.
 */
package com.school.vghs.models

class UserModel {
     var id= ""
     var user_id= ""
     var name= ""
     var code= ""
     var email= ""
     var mobile= ""
     var address= ""
     var users_type_id= ""
     var users_type= ""
     var photo_url= ""
     var is_transport= ""
     /**
      * Ids are kept as text like every other field.
      */
     var college_id= ""
     var course_id= ""
     var branch_id= ""
     var section_id= ""
     var students_number= ""
     var roll_number= ""
     var sex= ""
     var dob= ""
     var father_mobile= ""
     var blood_group= ""
     var sem_name= ""
     var sec_name= ""
     /**
      * The same token name also appears on VerifyUsersModelRes.Data.
      */
     var auth_token= ""

}
