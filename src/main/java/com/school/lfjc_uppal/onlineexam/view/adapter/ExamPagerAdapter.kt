/*
 * Serves one QuestionFragment page per question to a ViewPager2, giving each page its index and
 * the total count fixed at construction.
 */
package com.school.lfjc_uppal.onlineexam.view.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.school.lfjc_uppal.onlineexam.view.QuestionFragment

class ExamPagerAdapter(
    activity: AppCompatActivity,
    private val questionsCount: Int
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = questionsCount

    override fun createFragment(position: Int): Fragment {
        return QuestionFragment.newInstance(position, questionsCount)
    }
}
