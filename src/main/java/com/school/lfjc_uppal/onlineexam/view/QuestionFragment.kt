/*
 * Shows one exam question, chosen by its position, inside an ExamActivity, and writes the
 * student's answer onto the Question object that the activity's getQuestion returns. newInstance
 * builds the arguments, and onCreate reads them back. onCreateView inflates the layout and binds
 * every view and listener before onViewCreated fills them in. The question_type string selects
 * four tappable options, two options, or a free-text field. Option taps and text edits mark the
 * question as answered and ask the activity's _questionsAdapter to redraw, but only once
 * isAdapterInitialized reports true.
 */
package com.school.lfjc_uppal.onlineexam.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import coil.Coil
import coil.request.LoadRequestBuilder
import com.school.lfjc_uppal.onlineexam.ext.hide
import com.school.lfjc_uppal.onlineexam.ext.inVisible
import com.school.lfjc_uppal.onlineexam.ext.show
import com.school.lfjc_uppal.onlineexam.model.AttemptType
import com.school.lfjc_uppal.onlineexam.model.Question
import com.school.vghs.R

class QuestionFragment : Fragment() {
    companion object {
        /**
         * Passes the position and count through the arguments bundle rather than the constructor,
         * because the framework restores arguments when it recreates the fragment.
         */
        fun newInstance(num: Int, questionsCount: Int) = QuestionFragment().apply {
            arguments = Bundle().apply {
                putInt(CURRENT_QUESTION_POS, num)
                putInt(QUESTIONS_COUNT, questionsCount)
            }
        }

        private const val CURRENT_QUESTION_POS = "current_question_pos"
        private const val QUESTIONS_COUNT = "questions_count"
    }

    private var _position: Int = 0
    private var _totalQuestions: Int = 0

    private lateinit var _rootView: View
    private lateinit var _txtQuestion: TextView
    private lateinit var _txtOption1: TextView
    private lateinit var _txtOption2: TextView
    private lateinit var _txtOption3: TextView
    private lateinit var _txtOption4: TextView

    private lateinit var _opt1Layout: View
    private lateinit var _opt2Layout: View
    private lateinit var _opt3Layout: View
    private lateinit var _opt4Layout: View
    private lateinit var _optionsLayout: View

    private lateinit var _opt1Checked: ImageView
    private lateinit var _opt2Checked: ImageView
    private lateinit var _opt3Checked: ImageView
    private lateinit var _opt4Checked: ImageView

    private lateinit var _passageView: TextView

    private lateinit var _imageViewQuestion: ImageView
    private lateinit var _imageViewMaximize: ImageView
    private lateinit var _imageQuestionLayout: View

    private lateinit var _inputAnswerLayout: View
    private lateinit var _inputAnswer: EditText

    private var questionModel: Question? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getInt already gives 0 for a missing key, and the elvis operator also covers a null
        // arguments bundle.
        _position = arguments?.getInt(CURRENT_QUESTION_POS) ?: 0
        _totalQuestions = arguments?.getInt(QUESTIONS_COUNT) ?: 0

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        _rootView = inflater.inflate(R.layout.question_fragment, container, false)

        // Must run before onViewCreated, because setQuestionViewData reads the lateinit view
        // fields and an unassigned one throws.
        bindReferences()

        return _rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setQuestionViewData()

    }

    /**
     * Fetches the question for _position from the activity on every call. When there is no
     * activity, questionModel keeps its earlier value, so on first creation nothing is filled in.
     */
    private fun setQuestionViewData() {
        (activity as ExamActivity?)?.let { examActivity ->
            questionModel = examActivity.getQuestion(_position)
        }
        questionModel?.let { question ->
            _txtQuestion.text = question.question
            // An unrecognised type matches no branch, and every layout keeps the visibility set in
            // the XML.
            when (question.question_type) {
                //multiple choice
                "1" -> {
                    _optionsLayout.show()
                    // Assumes option holds at least four entries; a shorter list throws on
                    // indexing.
                    _txtOption1.text = question.option[0]
                    _txtOption2.text = question.option[1]
                    _txtOption3.text = question.option[2]
                    _txtOption4.text = question.option[3]
                    _inputAnswerLayout.hide()
                }
                //True false
                "2" -> {
                    _optionsLayout.show()
                    _txtOption1.text = question.option[0]
                    _txtOption2.text = question.option[1]
                    // Hides the two unused rows, so only options "1" and "2" can be tapped.
                    _opt3Layout.hide()
                    _opt4Layout.hide()
                    _inputAnswerLayout.hide()
                }
                //Fill in the blanks
                "3" -> {
                    _optionsLayout.hide()
                    _inputAnswerLayout.show()
                }
            }
            // A null passage leaves the view as inflated, while an empty one hides it.
            questionModel?.passage?.let { passage ->
                if (passage.isEmpty())
                    _passageView.hide()
                else {
                    _passageView.show()
                    _passageView.text = passage
                }
            }
            questionModel?.img_path?.let { imgPath ->
                if (imgPath.isEmpty())
                    _imageQuestionLayout.hide()
                else {
                    _imageQuestionLayout.show()
                    // Coil loads img_path into the image view asynchronously; of the two crossfade
                    // calls, the later sets a 500 ms fade.
                    val imageLoader = Coil.imageLoader(_imageViewQuestion.context)
                    val request = LoadRequestBuilder(_imageViewQuestion.context)
                        .data(imgPath)
                        .target(_imageViewQuestion)
                        .apply {
                            crossfade(true)
                            crossfade(500)
                        }
                        .build()
                    imageLoader.execute(request)
                }
            }

            // Runs last so a saved answer is redrawn over the freshly set content, for example
            // when the student returns to this page.
            displayIfAttempted(question)
        }
    }

    /**
     * Restores nothing unless the question is ANSWERED. Types "1" and "2" re-highlight
     * selectedOption; any other type puts selectedAnswer, or an empty string, into the text field.
     * That setText fires the TextWatcher, which for type "3" re-marks the question with the same
     * text and refreshes its row.
     */
    private fun displayIfAttempted(questionModel: Question) {
        if (questionModel.attemptType == AttemptType.ANSWERED) {
            when (questionModel.question_type) {
                "1", "2" -> selectOption(questionModel.selectedOption)
                else -> _inputAnswer.setText(questionModel.selectedAnswer ?: "")
            }
        }
    }

    /**
     * Redraws only this question's row, a narrower refresh than the full notifyDataSetChanged in
     * markAsAttempted.
     */
    private fun updateAdapter() {
        (activity as ExamActivity?)?.run {
            if (isAdapterInitialized()) {
                _questionsAdapter.notifyItemChanged(_position)
            }
        }
    }

    /**
     * Stores the visible answer text together with an option key: "1" to "4" for taps, or
     * "inputAnswer" for typed answers. Tapping option 2 whose label reads "True" stores
     * selectedOption "2" and selectedAnswer "True". Nothing is recorded while the fragment has no
     * activity.
     */
    private fun markAsAttempted(answer: String, option: String, notify: Boolean) {
        (activity as ExamActivity?)?.run {
            questionModel?.attemptType = AttemptType.ANSWERED
            questionModel?.selectedOption = option
            questionModel?.selectedAnswer = answer
            // Text edits pass false and rely on updateAdapter in afterTextChanged instead,
            // avoiding a full refresh on every keystroke.
            if (notify && isAdapterInitialized()) {
                _questionsAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun bindReferences() {
        //bind views
        _txtQuestion = _rootView.findViewById(R.id.txtQuestion)
        _txtOption1 = _rootView.findViewById(R.id.txtOption1)
        _txtOption2 = _rootView.findViewById(R.id.txtOption2)
        _txtOption3 = _rootView.findViewById(R.id.txtOption3)
        _txtOption4 = _rootView.findViewById(R.id.txtOption4)
        _opt1Layout = _rootView.findViewById(R.id.opt1Layout)
        _opt2Layout = _rootView.findViewById(R.id.opt2Layout)
        _opt3Layout = _rootView.findViewById(R.id.opt3Layout)
        _opt4Layout = _rootView.findViewById(R.id.opt4Layout)
        _optionsLayout = _rootView.findViewById(R.id.optionsLayout)
        _passageView = _rootView.findViewById(R.id.txtPassage)
        _imageViewQuestion = _rootView.findViewById(R.id.imgQuestion)
        _imageViewMaximize = _rootView.findViewById(R.id.imgMaximize)
        _imageQuestionLayout = _rootView.findViewById(R.id.imgQuestionLayout)
        _inputAnswerLayout = _rootView.findViewById(R.id.answerLayout)
        _inputAnswer = _rootView.findViewById(R.id.etInputAnswer)

        _opt1Checked = _rootView.findViewById(R.id.tick1)
        _opt2Checked = _rootView.findViewById(R.id.tick2)
        _opt3Checked = _rootView.findViewById(R.id.tick3)
        _opt4Checked = _rootView.findViewById(R.id.tick4)

        //bind events
        _opt1Layout.setOnClickListener {
            // Updates the highlight first, then records the tap and refreshes the whole list.
            selectOption("1")
            markAsAttempted(_txtOption1.text.toString(), "1", true)
        }
        _opt2Layout.setOnClickListener {
            selectOption("2")
            markAsAttempted(_txtOption2.text.toString(), "2", true)
        }
        _opt3Layout.setOnClickListener {
            selectOption("3")
            markAsAttempted(_txtOption3.text.toString(), "3", true)
        }
        _opt4Layout.setOnClickListener {
            selectOption("4")
            markAsAttempted(_txtOption4.text.toString(), "4", true)
        }
        _imageViewMaximize.setOnClickListener {
            (activity as ExamActivity?)?.run {
                // Passes img_path as is, which may be null.
                showFullScreenView(questionModel?.img_path)
            }
        }

        _inputAnswer.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // afterTextChanged follows onTextChanged, so the model already holds the new text
                // when the row is redrawn.
                updateAdapter()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The type check keeps text changes on other question types, such as the setText
                // in displayIfAttempted, from marking them answered. Clearing the field still
                // leaves the question ANSWERED, with an empty answer.
                if (questionModel?.question_type == "3") {
                    markAsAttempted(_inputAnswer.text.toString(), "inputAnswer", false)
                }
            }

        })
    }

    /**
     * Highlights the chosen row and shows its tick, then resets the other three. A null or unknown
     * option, such as "inputAnswer", changes nothing in either step.
     */
    private fun selectOption(option: String?) {
        when (option) {
            "1" -> {
                _opt1Layout.setBackgroundResource(R.drawable.selected_bg)
                _opt1Checked.show()
            }
            "2" -> {
                _opt2Layout.setBackgroundResource(R.drawable.selected_bg)
                _opt2Checked.show()
            }
            "3" -> {
                _opt3Layout.setBackgroundResource(R.drawable.selected_bg)
                _opt3Checked.show()
            }
            "4" -> {
                _opt4Layout.setBackgroundResource(R.drawable.selected_bg)
                _opt4Checked.show()
            }
        }
        deselectOthersOnChoice(option)
    }

    /**
     * Each branch returns the three unchosen rows to question_bg and calls inVisible on their
     * ticks, so at most one option looks selected at a time.
     */
    private fun deselectOthersOnChoice(choice: String?) {
        when (choice) {
            "1" -> {
                _opt2Layout.setBackgroundResource(R.drawable.question_bg)
                _opt3Layout.setBackgroundResource(R.drawable.question_bg)
                _opt4Layout.setBackgroundResource(R.drawable.question_bg)
                _opt2Checked.inVisible()
                _opt3Checked.inVisible()
                _opt4Checked.inVisible()
            }
            "2" -> {
                _opt1Layout.setBackgroundResource(R.drawable.question_bg)
                _opt3Layout.setBackgroundResource(R.drawable.question_bg)
                _opt4Layout.setBackgroundResource(R.drawable.question_bg)
                _opt1Checked.inVisible()
                _opt3Checked.inVisible()
                _opt4Checked.inVisible()
            }
            "3" -> {
                _opt1Layout.setBackgroundResource(R.drawable.question_bg)
                _opt2Layout.setBackgroundResource(R.drawable.question_bg)
                _opt4Layout.setBackgroundResource(R.drawable.question_bg)
                _opt1Checked.inVisible()
                _opt2Checked.inVisible()
                _opt4Checked.inVisible()
            }
            "4" -> {
                _opt1Layout.setBackgroundResource(R.drawable.question_bg)
                _opt2Layout.setBackgroundResource(R.drawable.question_bg)
                _opt3Layout.setBackgroundResource(R.drawable.question_bg)
                _opt1Checked.inVisible()
                _opt2Checked.inVisible()
                _opt3Checked.inVisible()
            }
        }
    }
}
