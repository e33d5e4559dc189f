/*
 * Shows a list of questions received from the caller and returns the chosen question's position as
 * the activity result. The list arrives as a serializable ArrayList under the "array" extra. The
 * adapter is only created when that extra is present, so without it the RecyclerView has no
 * adapter and stays blank. Tapping an item finishes the activity with RESULT_OK and a "pos" extra.
 * The other callback shows the question's full text in a tooltip anchored to the item view.
 */
package com.school.lfjc_uppal.onlineexam.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.school.lfjc_uppal.onlineexam.model.Question
import com.school.lfjc_uppal.onlineexam.view.adapter.QuestionsAdapter
import com.school.vghs.R
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip
import kotlinx.android.synthetic.main.questions_bottom_sheet.*

class QuestionsActivity : AppCompatActivity(), QuestionsAdapter.IQuestionClicked {
    // Replaced by the received list before the adapter is built; the adapter gets this same list
    // instance.
    private var _arrayQuestions: ArrayList<Question> = ArrayList()
    private lateinit var _questionsAdapter: QuestionsAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.questions_bottom_sheet)
        getArrayQuestions()
        bindActionBar()
    }

    private fun getArrayQuestions() {
        intent?.apply {
            // The containsKey check guards the cast, so a missing extra skips the adapter setup
            // rather than casting null.
            if (extras?.containsKey("array") == true) {
                _arrayQuestions =
                    extras?.getSerializable("array") as ArrayList<Question>
                setQuestionsAdapter()
            }
        }
    }

    private fun setQuestionsAdapter() {
        rvQuestions.layoutManager = LinearLayoutManager(this)
        rvQuestions.itemAnimator = DefaultItemAnimator()
        _questionsAdapter = QuestionsAdapter(
            this,
            _arrayQuestions, this
        )
        rvQuestions.adapter = _questionsAdapter
    }

    private fun bindActionBar() {
        supportActionBar?.title = "Questions"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onQuestionItemClicked(pos: Int, examItem: Question) {


        // The caller reads the position from the "pos" extra; the question object itself is not
        // sent back.
        val returnIntent = Intent()
        returnIntent.putExtra("pos", pos)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()

    }

    // The tooltip opens above the anchor view and closes on a touch inside or outside it; it
    // renders the question text in R.id.questionText of the questionpopup layout.
    override fun showPopUpQuestion(pos: Int, examItem: Question, view: View) {
        SimpleTooltip.Builder(this)
            .anchorView(view)
            .text(examItem.question)
            .gravity(Gravity.TOP)
            .dismissOnOutsideTouch(true)
            .onDismissListener { }
            .dismissOnInsideTouch(true)
            .arrowColor(ContextCompat.getColor(this, R.color.home_profile))
            .showArrow(true)
            .contentView(R.layout.questionpopup,R.id.questionText)
            .focusable(true)
            .build()
            .show()
    }
}
