/*
 * Shows an exam's result and its answer key. onCreate reads the questions, exam id and question
 * total from the intent extras, and a non-empty exam id asks the view model for the key paper. The
 * response LiveData feeds handleKeyPaperModel, which fills in the marks, percentage and sliders
 * and builds the key list. If no questions were passed, the key layout is shown at once under the
 * "Exam Key Paper" title; otherwise a button reveals it under the "Result" title. A loading
 * LiveData toggles a progress overlay.
 */
package com.school.lfjc_uppal.onlineexam.view

import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import com.school.lfjc_uppal.onlineexam.GetExamKeyPaperBody
import com.school.lfjc_uppal.onlineexam.ext.hide
import com.school.lfjc_uppal.onlineexam.ext.show
import com.school.lfjc_uppal.onlineexam.model.ExamKey
import com.school.lfjc_uppal.onlineexam.model.ExamKeyPaperModel
import com.school.lfjc_uppal.onlineexam.model.Question
import com.school.lfjc_uppal.onlineexam.model.Result
import com.school.lfjc_uppal.onlineexam.view.adapter.KeyPaperAdapter
import com.school.lfjc_uppal.onlineexam.viewmodel.ExamKeyPaperViewModel
import com.school.vghs.R
import com.school.vghs.util.loginuserdata.LoginUserPreference

import java.math.RoundingMode
import java.text.DecimalFormat

class ResultsKeyActivity : AppCompatActivity() {

    private var arrayQuestions: ArrayList<Question> = ArrayList()
    private var arrayExamKey: ArrayList<ExamKey> = ArrayList()
    private var totalQuestions = 0
    private lateinit var examKeyPaperViewModel: ExamKeyPaperViewModel
    private var examId = ""
    private lateinit var keyPaperAdapter: KeyPaperAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_results_key)
        initializeViewModel()
        // Both sliders only display ratios set in bindMarks, so they are disabled to stop the user
        // dragging them.
        findViewById<Slider>(R.id.attemptedSlider).isEnabled = false
        findViewById<Slider>(R.id.correctAnsSlider).isEnabled = false
        // Runs after initializeViewModel because it calls the lateinit view model. The response is
        // bound only once the activity is started, so by then totalQuestions is set, even though
        // it is read after the request is sent.
        getArrayQuestions()
        // An empty question list shows the key straight away. A non-empty list shows the result
        // first, with the key hidden behind the button.
        if (arrayQuestions.isEmpty()) {
            findViewById<MaterialButton>(R.id.buttonCheckKeyPaper).hide()
            findViewById<LinearLayout>(R.id.keyPaperLayout).show()
            setActionbarTitle("Exam Key Paper")
        } else {
            findViewById<MaterialButton>(R.id.buttonCheckKeyPaper).show()
            findViewById<LinearLayout>(R.id.keyPaperLayout).hide()
            setActionbarTitle("Result")
        }
        // The button reveals the key layout and then hides itself, so it can be used only once per
        // screen.
        findViewById<MaterialButton>(R.id.buttonCheckKeyPaper).setOnClickListener {
            findViewById<LinearLayout>(R.id.keyPaperLayout).show()
            it.hide()
        }
    }
    private fun setActionbarTitle(title:String) {
        supportActionBar?.run {
            this.title = title
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The action bar's up arrow acts as back, and the event is still passed on to the
            // superclass.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
    private fun initializeViewModel() {
        // Observers are registered here, before any request is made in getArrayQuestions.
        examKeyPaperViewModel =
            ViewModelProvider(this).get(ExamKeyPaperViewModel::class.java)

        observeKeyPaperViewModel()
    }

    private fun observeKeyPaperViewModel() {
        examKeyPaperViewModel.responseData.observe(this) {
            handleKeyPaperModel(it)
        }

        // API errors are currently ignored
        examKeyPaperViewModel.apiError.observe(this) {
        }

        // The progress overlay follows the view model's loading flag, showing while it is true and
        // hiding otherwise.
        examKeyPaperViewModel.loadingIndicator.observe(this) {
            if (it) findViewById<FrameLayout>(R.id.progressLayout).show()
            else findViewById<FrameLayout>(R.id.progressLayout).hide()
        }
    }
    private fun handleKeyPaperModel(examKeyPaperModel: ExamKeyPaperModel) {
        val result = examKeyPaperModel.result
        // Replaces any earlier key list. The adapter is built only when the new list has entries.
        arrayExamKey = examKeyPaperModel.exam_key
        bindMarks(result)
        if (arrayExamKey.isNotEmpty()) {
            setKeyAdapter()
        }
    }

    private fun bindMarks(marksResult: Result) {
        // Both totals are in marks, not question counts. With 10 questions at 2 marks each and 7
        // attempted, totalMarks is 20 and attemptedMarks is 14.
        val totalMarks = totalQuestions * marksResult.question_mark
        val attemptedMarks = marksResult.no_of_attempt * marksResult.question_mark
        // Views are filled only when the key has entries, so a response with an empty key leaves
        // the marks views unchanged.
        if (arrayExamKey.size > 0) {
            findViewById<AppCompatTextView>(R.id.txtResult).text =
                "${marksResult.marks}/$totalMarks"
            bindPercentage(marksResult)
            // The slider gets the attempted share as a fraction; 14 attempted marks of 20 gives
            // 0.7.
            findViewById<Slider>(R.id.attemptedSlider).value =
                (attemptedMarks / totalMarks.toFloat())
            findViewById<AppCompatTextView>(R.id.tvAttempted).text =
                "${marksResult.no_of_attempt}/$totalQuestions"
            findViewById<Slider>(R.id.correctAnsSlider).value =
                (marksResult.marks / totalMarks.toFloat())
            // Shows scored marks over attempted marks, not over the total; 12 scored of 14
            // attempted reads "12/14".
            findViewById<AppCompatTextView>(R.id.tvCorrectAnswers).text =
                "${marksResult.marks}/$attemptedMarks"
        }
    }

    private fun bindPercentage(marksResult: Result) {
        val totalMarks = totalQuestions * marksResult.question_mark
        // The percentage is taken from marks, not questions; 40 marks of 60 gives 66.666…
        val percentage = marksResult.marks * 100.0 / totalMarks
        val df = DecimalFormat("#.#")
        // CEILING with "#.#" always rounds up to one decimal, so 66.666… becomes "66.7" and 33.33…
        // becomes "33.4".
        df.roundingMode = RoundingMode.CEILING

        val value: String = df.format(percentage)
        findViewById<AppCompatTextView>(R.id.txtPercentage).text = "$value%"

        // Branches are checked in order, so exactly 80 takes the first branch. The range covers 60
        // to 80 inclusive, and anything below 60 falls to else. Else uses the same image as the
        // middle band but a different remark.
        when {
            percentage >= 80 -> {
                findViewById<AppCompatImageView>(R.id.imgResult).setImageResource(R.drawable.ic_super)
                findViewById<AppCompatTextView>(R.id.txtRemarks).text = getString(R.string.congrats)
            }
            percentage in 60.0..80.0 -> {
                findViewById<AppCompatImageView>(R.id.imgResult).setImageResource(R.drawable.ic_thumbs_up)
                findViewById<AppCompatTextView>(R.id.txtRemarks).text = getString(R.string.can_be_improved)
            }
            else -> {
                findViewById<AppCompatImageView>(R.id.imgResult).setImageResource(R.drawable.ic_thumbs_up)
                findViewById<AppCompatTextView>(R.id.txtRemarks).text = getString(R.string.need_concentrate)
            }
        }
    }

    private fun getArrayQuestions() {
        intent?.let {
            it.extras.let { bundle ->
                if (bundle != null) {
                    if (bundle.containsKey("array")) {
                        // The "array" extra is cast to a question list without a check.
                        arrayQuestions = bundle.getSerializable("array") as ArrayList<Question>
                    }
                    if (bundle.containsKey("examId")) {
                        examId = bundle.getString("examId").toString()
                        // The key paper is requested only for a non-empty exam id; otherwise
                        // nothing is loaded and no marks are shown.
                        if (examId.isNotEmpty()) {
                            examKeyPaperViewModel.getKeyPaperForExam(
                                GetExamKeyPaperBody(
                                    userId = LoginUserPreference.getInstance(this).userId,
                                    exam_id = examId
                                )
                            )
                        }
                    }
                    if (bundle.containsKey("totalQuestions")) {
                        // If the extra is absent, totalQuestions stays 0, which gives a total of
                        // zero marks.
                        totalQuestions = bundle.getInt("totalQuestions")
                    }
                }
            }
        }
    }
    private fun setKeyAdapter() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvKeyAnswers).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvKeyAnswers).itemAnimator = DefaultItemAnimator()
        // A new adapter is made over the current key list on each non-empty response, and it
        // replaces the previous one.
        keyPaperAdapter = KeyPaperAdapter(this,arrayExamKey)
        findViewById<RecyclerView>(R.id.rvKeyAnswers).adapter = keyPaperAdapter
    }
}
