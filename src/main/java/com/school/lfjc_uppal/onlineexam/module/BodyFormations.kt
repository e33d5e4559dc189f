package com.school.lfjc_uppal.onlineexam.module

import com.school.lfjc_uppal.onlineexam.GetExamsBody
import com.school.lfjc_uppal.onlineexam.GetQuestionsBody

object BodyFormations {
    /**
     * @param userId :Student id
     *
     * Returning get exams body
     * */
    fun formGetExamsBody(userId: String?): GetExamsBody {
        // A null or empty user id is sent as an empty string, so the body never holds null.
        userId.let {
            return if (it.isNullOrEmpty()) {
                GetExamsBody("")
            } else {
                GetExamsBody(user_id = it)
            }
        }
    }

    /**
     * @param examId :Exam id
     *
     * Returning get questions body
     * */
    fun formGetQuestionsBody(examId: String?): GetQuestionsBody {
        // Follows the same rule as formGetExamsBody: a null or empty exam id is sent as an empty
        // string.
        examId.let {
            return if (it.isNullOrEmpty()) {
                GetQuestionsBody("")
            } else {
                GetQuestionsBody(exam_id = it)
            }
        }
    }
}
