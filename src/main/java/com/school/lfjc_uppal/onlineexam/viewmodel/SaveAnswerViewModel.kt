/*
 * Sends one answer as a GetSaveAnswerBody to saveAnswer through ApiViewModel.request; the
 * SaveAnswerModel reply lands in responseData, failures in apiError.
 */
package com.school.lfjc_uppal.onlineexam.viewmodel

import com.data.remote.RetrofitBuilder
import com.school.lfjc_uppal.onlineexam.GetSaveAnswerBody
import com.school.lfjc_uppal.onlineexam.model.SaveAnswerModel

class SaveAnswerViewModel : ApiViewModel<SaveAnswerModel>() {

    fun saveAnswerForQuestion(saveAnswerBody: GetSaveAnswerBody) =
        request { RetrofitBuilder.apiService.saveAnswer(saveAnswerBody) }
}
