/*
 * Shows the logged-in user's scheduled exams in a swipe-to-refresh list and lets them start an
 * active exam. onCreate registers the ViewModel observers and builds the adapter. onStart and each
 * swipe gesture call fetchExams, which sends a request body built from the stored user id. Results
 * come back through three LiveData streams: a response replaces the list, an error clears it and
 * shows a snackbar, and the loading flag toggles either the progress overlay or the swipe spinner.
 * Tapping take exam on an active row asks for confirmation, then opens ExamActivity with that
 * exam's time, id and name.
 */
package com.school.lfjc_uppal.onlineexam.view

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.school.lfjc_uppal.onlineexam.ext.hide
import com.school.lfjc_uppal.onlineexam.ext.show
import com.school.lfjc_uppal.onlineexam.ext.showSnackMessage
import com.school.lfjc_uppal.onlineexam.model.ExamListModel
import com.school.lfjc_uppal.onlineexam.model.ExamsData
import com.school.lfjc_uppal.onlineexam.module.BodyFormations
import com.school.lfjc_uppal.onlineexam.view.adapter.ExamsListingAdapter
import com.school.lfjc_uppal.onlineexam.viewmodel.ExamsListViewModel
import com.school.vghs.R
import com.school.vghs.util.loginuserdata.LoginUserPreference
import android.content.Intent
import kotlinx.android.synthetic.main.activity_exams.*
import java.util.Locale

class ScheduledExamsListActivity : AppCompatActivity(), ExamsListingAdapter.IExamClicked {

    /**
     * Rows currently bound to the adapter; it starts empty, is replaced wholesale by a response's
     * exams_list, and is cleared on an error.
     */
    private var _arrayExamsList: ArrayList<ExamsData> = ArrayList()
    private lateinit var _examsAdapter: ExamsListingAdapter
    private lateinit var _examsListViewModel: ExamsListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exams)
        supportActionBar?.run {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = "Scheduled Exams"
        }
        // The observers are registered here, but LiveData only delivers once the activity is
        // started, so the adapter built on the next line already exists when bindDataAdapter first
        // runs.
        initializeViewModel()
        setUpRecyclerView()
    }

    /**
     * Sets up the recyclerView with swipe refresh, layout manager, animation and adapter.
     */
    private fun setUpRecyclerView() {
        swipeExamsContainer.apply {
            setOnRefreshListener {
                fetchExams()
            }
        }
        val mLayoutManager = LinearLayoutManager(this)
        rvExamLists.layoutManager = mLayoutManager
        //set animation of item
        rvExamLists.itemAnimator = DefaultItemAnimator()
        _examsAdapter = ExamsListingAdapter(this, this)
        rvExamLists.adapter = _examsAdapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action-bar up arrow behaves like back, and the item is still passed on to super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on first display and again on every return to this screen, for example
        // after leaving ExamActivity, so the list is refetched each time.
        fetchExams() // Call network method for fetch exams
    }

    private fun initializeViewModel() {
        _examsListViewModel = ViewModelProvider(this)[ExamsListViewModel::class.java]
        observeExamViewModel()

    }

    private fun fetchExams() {
        val userId = LoginUserPreference.getInstance(this).userId
        _examsListViewModel.getExamsListForUser(
            BodyFormations.formGetExamsBody(
                userId
            )
        )

    }

    /**
     * Observes the response, error and loading state of the view model
     */
    private fun observeExamViewModel() {
        _examsListViewModel.responseData.observe(this) {
            progressLayout.hide()
            handleExamResponse(it)
        }
        _examsListViewModel.apiError.observe(this) {
            progressLayout.hide()
            // An error ends a swipe refresh here, because the loading flag may not be reset for
            // it.
            if (swipeExamsContainer.isRefreshing) swipeExamsContainer.isRefreshing = false
            // A null or empty error message is ignored, and the rows already shown stay in place.
            if (!it.isNullOrEmpty()) {
                examListContent.showSnackMessage(it)
                _arrayExamsList.clear()
                bindDataAdapter()
            }
        }
        _examsListViewModel.loadingIndicator.observe(this) {
            if (it) {
                // During a swipe refresh the swipe spinner is already visible, so the overlay is
                // skipped to avoid showing two indicators.
                if (!swipeExamsContainer.isRefreshing) progressLayout.show()
            } else {
                if (swipeExamsContainer.isRefreshing) swipeExamsContainer.isRefreshing = false
                progressLayout.hide()
            }
        }
    }

    private fun handleExamResponse(examResponseModel: ExamListModel) {
        // If exams_list is null, the previous rows are kept and simply rebound.
        examResponseModel.exams_list?.let {
            _arrayExamsList = it
        }
        bindDataAdapter()
    }

    private fun bindDataAdapter() {
        _examsAdapter.setData(_arrayExamsList)
        _examsAdapter.notifyDataSetChanged()
        // The placeholder shows only when no rows remain, either after an empty response or after
        // an error cleared the list.
        if (_arrayExamsList.isEmpty()) {
            noExamsLayout.show()
        } else {
            noExamsLayout.hide()
        }
    }

    override fun onExamItemClicked(pos: Int, examItem: ExamsData) {
        // No action on item click
    }

    override fun onTakeExamClicked(pos: Int, examItem: ExamsData) {
        // The check ignores case, so "True" or "TRUE" opens the confirmation, while "false" or any
        // other value does nothing.
        if(examItem.active.lowercase(Locale.getDefault()) == "true") { // We need allow only when exam is active so only we take exams
            showConfirmationAlert(examItem)
        }
    }

    /**
     * Opens the exam screen with the selected exam's details
     */
    private fun startExamActivity(examItem: ExamsData) {
        val intent = Intent(this, ExamActivity::class.java)
        val bundle = Bundle()
        // exam_time must be an integer string such as "30", because parseInt throws
        // NumberFormatException for any other text.
        bundle.putInt("examTime", Integer.parseInt(examItem.exam_time)) //exam time
        bundle.putString("examId", examItem.id) //put exam Id
        println("examId==>"+ examItem.id)
        bundle.putString("examName", examItem.name) //put exam name
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Shows a confirmation alert before starting the exam
     */
    private fun showConfirmationAlert(examItem: ExamsData) {
        val alertDialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.confirmation))
            .setOnDismissListener { }
            .setNegativeButton("No") { di, _ -> di.dismiss() }
            .setPositiveButton("Yes") { di, _ ->
                di.dismiss()
                // The exam screen opens only after the user confirms with Yes; choosing No just
                // closes the dialog.
                startExamActivity(examItem)
            }

            .setMessage(getString(R.string.are_sure_want_to_start_exam))
            .create()
        // The dialog's buttons exist only once the dialog is shown, so their colours are set in
        // the show listener rather than right after create().
        alertDialog.setOnShowListener {
            val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setTextColor(ContextCompat.getColor(this, R.color.quit_color))
            val negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            negativeButton.setTextColor(ContextCompat.getColor(this, R.color.font_color))
        }
        alertDialog.show()
    }
    companion object {
        const val baseApiUrl = "https://exam-portal.example/portal/"
    }
}
