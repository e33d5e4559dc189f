/*
 * Serves as the exams entry screen, with one button that opens ScheduledExamsListActivity and
 * another that opens CompletedExamsListActivity. Each button starts a new activity on top of this
 * one, and the action bar's up arrow goes back the same way the system back key does.
 */
package com.school.lfjc_uppal.onlineexam.view

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.school.vghs.R
import kotlinx.android.synthetic.main.activity_online_exam.*

class OnlineExamsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_exam)
        supportActionBar?.title = "Exams"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        scheduledExams.setOnClickListener {
            startActivity(Intent(this,ScheduledExamsListActivity::class.java))
        }
        completedExams.setOnClickListener {
            startActivity(Intent(this,CompletedExamsListActivity::class.java))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is handled as back, but the result of super is still returned, so it is not
        // reported as consumed here.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
