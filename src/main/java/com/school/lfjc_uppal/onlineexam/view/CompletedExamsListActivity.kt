/*
 * Shows the signed-in user's completed exams in a pull-to-refresh list and opens
 * ResultsKeyActivity for the exam whose key paper is tapped. onCreate sets up the view model
 * first, which registers the observers and sends the first request, and then builds the adapter.
 * That order works because LiveData only delivers to an observer once the activity is at least
 * started, so _examsAdapter is assigned before bindDataAdapter uses it. A response moves from
 * responseData through handleExamResponse into bindDataAdapter. The loading and error streams
 * decide whether the full-screen progressLayout or the swipe spinner shows activity.
 */
package com.school.lfjc_uppal.onlineexam.view

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.school.lfjc_uppal.onlineexam.GetExamsBody
import com.school.lfjc_uppal.onlineexam.ext.hide
import com.school.lfjc_uppal.onlineexam.ext.show
import com.school.lfjc_uppal.onlineexam.ext.showSnackMessage
import com.school.lfjc_uppal.onlineexam.model.ExamListData
import com.school.lfjc_uppal.onlineexam.model.KeyPaperExams
import com.school.lfjc_uppal.onlineexam.view.adapter.CompletedExamsListingAdapter
import com.school.lfjc_uppal.onlineexam.viewmodel.CompletedExamsListViewModel
import com.school.vghs.R
import com.school.vghs.util.loginuserdata.LoginUserPreference
import kotlinx.android.synthetic.main.activity_completed_exams_list.*

class CompletedExamsListActivity : AppCompatActivity(), CompletedExamsListingAdapter.IExamClicked {

    // Holds the list most recently given to the adapter and starts empty, so the first bind before
    // any data would show the empty-state layout.
    private var _arrayExamsList: ArrayList<ExamListData> = ArrayList()
    private lateinit var _completedExamsListViewModel: CompletedExamsListViewModel
    private lateinit var _examsAdapter : CompletedExamsListingAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_completed_exams_list)
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = "Completed Exams"
        }
        initializeViewModel()
        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {
        // Pull-to-refresh sends the same request again; the spinner it starts is cleared by the
        // loadingIndicator false branch or by the apiError observer.
        swipeExamsContainer.setOnRefreshListener {
            fetchExams()
        }
        rvExamLists.layoutManager = LinearLayoutManager(this)
        rvExamLists.itemAnimator = DefaultItemAnimator()
        _examsAdapter = CompletedExamsListingAdapter(this, this)
        rvExamLists.adapter = _examsAdapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow acts as back, and the call still falls through to super, whose
        // result is returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initializeViewModel() {
        _completedExamsListViewModel =
            ViewModelProvider(this).get(CompletedExamsListViewModel::class.java)
        observeExamViewModel()
        fetchExams()
    }

    private fun fetchExams() {
        // The user id is read from preferences on every fetch, so each refresh uses whatever id is
        // stored at that moment.
        val userId = LoginUserPreference.getInstance(this).userId
        _completedExamsListViewModel.getCompletedExamsList(GetExamsBody(userId))
    }

    private fun observeExamViewModel() {
        _completedExamsListViewModel.responseData.observe(this,
            Observer {
                progressLayout.hide()
                handleExamResponse(it)
            })
        _completedExamsListViewModel.apiError.observe(
            this,
            Observer {
                progressLayout.hide()
                // Stops the swipe spinner here as well, so a failed refresh does not leave it
                // spinning.
                if(swipeExamsContainer.isRefreshing) {
                    swipeExamsContainer.isRefreshing = false
                }
                // A null or empty error message gives no snackbar; the progress layout is still
                // hidden.
                if (it != null && it.isNotEmpty()) {
                    examListContent.showSnackMessage(it)
                }
            })
        _completedExamsListViewModel.loadingIndicator.observe(
            this,
            Observer {
                if (it) {
                    // During a swipe refresh the swipe spinner already shows progress, so the
                    // overlay appears only for loads not started by a pull, such as the first
                    // fetch from onCreate.
                    if (!swipeExamsContainer.isRefreshing) {
                        progressLayout.show()
                    }
                } else {
                    if (swipeExamsContainer.isRefreshing) {
                        swipeExamsContainer.isRefreshing = false;
                    }
                    progressLayout.hide()
                }
            })

    }

    // When exams_data is null the previous list is kept and rebound; otherwise the response's list
    // replaces it.
    private fun handleExamResponse(examResponseModel: KeyPaperExams) {
        if (examResponseModel.exams_data != null) {
            _arrayExamsList = examResponseModel.exams_data as ArrayList<ExamListData>
        }
        bindDataAdapter()
    }

    private fun bindDataAdapter() {
        _examsAdapter.setData(_arrayExamsList)
        _examsAdapter.notifyDataSetChanged()

        // An empty list swaps the list for noExamsLayout, and any later non-empty response hides
        // it again.
        if(_arrayExamsList.isEmpty())
        {
            noExamsLayout.show()
        }
        else
        {
            noExamsLayout.hide()
        }
    }
    override fun onKeyPaperClicked(pos: Int, examItem: ExamListData) {
        val intent = Intent(this, ResultsKeyActivity::class.java)
        // The chosen exam's id and its question count, converted with toInt, are passed to
        // ResultsKeyActivity as extras under the keys "examId" and "totalQuestions".
        val examIdBundle = Bundle().apply {
            putString("examId",examItem.id)
        }
        println("examId==>"+examItem.id)
        examIdBundle.putInt("totalQuestions", examItem.total_questions.toInt())
        intent.putExtras(examIdBundle)
        startActivity(intent)
    }
}
