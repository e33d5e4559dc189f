package com.school.vghs.library;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that Navigation opens; its title comes from the manifest. */
public class LibraryActivity extends AppCompatActivity {
}
