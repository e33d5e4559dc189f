/*
 * Checks single rules of the exam module under Robolectric, with no server involved: date
 * reformatting, request bodies built from null or empty ids, the completed row's marks and
 * percentage, the diff callbacks' payloads and content checks, and the paired lists of
 * RecyclerArrayAdapter. Models are built from JSON strings through Gson, so each case names only
 * the fields it needs.
 */
package com.school.lfjc_uppal.onlineexam

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.school.lfjc_uppal.onlineexam.model.ExamListData
import com.school.lfjc_uppal.onlineexam.model.ExamsData
import com.school.lfjc_uppal.onlineexam.module.BodyFormations
import com.school.lfjc_uppal.onlineexam.utils.DateUtils
import com.school.lfjc_uppal.onlineexam.utils.RecyclerArrayAdapter
import com.school.lfjc_uppal.onlineexam.utils.diff.CompletedExamDiffs
import com.school.lfjc_uppal.onlineexam.utils.diff.ExamDiffs
import com.school.lfjc_uppal.onlineexam.view.adapter.CompletedExamsListingAdapter
import com.school.vghs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExamRulesTest {
    /**
     * reified T lets the helper hand the class to Gson at each call site. Where the type cannot be
     * inferred, it is given explicitly.
     */
    private inline fun <reified T> json(text: String): T = Gson().fromJson(text, T::class.java)

    @Test
    fun scheduledDatesAreReformattedAndUnparsableOnesBlank() {
        // An input shaped yyyy-MM-dd HH:mm:ss becomes day, short month and year, then a 12-hour
        // time. Any other shape, such as a slashed date, yields an empty string rather than an
        // error.
        assertEquals("02 Aug 2023 • 02:00 PM", DateUtils.formatScheduledDate("2023-08-02 14:00:00"))
        assertEquals("", DateUtils.formatScheduledDate("02/08/2023 14:00"))
    }

    @Test
    fun requestBodiesSendNullOrEmptyIdsAsEmptyStrings() {
        // Both null and empty come out as an empty string, while a real id passes through
        // unchanged.
        for (id in listOf(null, "")) {
            assertEquals("", BodyFormations.formGetExamsBody(id).user_id)
            assertEquals("", BodyFormations.formGetQuestionsBody(id).exam_id)
        }
        assertEquals("101", BodyFormations.formGetExamsBody("101").user_id)
        assertEquals("11", BodyFormations.formGetQuestionsBody("11").exam_id)
    }

    @Test
    fun completedRowsRoundThePercentageUpToOneDecimal() {
        val adapter = CompletedExamsListingAdapter(app, object : CompletedExamsListingAdapter.IExamClicked {
            override fun onKeyPaperClicked(pos: Int, examItem: ExamListData) {}
        })
        // question_mark is written either as a quoted number or as bare JSON null, so both a
        // per-question mark and its absence are covered.
        fun row(marks: String, questions: String, perQuestion: String?) =
            json<ExamListData>("""{"id":"1","scheduled_time":"2026-02-01 10:00:00","stu_marks":"$marks",
                "total_questions":"$questions","question_mark":${perQuestion?.let { "\"$it\"" }}}""")
        // Expected values: 15 questions at 3 marks give 45, and 33/45 = 73.33 shows as 73.4%. 25
        // questions at 2 marks give 50 and 66%. A null mark counts as one per question, so 33 of
        // 50 is also 66%. Exact shares such as 9/15 = 60% print without decimals, and 1/3 = 33.33
        // goes up to 33.4%.
        adapter.addAll(row("33", "15", "3"), row("33", "25", "2"), row("33", "50", null),
            row("9", "15", "1"), row("1", "3", null), row("123", "1000", null))
        val shown = (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(FrameLayout(app), 0).also { adapter.bindViewHolder(it, i) }
            holder.itemView.text(R.id.tvMarks) + " " + holder.itemView.text(R.id.tvPercentage)
        }
        assertEquals(listOf("33/45 73.4%", "33/50 66%", "33/50 66%", "9/15 60%", "1/3 33.4%", "123/1000 12.3%"), shown)
    }

    @Test
    fun diffPayloadCarriesTheNewCreatedDateOrSubjectIdOnlyWhenItChanged() {
        val exam = """{"id":"1","name":"Quiz","created_date":"%s"}"""
        // The new list comes first and the old list second. The payload is a Bundle holding the
        // new created_date under the key id, or null when the dates match.
        fun examPayload(old: String, new: String) = ExamDiffs(
            arrayListOf(json<ExamsData>(exam.format(new))), arrayListOf(json(exam.format(old)))).getChangePayload(0, 0) as Bundle?
        assertNull(examPayload("2026-01-01", "2026-01-01"))
        assertEquals("2026-02-02", examPayload("2026-01-01", "2026-02-02")!!.getString("id"))

        val done = """{"id":"1","name":"Quiz","subject_id":"%s"}"""
        // CompletedExamDiffs does the same with subject_id in place of created_date.
        fun completedPayload(old: String, new: String) = CompletedExamDiffs(
            arrayListOf(json<ExamListData>(done.format(new))), arrayListOf(json(done.format(old)))).getChangePayload(0, 0) as Bundle?
        assertNull(completedPayload("31", "31"))
        assertEquals("32", completedPayload("31", "32")!!.getString("id"))

        // the same id with other contents is a changed row, to be bound again
        val quiz = exam.format("2026-01-01")
        fun examSame(new: String) = ExamDiffs(arrayListOf(json<ExamsData>(new)), arrayListOf(json(quiz))).areContentsTheSame(0, 0)
        assertTrue(examSame(quiz))
        // Only name differs here, so the contents check compares more than id and created_date.
        assertFalse(examSame(quiz.replace("Quiz", "Quiz 2")))
        val quizDone = done.format("31")
        fun doneSame(new: String) = CompletedExamDiffs(arrayListOf(json<ExamListData>(new)), arrayListOf(json(quizDone))).areContentsTheSame(0, 0)
        assertTrue(doneSame(quizDone))
        // Likewise, only name differs, so the check compares more than id and subject_id.
        assertFalse(doneSame(quizDone.replace("Quiz", "Quiz 2")))
    }

    @Test
    fun arrayAdapterKeepsItemsAndTheirFilterPaired() {
        val adapter = object : RecyclerArrayAdapter<String, RecyclerView.ViewHolder>() {
            // The adapter is never attached to a RecyclerView, so no holder is created and only
            // its list methods run.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = throw UnsupportedOperationException()
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        // Checks both backing lists and itemCount after each step, since a change to only one list
        // would break the pairing.
        fun holds(vararg expected: String) {
            assertEquals(expected.toList(), adapter.items)
            assertEquals(expected.toList(), adapter.itemsFilter)
            assertEquals(expected.size, adapter.itemCount)
        }
        adapter.add("a"); adapter.add(0, "b"); adapter.addAll("c", "a")
        holds("b", "a", "c", "a")
        // Only the first equal element goes: the a at index 1 is removed and the trailing one
        // stays.
        adapter.remove("a")
        holds("b", "c", "a")
        // removeItem takes an index, and restoreItem puts the item back at the given index in both
        // lists.
        adapter.removeItem(1)
        holds("b", "a")
        adapter.restoreItem("c", 1)
        holds("b", "c", "a")
        assertEquals("c", adapter.getItem(1))
    }
}
