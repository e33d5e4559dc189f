/*
 * Posts a GetExamsBody to getExamsList through ApiViewModel.request; the ExamListModel reply
 * reaches responseData, a failure reaches apiError.
 */
package com.school.lfjc_uppal.onlineexam.viewmodel

import com.data.remote.RetrofitBuilder
import com.school.lfjc_uppal.onlineexam.GetExamsBody
import com.school.lfjc_uppal.onlineexam.model.ExamListModel

class ExamsListViewModel : ApiViewModel<ExamListModel>() {

    fun getExamsListForUser(examsBody: GetExamsBody) =
        request { RetrofitBuilder.apiService.getExamsList(examsBody) }
}
