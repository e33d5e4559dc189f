/*
 * Fetches the list of completed exams' key papers and publishes the outcome through three LiveData
 * fields that the screen observes. loadingIndicator turns true when a request starts and false
 * once it ends with a result or an error. responseData receives the parsed body, and apiError
 * receives the error text, or an empty string after a success. The request runs in a new
 * IO-dispatched scope, and its job is kept so that onCleared can cancel it.
 */
package com.school.lfjc_uppal.onlineexam.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.data.remote.RetrofitBuilder
import com.school.lfjc_uppal.onlineexam.GetExamsBody
import com.school.lfjc_uppal.onlineexam.model.KeyPaperExams

import kotlin.io.readText

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CompletedExamsListViewModel : ViewModel() {

    private var _job: Job? = null
    /**
     * Exceptions thrown by the request, such as network failures, end up here: loading ends and
     * the message is posted to apiError. A throwable without a message posts an empty string.
     */
    private val _exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        onError(throwable.message ?: "")
    }

    val responseData = MutableLiveData<KeyPaperExams>()
    val apiError = MutableLiveData<String>()
    val loadingIndicator = MutableLiveData<Boolean>()

    fun getCompletedExamsList(examsBody: GetExamsBody) {
        loadingIndicator.postValue(true)
        _job = CoroutineScope(Dispatchers.IO + _exceptionHandler).launch {
            val response = RetrofitBuilder.apiService.getKeyPaperList(examsBody)
            withContext(Dispatchers.Main) {
                // isSuccessful covers codes 200 to 299, but only 200 publishes data. The empty
                // apiError clears any earlier error message.
                if (response.isSuccessful) {
                    if (response.code() == 200) {
                        loadingIndicator.postValue(false)
                        responseData.postValue(response.body())
                        apiError.postValue("")
                    } else {
                        loadingIndicator.postValue(false)
                        apiError.postValue(response.errorBody()?.charStream()?.readText())
                    }
                } else {
                    onError("Error: ${response.message()}")
                }
            }
        }
    }

    private fun onError(message: String) {
        loadingIndicator.postValue(false)
        apiError.postValue(message)
    }

    override fun onCleared() {
        super.onCleared()
        // Only the latest request's job is held, because each call overwrites _job.
        _job?.cancel()
    }
}
