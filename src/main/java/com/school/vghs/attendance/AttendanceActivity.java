package com.school.vghs.attendance;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that Navigation opens; its title comes from the manifest. */
public class AttendanceActivity extends AppCompatActivity {
}
