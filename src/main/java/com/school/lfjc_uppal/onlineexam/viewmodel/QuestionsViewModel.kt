/*
 * Fetches an exam's questions by posting a GetQuestionsBody to getQuestions through
 * ApiViewModel.request; the QuestionsModel lands in responseData, failures in apiError.
 */
package com.school.lfjc_uppal.onlineexam.viewmodel

import com.data.remote.RetrofitBuilder
import com.school.lfjc_uppal.onlineexam.GetQuestionsBody
import com.school.lfjc_uppal.onlineexam.model.QuestionsModel

class QuestionsViewModel : ApiViewModel<QuestionsModel>() {

    fun getQuestionsForExam(questionsBody: GetQuestionsBody) =
        request { RetrofitBuilder.apiService.getQuestions(questionsBody) }
}
