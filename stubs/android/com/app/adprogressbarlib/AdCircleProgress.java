/*
 * Stand-in for the AdCircleProgress library's view, which no package registry here serves: a plain
 * View, so that code naming the type builds.
 */
package com.app.adprogressbarlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdCircleProgress extends View {
    public AdCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
