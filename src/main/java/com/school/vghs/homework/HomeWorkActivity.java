package com.school.vghs.homework;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that Navigation opens; its title comes from the manifest. */
public class HomeWorkActivity extends AppCompatActivity {
}
