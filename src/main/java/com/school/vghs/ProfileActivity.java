package com.school.vghs;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that Navigation opens; its title comes from the manifest. */
public class ProfileActivity extends AppCompatActivity {
}
