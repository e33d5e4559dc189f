/*
 * Subclasses pass a suspend Retrofit call to request(), which runs it on the IO dispatcher and
 * sorts its Response on the main dispatcher into the three LiveData fields. A call that throws
 * skips that sorting, and the handler hands its message to onError instead.
 */
package com.school.lfjc_uppal.onlineexam.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Response

/**
 * The request flow of CompletedExamsListViewModel for any reply type: a 200 reply is posted to
 * responseData, any other reply or a thrown exception to apiError, and loadingIndicator tells
 * whether a request runs.
 */
abstract class ApiViewModel<T> : ViewModel() {

    private var _job: Job? = null
    /**
     * A throwable without a message posts an empty apiError.
     */
    private val _exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        onError(throwable.message ?: "")
    }

    val responseData = MutableLiveData<T>()
    val apiError = MutableLiveData<String>()
    val loadingIndicator = MutableLiveData<Boolean>()

    protected fun request(call: suspend () -> Response<T>) {
        // postValue lets request() be called from any thread; true is queued before the call
        // starts.
        loadingIndicator.postValue(true)
        _job = CoroutineScope(Dispatchers.IO + _exceptionHandler).launch {
            val response = call()
            withContext(Dispatchers.Main) {
                loadingIndicator.postValue(false)
                if (response.isSuccessful) {
                    // isSuccessful spans 200 to 299, so a 201 or 204 takes the else branch below.
                    if (response.code() == 200) {
                        responseData.postValue(response.body())
                        // Posting "" after the body clears an error left by an earlier request.
                        apiError.postValue("")
                    } else {
                        apiError.postValue(response.errorBody()?.charStream()?.readText())
                    }
                } else {
                    apiError.postValue("Error: ${response.message()}")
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
        _job?.cancel()
    }
}
