/*
 * Wraps a single message string in a data class with value equality.
 */
package com.school.lfjc_uppal.onlineexam.model

data class SaveAnswerModel(

    val message: String

)
