package com.school.vghs.fee;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that Navigation opens; its title comes from the manifest. */
public class FeeActivity extends AppCompatActivity {
}
