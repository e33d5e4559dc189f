/*
 * Runs a timed exam screen: it reads the exam id, name and length from the intent extras, fetches
 * the questions, and shows them one per page in a ViewPager2, with a grid of question cells in a
 * bottom sheet. _arrayQuestions is the shared state: the grid adapter, the page counter, every
 * answer save and the results screen all read it. When the student leaves a page, that page's
 * answer is sent through SaveAnswerViewModel. The countdown is saved to LoginUserPreference in
 * onStop and rebuilt from the stored wall-clock deadline in onStart or after recreation.
 * Submission runs submitExamOnce, then saveAllAnswersAgain, then submitExamCompletely, then
 * SubmitExamViewModel, and ends in handleSubmitExamResponse, which opens ResultsKeyActivity.
 */
package com.school.lfjc_uppal.onlineexam.view

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import coil.api.load

import com.github.chrisbanes.photoview.PhotoView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.school.lfjc_uppal.onlineexam.GetSaveAnswerBody
import com.school.lfjc_uppal.onlineexam.GetSubmitExamBody
import com.school.lfjc_uppal.onlineexam.ext.getContextColor
import com.school.lfjc_uppal.onlineexam.ext.hide
import com.school.lfjc_uppal.onlineexam.ext.rotateUpDown
import com.school.lfjc_uppal.onlineexam.ext.show
import com.school.lfjc_uppal.onlineexam.ext.showSnackMessage
import com.school.lfjc_uppal.onlineexam.model.Question
import com.school.lfjc_uppal.onlineexam.model.QuestionsModel
import com.school.lfjc_uppal.onlineexam.model.SubmitExamModel
import com.school.lfjc_uppal.onlineexam.module.BodyFormations
import com.school.lfjc_uppal.onlineexam.view.adapter.ExamPagerAdapter
import com.school.lfjc_uppal.onlineexam.view.adapter.QuestionsAdapter
import com.school.lfjc_uppal.onlineexam.viewmodel.QuestionsViewModel
import com.school.lfjc_uppal.onlineexam.viewmodel.SaveAnswerViewModel
import com.school.lfjc_uppal.onlineexam.viewmodel.SubmitExamViewModel
import com.school.vghs.R
import com.school.vghs.util.loginuserdata.LoginUserPreference

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements IQuestionClicked so the grid adapter can call back into onQuestionItemClicked and
 * showPopUpQuestion with the tapped position.
 */
class ExamActivity : AppCompatActivity(), QuestionsAdapter.IQuestionClicked {
    /**
     * Stays empty until a questions response arrives; onStart and handleQuestionsModel check for
     * emptiness to decide whether any timer work happens.
     */
    private var _arrayQuestions = ArrayList<Question>()
    /**
     * Registered in setExamPagerAdapter. On each page change it updates the previous and next
     * buttons for the position, refreshes the counter, and saves the answer of the page just left.
     */
    private val viewPagerChangeCallBack: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // By the time this runs, the pager's currentItem already equals position, so the
                // counter shows the new page.
                setPageCount()

                // First page: previous is off. The nested check covers a one-question exam, where
                // page 0 is also the last page (size 1: 1 - 1 == 0), so next is switched off as
                // well.
                if (position == 0) {
                    findViewById<FloatingActionButton>(R.id.btnPrevious).apply {
                        isEnabled = false
                        backgroundTintList =
                            ColorStateList.valueOf(
                                this@ExamActivity.getContextColor(
                                    R.color.fab_disable
                                )
                            )
                    }
                    if (_arrayQuestions.size - 1 == position) {
                        findViewById<FloatingActionButton>(R.id.btnNext).apply {
                            isEnabled = false
                            backgroundTintList =
                                ColorStateList.valueOf(
                                    this@ExamActivity.getContextColor(
                                        R.color.fab_disable
                                    )
                                )
                        }
                    } else {
                        findViewById<FloatingActionButton>(R.id.btnNext).apply {
                            isEnabled = true
                            backgroundTintList =
                                ColorStateList.valueOf(
                                    this@ExamActivity.getContextColor(
                                        R.color.button_color
                                    )
                                )

                        }
                    }

                } else if (position == _arrayQuestions.size - 1) {
                    // Last page of an exam with more than one question: previous is enabled and
                    // next is disabled.
                    findViewById<FloatingActionButton>(R.id.btnPrevious).apply {
                        isEnabled = true
                        backgroundTintList =
                            ColorStateList.valueOf(
                                this@ExamActivity.getContextColor(
                                    R.color.button_color
                                )
                            )
                    }
                    findViewById<FloatingActionButton>(R.id.btnNext).apply {
                        isEnabled = false
                        backgroundTintList =
                            ColorStateList.valueOf(
                                this@ExamActivity.getContextColor(
                                    R.color.fab_disable
                                )
                            )
                    }
                } else {
                    // Any middle page: both buttons are enabled and get the normal tint.
                    findViewById<FloatingActionButton>(R.id.btnPrevious).isEnabled = true
                    findViewById<FloatingActionButton>(R.id.btnNext).isEnabled = true
                    findViewById<FloatingActionButton>(R.id.btnNext).backgroundTintList =
                        ColorStateList.valueOf(this@ExamActivity.getContextColor(R.color.button_color))
                    findViewById<FloatingActionButton>(R.id.btnPrevious).backgroundTintList =
                        ColorStateList.valueOf(this@ExamActivity.getContextColor(R.color.button_color))
                }

                // Saves the answer of the page that was just left
                val pageLeft = _pageShown
                // _pageShown is updated before the coroutine starts, and pageLeft holds the old
                // value. Example: moving from page 2 to page 3 sets _pageShown to 3, and
                // callSaveAnswer(2) runs about 500 ms later.
                _pageShown = position
                // The upper bound keeps the saved index inside the list; the inequality skips a
                // reselection of the same page.
                if (pageLeft != position && pageLeft <= _arrayQuestions.size - 1) {
                    // The save waits 500 ms on an IO coroutine and then sends the answer of the page
                    // left. The first selection of page 0 leaves no page and saves nothing.
                    CoroutineScope(Dispatchers.IO).launch {
                        delay(500)
                        callSaveAnswer(pageLeft)
                    }
                }

                // Asks the grid adapter to rebind the cell for the new page. _questionsAdapter is
                // already set here, because setQuestionsAdapter runs before this callback is
                // registered.
                _questionsAdapter.notifyItemChanged(position)

            }

        }
    /**
     * Assigned in setQuestionsAdapter once questions exist; code that may run earlier checks
     * isAdapterInitialized first.
     */
    lateinit var _questionsAdapter: QuestionsAdapter
    /**
     * Index of the page currently on screen, kept so the next page change knows which answer to
     * save.
     */
    private var _pageShown = 0
    /**
     * Exam length in ms; the default is 3,600,000 (60 minutes). It is replaced by the "examTime"
     * extra, and updateCountDownText also uses it for its colour thresholds.
     */
    private var _examTime: Long = 3600000
    /**
     * While this is empty, fetchQuestions sends no request, so no pages appear and no timer
     * starts.
     */
    private var _examId: String = ""
    private var _examName: String = ""
    private lateinit var _examPagerAdapter: ExamPagerAdapter
    private lateinit var _questionsViewModel: QuestionsViewModel
    private lateinit var _saveAnswerViewModel: SaveAnswerViewModel
    private lateinit var _submitExamViewModel: SubmitExamViewModel
    /**
     * Set at the end of onCreate; expandBottomSheet reads it.
     */
    private lateinit var behavior: BottomSheetBehavior<*>

    //TIMER
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Length the countdown started from; it is persisted and restored along with the other timer
     * fields.
     */
    private var mStartTimeInMillis: Long = 3600000
    /**
     * Remaining ms, updated on every tick and recomputed from mEndTime when the screen resumes.
     */
    private var mTimeLeftInMillis = mStartTimeInMillis
    /**
     * True from startTimer until onFinish or an expired deadline.
     */
    private var mTimerRunning = false
    /**
     * Wall-clock deadline (now + time left). It is persisted so that time spent stopped still
     * counts down.
     */
    private var mEndTime: Long = 0

    //TIMER END
    private var _submitClicked: Boolean = false
    /**
     * True when the activity is rebuilt from saved state, e.g. after a rotation;
     * handleQuestionsModel then resumes the stored deadline instead of starting over.
     */
    private var _recreated = false
    /**
     * bindExamTime must run before bindActionBar, which shows _examName, and before
     * initializeViewModel, which needs _examId to fetch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _recreated = savedInstanceState != null
        setContentView(R.layout.activity_exam)
        bindExamTime()
        bindActionBar()
        initializeViewModel()
        bindClicks()
        behavior = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.bottomSheet))
    }

    /**
     * "examTime" holds minutes, and the product is computed in Long. Example: 45 becomes 45 * 60 *
     * 1000 = 2,700,000 ms. A missing key leaves that field's default in place.
     */
    private fun bindExamTime() {
        intent?.let {
            it.extras?.let {
                if (it.containsKey("examTime")) {
                    _examTime = it.getInt("examTime").toLong() * 60 * 1000
                }
                if (it.containsKey("examId")) {
                    it.getString("examId")?.let {
                        _examId = it
                    }
                }
                if (it.containsKey("examName")) {
                    it.getString("examName")?.let {
                        _examName = it
                    }
                }

            }

        }
    }

    /**
     * Toggles the question sheet. A collapsed sheet expands; any other state collapses. The arrow
     * turns to match, and the grid is rebound if it exists.
     */
    private fun expandBottomSheet() {

        if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            findViewById<ImageView>(R.id.imgArrow).rotateUpDown(true)
        } else {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            findViewById<ImageView>(R.id.imgArrow).rotateUpDown(false)
        }

        if (isAdapterInitialized())
            _questionsAdapter.notifyDataSetChanged()
    }

    private fun bindClicks() {

        findViewById<FloatingActionButton>(R.id.btnPrevious).setOnClickListener {
            // The adapter is null until questions load; the index check stops the first page from
            // going back.
            if (findViewById<ViewPager2>(R.id.pager).adapter != null && findViewById<ViewPager2>(
                    R.id.pager
                ).currentItem - 1 >= 0
            )
                this@ExamActivity.setViewPagerToPosition(findViewById<ViewPager2>(R.id.pager).currentItem - 1)

        }

        findViewById<FloatingActionButton>(R.id.btnNext).setOnClickListener {
            findViewById<ViewPager2>(R.id.pager).adapter?.let {
                // Moves forward only while the next index is below the pager's itemCount.
                if (findViewById<ViewPager2>(R.id.pager).currentItem + 1 < it.itemCount)
                    this@ExamActivity.setViewPagerToPosition(findViewById<ViewPager2>(R.id.pager).currentItem + 1)

            }

        }

        findViewById<AppCompatImageView>(R.id.imgMinimize).setOnClickListener {
            // Closes the full-screen image overlay that showFullScreenView opens.
            findViewById<RelativeLayout>(R.id.frameFullView).hide()
        }

        findViewById<RelativeLayout>(R.id.rlSelectQuestions).setOnClickListener {
            this@ExamActivity.expandBottomSheet()
        }

        // The page counter opens the question list; the picked position comes back in
        // onActivityResult (request 12).
        findViewById<AppCompatTextView>(R.id.questionsPage).setOnClickListener {
            startActivityForResult(Intent(this, QuestionsActivity::class.java).putExtra("array", _arrayQuestions), 12)
        }
    }

    /**
     * Every navigation path goes through here. The smooth scroll fires onPageSelected, which saves
     * the page left, and the keyboard is hidden in case an answer was being typed.
     */
    private fun setViewPagerToPosition(position: Int) {
        findViewById<ViewPager2>(R.id.pager).setCurrentItem(position, true)
        hideSoftKeyboard()
    }

    /**
     * The view models are scoped to this activity, so they are reused across recreation. Observers
     * are attached before the fetch so its response reaches handleQuestionsModel.
     */
    private fun initializeViewModel() {
        _questionsViewModel = ViewModelProvider(this).get(QuestionsViewModel::class.java)
        _saveAnswerViewModel = ViewModelProvider(this).get(SaveAnswerViewModel::class.java)
        _submitExamViewModel = ViewModelProvider(this).get(SubmitExamViewModel::class.java)
        observeExamViewModel()
        fetchQuestions()
    }

    /**
     * Does nothing when no exam id was passed in.
     */
    private fun fetchQuestions() {
        if (_examId.isNotEmpty()) {
            _questionsViewModel.getQuestionsForExam(
                BodyFormations.formGetQuestionsBody(
                    _examId
                )
            )
        }

    }

    /**
     * The loading flags of the questions and save models are ignored, and save results are only
     * logged. Only submit results change the screen.
     */
    private fun observeExamViewModel() {
        _questionsViewModel.responseData.observe(this, Observer {
            handleQuestionsModel(it)
        })
        _questionsViewModel.apiError.observe(this, Observer {
            if (!it.isNullOrEmpty()) findViewById<View>(android.R.id.content).showSnackMessage(it)
        })
        _questionsViewModel.loadingIndicator.observe(this, Observer {

        })

        _saveAnswerViewModel.responseData.observe(this, Observer {
            Log.e("SavedAnswer", "Success")
        })
        _saveAnswerViewModel.apiError.observe(this, Observer {
            Log.e("SavedAnswer", "Error")

        })
        _saveAnswerViewModel.loadingIndicator.observe(this, Observer {


        })

        // A successful submit hides the progress overlay and moves to the results screen.
        _submitExamViewModel.responseData.observe(this, Observer {
            findViewById<FrameLayout>(R.id.progressLayout).hide()
            handleSubmitExamResponse(it)
        })
        // A failed submit clears _submitClicked so that another submit can start, and shows the
        // message.
        _submitExamViewModel.apiError.observe(this, Observer {
            if (!it.isNullOrEmpty()) {
                _submitClicked = false
                findViewById<View>(android.R.id.content).showSnackMessage(it)
            }
        })
        // The progress overlay follows the submit model's loading flag.
        _submitExamViewModel.loadingIndicator.observe(this, Observer {
            if (it)
                findViewById<FrameLayout>(R.id.progressLayout).show()
            else findViewById<FrameLayout>(R.id.progressLayout).hide()
        })
    }

    /**
     * The response content is not read; the results screen receives the local question list, the
     * exam id and the count. finish() keeps back navigation from returning to the exam.
     */
    private fun handleSubmitExamResponse(it: SubmitExamModel) {
        _submitClicked = false
        val intent = Intent(this, ResultsKeyActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("array", _arrayQuestions)
        bundle.putString("examId", _examId)
        bundle.putInt("totalQuestions", _arrayQuestions.size)
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
    }

    /**
     * A response with null questions keeps the current list.
     */
    private fun handleQuestionsModel(questionsModel: QuestionsModel) {
        questionsModel.questions?.let {
            _arrayQuestions = it
        }
        if (_arrayQuestions.isNotEmpty()) {

            // The pager adapter must be set before setPageCount reads currentItem. The timer only
            // starts once questions exist; a recreated screen (rotation) goes on to the deadline
            // that onStop stored, and an expired one finishes at once.
            setQuestionsAdapter()
            setExamPagerAdapter()
            if (_recreated && LoginUserPreference.getInstance(this).getTimerRunning()) {
                mStartTimeInMillis = LoginUserPreference.getInstance(this).getStartTime()
                mTimeLeftInMillis = LoginUserPreference.getInstance(this).getEndTime() - System.currentTimeMillis()
            } else initTimerValues()
            startTimer()
            findViewById<LinearLayout>(R.id.bottomSheet).show()
            setPageCount()
        }
    }

    /**
     * Three-column grid of question cells; the activity is passed as the click listener.
     */
    private fun setQuestionsAdapter() {
        findViewById<RecyclerView>(R.id.rvQuestions).apply {
            layoutManager = GridLayoutManager(this@ExamActivity, 3)
            itemAnimator = DefaultItemAnimator()
        }
        _questionsAdapter = QuestionsAdapter(this, _arrayQuestions, this)
        findViewById<RecyclerView>(R.id.rvQuestions).adapter = _questionsAdapter
    }

    /**
     * The pager adapter is given only the question count, and the page-change callback is attached
     * here.
     */
    private fun setExamPagerAdapter() {
        _examPagerAdapter = ExamPagerAdapter(this, _arrayQuestions.size)
        findViewById<ViewPager2>(R.id.pager).adapter = _examPagerAdapter
        findViewById<ViewPager2>(R.id.pager).registerOnPageChangeCallback(viewPagerChangeCallBack)

    }

    private fun bindActionBar() {
        supportActionBar?.title = _examName
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * Fresh start: the full exam length is used as both the start time and the time left.
     */
    private fun initTimerValues() {
        mStartTimeInMillis = _examTime
        mTimeLeftInMillis = mStartTimeInMillis
        mTimerRunning = false
    }

    /**
     * The deadline is taken from now plus the time left. Any earlier timer is cancelled first, so
     * only one countdown ticks, once per second. On finish, the exam is submitted.
     */
    private fun startTimer() {
        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis
        mCountDownTimer?.cancel()
        mCountDownTimer = object : CountDownTimer(mTimeLeftInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mTimeLeftInMillis = millisUntilFinished
                updateCountDownText()
            }

            override fun onFinish() {
                mTimerRunning = false
                submitExamOnce()
            }
        }.start()
        mTimerRunning = true
    }

    /**
     * The timer, a deadline passed while stopped and the submit dialog's "Yes" share this flag, so
     * only one of them starts a submission. It stays set until handleSubmitExamResponse or a failed
     * submit clears it, so repeated taps send only one submission.
     */
    private fun submitExamOnce() {
        if (!_submitClicked) {
            _submitClicked = true
            submitExam()
        }
    }

    /**
     * Shows the progress overlay, then re-saves every answer; the last save step goes on to
     * submitExamCompletely.
     */
    private fun submitExam() {
        findViewById<FrameLayout>(R.id.progressLayout).show()
        saveAllAnswersAgain()

    }

    /**
     * Posts the submit request 500 ms later. The sender of GetSubmitExamBody passes the user id,
     * the exam id and the question count as a string.
     */
    internal fun submitExamCompletely() {
        Handler().postDelayed({
            _submitExamViewModel.submitExam(
                GetSubmitExamBody(
                    LoginUserPreference.getInstance(this).getUserId(), _examId,
                    _arrayQuestions.size.toString()
                )
            )
        }, 500)

    }


    // Saves every answer once more, then submits the exam after the last one
    private fun saveAllAnswersAgain() {
        // Starts one IO coroutine per question. Each one saves its answer and waits 1 s; the
        // coroutine for the last index then switches to Main, waits 1 s more and submits. Example:
        // with 20 questions, pos 19 submits about 2.5 s after its save, counting the 500 ms post.
        // The timing comes from delays, not from save results. With no questions, the loop never
        // runs and no submit request is sent.
        for (pos in 0 until _arrayQuestions.size) {
            CoroutineScope(Dispatchers.IO).launch {
                saveAnswer(pos)
                delay(1000)
                if (pos == _arrayQuestions.size - 1) {
                    withContext(Dispatchers.Main) {
                        delay(1000)
                        submitExamCompletely()
                    }
                }
            }
        }
    }

    /**
     * Entry point for saving one question's answer by index.
     */
    internal fun saveAnswer(pos: Int) {
        callSaveAnswer(pos)
    }

    /**
     * Splits the remaining time into h:m:s. Example: 5,025,000 ms is 5,025 s, shown as "01:23:45".
     * The colour is normal above half the exam time, half_time at half or less, and quit_color at
     * a tenth or less. For a 60-minute exam, that is 30:00 and 06:00.
     */
    private fun updateCountDownText() {
        val hours = ((mTimeLeftInMillis / 1000).toInt()) / 3600
        val minutes = (((mTimeLeftInMillis / 1000) % 3600).toInt()) / 60
        val seconds = ((mTimeLeftInMillis / 1000).toInt() % 60)
        val timeFormatted =
            String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
        if (_examTime / 2 >= mTimeLeftInMillis)
            if (_examTime / 10 >= mTimeLeftInMillis) {
                findViewById<AppCompatTextView>(R.id.txtTime).setTextColor(
                    getContextColor(
                        R.color.quit_color
                    )
                )
            } else {
                findViewById<AppCompatTextView>(R.id.txtTime).setTextColor(
                    getContextColor(
                        R.color.half_time
                    )
                )
            } else {
            findViewById<AppCompatTextView>(R.id.txtTime).setTextColor(
                getContextColor(
                    R.color.button_color
                )
            )
        }

        findViewById<AppCompatTextView>(R.id.txtTime).setText(timeFormatted)
    }

    /**
     * Writes all four timer fields, so onStart and recreation can rebuild the countdown.
     */
    private fun setTimerValues() {
        LoginUserPreference.getInstance(this).setTimerValues(
            mStartTimeInMillis, mTimeLeftInMillis,
            mTimerRunning, mEndTime
        )
    }

    /**
     * Saves the timer state before cancelling. Nothing ticks while stopped, and the stored
     * deadline carries the elapsed time.
     */
    override fun onStop() {
        super.onStop()
        setTimerValues()
        mCountDownTimer?.cancel()
    }

    /**
     * Returns null only when no questions are loaded. A pos outside 0 until size throws
     * IndexOutOfBoundsException.
     */
    fun getQuestion(pos: Int): Question? {
        return if (_arrayQuestions.size > 0)
            _arrayQuestions[pos]
        else null
    }

    /**
     * On the first start the list is still empty, so handleQuestionsModel starts the timer
     * instead. On later starts the stored state is reloaded, and a running timer is recomputed
     * from its deadline.
     */
    override fun onStart() {
        super.onStart()
        if (_arrayQuestions.isNotEmpty()) {
            mStartTimeInMillis = LoginUserPreference.getInstance(this).getStartTime()
            mTimeLeftInMillis = LoginUserPreference.getInstance(this).getTimeLeft()
            mTimerRunning = LoginUserPreference.getInstance(this).getTimerRunning()
            updateCountDownText()
            if (mTimerRunning) {
                mEndTime = LoginUserPreference.getInstance(this).getEndTime()
                mTimeLeftInMillis = mEndTime - System.currentTimeMillis()

                // An expired deadline is clamped to zero and the timer is not restarted; the exam
                // is submitted as onFinish would have done.
                if (mTimeLeftInMillis < 0) {
                    mTimeLeftInMillis = 0
                    mTimerRunning = false
                    updateCountDownText()
                    submitExamOnce()
                } else {
                    startTimer()
                }
            } else {
                // A stored state that was not running restarts from the stored time left.
                startTimer()
            }
        }
    }

    /**
     * Back never leaves directly; it asks for confirmation first.
     */
    override fun onBackPressed() {
        showQuitExamConfirmationDialog()
    }

    private fun showQuitExamConfirmationDialog() {

        val alertDialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.confirmation))
            .setOnDismissListener { }
            .setNegativeButton("No") { dialog, _ ->

            }
            .setPositiveButton("Yes") { dialog, _ ->
                dialog.dismiss()
                // Zeroes the stored timer and marks it not running before cancelling and leaving,
                // so the stored state no longer carries this countdown.
                LoginUserPreference.getInstance(this).setTimerValues(0, 0, false, 0)
                mCountDownTimer?.cancel()
                super.onBackPressed()
            }
            .setMessage(getString(R.string.are_sure_want_to_quit_exam)).create()
        alertDialog.setOnShowListener {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.quit_color
                )
            )
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.font_color
                )
            )
        }
        alertDialog.show()
    }

    /**
     * "No" clears _submitClicked; "Yes" goes through submitExamOnce, so it cannot start a second
     * submission.
     */
    private fun showSubmitExamConfirmationDialog() {
        val alertDialog: AlertDialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.confirmation))
            .setOnDismissListener { }
            .setNegativeButton("No") { dialog, _ ->
                dialog.dismiss()
                _submitClicked = false
            }
            .setPositiveButton("Yes") { dialog, _ ->
                dialog.dismiss()
                submitExamOnce()


            }
            .setMessage(getString(R.string.are_sure_want_to_submit_exam)).create()
        alertDialog.setOnShowListener {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.button_color
                )
            )
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.font_color
                )
            )
        }
        alertDialog.show()

    }

    /**
     * Up navigation goes through the same quit confirmation as back; the submit menu item opens
     * the submit confirmation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            R.id.action_submit -> {
                showSubmitExamConfirmationDialog()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * A null URL does nothing. Otherwise the overlay opens and Coil loads the image into the
     * zoomable PhotoView.
     */
    fun showFullScreenView(imageUrl: String?) {
        imageUrl?.let {
            findViewById<RelativeLayout>(R.id.frameFullView).show()

            with(findViewById<PhotoView>(R.id.photo_view)) {
                load(imageUrl)
            }
        }
    }

    /**
     * Handles the question list opened with request 12. If "pos" is missing, the current page is
     * used, so the pager stays put; cancelled results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 12) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                data?.let {
                    this@ExamActivity.setViewPagerToPosition(
                        it.getIntExtra(
                            "pos",
                            findViewById<ViewPager2>(R.id.pager).currentItem
                        )
                    )
                }
            }
        }
    }

    /**
     * Inflates the menu that holds action_submit.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_list, menu)
        return true
    }

    /**
     * A null selectedAnswer is sent as "", so unanswered questions are saved too. Both branches
     * send the question id, the answer field and the type from the same list entry.
     */
    internal fun callSaveAnswer(pos: Int) {
        val userId = LoginUserPreference.getInstance(this@ExamActivity).getUserId()
        var selectedAns = _arrayQuestions.get(pos).selectedAnswer
        Log.e("selectedAns", selectedAns.toString() + "")
        selectedAns?.let {
            this@ExamActivity._saveAnswerViewModel.saveAnswerForQuestion(
                GetSaveAnswerBody(
                    userId, _examId,
                    _arrayQuestions.get(pos).question_id, _arrayQuestions.get(
                        pos
                    ).answer, it, _arrayQuestions.get(pos).question_type
                )
            )
        } ?: kotlin.run {
            this@ExamActivity._saveAnswerViewModel.saveAnswerForQuestion(
                GetSaveAnswerBody(
                    userId, _examId,
                    _arrayQuestions.get(pos).question_id, _arrayQuestions.get(
                        pos
                    ).answer, "", _arrayQuestions.get(pos).question_type
                )
            )
        }
    }

    /**
     * The counter is 1-based. Example: currentItem 2 of 20 questions shows "3/20".
     */
    internal fun setPageCount() {

        findViewById<AppCompatTextView>(R.id.questionsPage)
            .apply {
                text = "${this@ExamActivity.findViewById<ViewPager2>(R.id.pager).currentItem + 1}/${_arrayQuestions.size}"
            }
    }

    /**
     * Jumps to the tapped question, then toggles the sheet, which collapses it when it is open.
     */
    override fun onQuestionItemClicked(pos: Int, examItem: Question) {
        setViewPagerToPosition(pos)
        expandBottomSheet()
    }

    /**
     * Shows the full question text in a tooltip above the tapped cell; any touch, inside or
     * outside, dismisses it.
     */
    override fun showPopUpQuestion(pos: Int, examItem: Question, view: View) {
        SimpleTooltip.Builder(this).anchorView(view).text(examItem.question).gravity(Gravity.TOP)
            .dismissOnOutsideTouch(true).onDismissListener(SimpleTooltip.OnDismissListener {

            }).dismissOnInsideTouch(true)
            .arrowColor(ContextCompat.getColor(this, R.color.home_profile)).showArrow(true)
            .contentView(R.layout.questionpopup, R.id.questionText).focusable(true)
            .build().show()


    }

    /**
     * Uses the focused view's window token when there is one; otherwise it falls back to the
     * content view's token.
     */
    private fun hideSoftKeyboard() {
        if (currentFocus == null) {
            val view = findViewById<View>(android.R.id.content)
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        } else {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }
    }

    /**
     * Reading _questionsAdapter before assignment throws UninitializedPropertyAccessException, so
     * callers check this first.
     */
    fun isAdapterInitialized() = ::_questionsAdapter.isInitialized

}
