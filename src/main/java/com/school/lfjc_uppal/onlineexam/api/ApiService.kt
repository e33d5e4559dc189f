/*
 * Declares a Retrofit interface of six suspending POST calls. Each sends its body as JSON and
 * returns the raw Retrofit Response around a parsed model, so callers must check success and read
 * error bodies themselves. The exam list and the key paper list both take GetExamsBody, and every
 * other call has its own request type. Being suspend functions, they can only be called from a
 * coroutine.
 */
package com.school.lfjc_uppal.onlineexam.api

import com.school.lfjc_uppal.onlineexam.GetExamKeyPaperBody
import com.school.lfjc_uppal.onlineexam.GetExamsBody
import com.school.lfjc_uppal.onlineexam.GetQuestionsBody
import com.school.lfjc_uppal.onlineexam.GetSaveAnswerBody
import com.school.lfjc_uppal.onlineexam.GetSubmitExamBody
import com.school.lfjc_uppal.onlineexam.model.ExamKeyPaperModel
import com.school.lfjc_uppal.onlineexam.model.ExamListModel
import com.school.lfjc_uppal.onlineexam.model.KeyPaperExams
import com.school.lfjc_uppal.onlineexam.model.QuestionsModel
import com.school.lfjc_uppal.onlineexam.model.SaveAnswerModel
import com.school.lfjc_uppal.onlineexam.model.SubmitExamModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ApiService {

   /**
    * Every call in this interface sets this Content-Type header itself.
    */
   @Headers("Content-Type: application/json")
   @POST("ws_api_v2/online_exams")
   suspend fun getExamsList(@Body examsBody : GetExamsBody): Response<ExamListModel>

   @Headers("Content-Type: application/json")
   @POST("ws_api_v2/get_exam_questions")
   suspend fun getQuestions(@Body questionBody : GetQuestionsBody): Response<QuestionsModel>

   @Headers("Content-Type: application/json")
   @POST("ws_api_v2/save_answer")
   suspend fun saveAnswer(@Body saveAnswerBody : GetSaveAnswerBody): Response<SaveAnswerModel>

   @Headers("Content-Type: application/json")
   @POST("ws_api_v2/submit_exam")
   suspend fun submitExam(@Body submitExamBody : GetSubmitExamBody): Response<SubmitExamModel>

   /**
    * Takes the same request body as getExamsList but returns key paper exams.
    */
   @Headers("Content-Type: application/json")
   @POST("ws_api_v2/key_paper_list")
   suspend fun getKeyPaperList(@Body examsBody: GetExamsBody): Response<KeyPaperExams>

   /**
    * Fetches the answer key for one exam.
    */
   @Headers("Content-Type: application/json")
   @POST("ws_api_v2/get_exam_key_paper")
   suspend fun getExamKeyPaper(@Body keyPaperBody: GetExamKeyPaperBody): Response<ExamKeyPaperModel>
}
