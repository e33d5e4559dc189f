package com.school.vghs.assignments;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that Navigation opens; its title comes from the manifest. */
public class AssignmentsActivity extends AppCompatActivity {
}
