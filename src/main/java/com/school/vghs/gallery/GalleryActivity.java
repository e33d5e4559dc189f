package com.school.vghs.gallery;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that Navigation opens; its title comes from the manifest. */
public class GalleryActivity extends AppCompatActivity {
}
