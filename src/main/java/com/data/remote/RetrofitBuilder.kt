/*
 * Creates the viewmodels' ApiService once, on first use of the object, so
 * ScheduledExamsListActivity.baseApiUrl is read only then; Gson converts the JSON bodies.
 */
package com.data.remote

import com.school.lfjc_uppal.onlineexam.api.ApiService
import com.school.lfjc_uppal.onlineexam.view.ScheduledExamsListActivity
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitBuilder {

    private fun getRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(ScheduledExamsListActivity.baseApiUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    val apiService: ApiService = getRetrofit().create(ApiService::class.java)
}
