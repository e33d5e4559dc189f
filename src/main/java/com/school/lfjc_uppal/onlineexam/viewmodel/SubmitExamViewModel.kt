/*
 * Posts a GetSubmitExamBody to submitExam through ApiViewModel.request; the SubmitExamModel reply
 * lands in responseData, failures in apiError.
 */
package com.school.lfjc_uppal.onlineexam.viewmodel

import com.data.remote.RetrofitBuilder
import com.school.lfjc_uppal.onlineexam.GetSubmitExamBody
import com.school.lfjc_uppal.onlineexam.model.SubmitExamModel

class SubmitExamViewModel : ApiViewModel<SubmitExamModel>() {

    fun submitExam(submitExamBody: GetSubmitExamBody) =
        request { RetrofitBuilder.apiService.submitExam(submitExamBody) }
}
