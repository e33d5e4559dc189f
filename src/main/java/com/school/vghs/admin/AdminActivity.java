package com.school.vghs.admin;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that Navigation opens; its title comes from the manifest. */
public class AdminActivity extends AppCompatActivity {
}
