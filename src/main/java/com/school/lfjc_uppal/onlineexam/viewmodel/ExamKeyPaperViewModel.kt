/*
 * Loads the key paper of one exam from the remote API and reports it through LiveData.
 * loadingIndicator is raised when a request starts and lowered when it ends with data or an error.
 * responseData holds the parsed key paper, and apiError holds the failure text, reset to an empty
 * string after a success. Each request runs on Dispatchers.IO in its own scope, and its job is
 * stored so that onCleared can cancel it.
 */
package com.school.lfjc_uppal.onlineexam.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.data.remote.RetrofitBuilder
import com.school.lfjc_uppal.onlineexam.GetExamKeyPaperBody
import com.school.lfjc_uppal.onlineexam.model.ExamKeyPaperModel

import kotlin.io.readText

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExamKeyPaperViewModel : ViewModel() {

    private var _job: Job? = null
    /**
     * Anything thrown by the request or the handling below is routed here: loading ends and the
     * message is posted to apiError, or an empty string when the throwable has no message.
     */
    private val _exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        onError(throwable.message ?: "")
    }

    val responseData = MutableLiveData<ExamKeyPaperModel>()
    val apiError = MutableLiveData<String>()
    val loadingIndicator = MutableLiveData<Boolean>()

    fun getKeyPaperForExam(examKeyPaperBody: GetExamKeyPaperBody) {
        loadingIndicator.postValue(true)
        _job = CoroutineScope(Dispatchers.IO + _exceptionHandler).launch {
            val response = RetrofitBuilder.apiService.getExamKeyPaper(examKeyPaperBody)
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    // Only exactly 200 counts as data, so a 204 or any other 2xx code falls to the
                    // else branch.
                    if (response.code() == 200) {
                        loadingIndicator.postValue(false)
                        responseData.postValue(response.body())
                        apiError.postValue("")
                    } else {
                        loadingIndicator.postValue(false)
                        // The error body is read in full as text. When there is no error body, the
                        // posted value is null.
                        apiError.postValue(response.errorBody()?.charStream()?.readText())
                    }
                } else {
                    // A reply outside 2xx, such as a 404, goes to onError with the server's status
                    // message after the Error: prefix.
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
        // Cancels only the most recent request, because each call replaces _job.
        _job?.cancel()
    }
}
