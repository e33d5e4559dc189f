package com.school.vghs.login;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that Navigation opens; its title comes from the manifest. */
public class VerificationActivity extends AppCompatActivity {
}
