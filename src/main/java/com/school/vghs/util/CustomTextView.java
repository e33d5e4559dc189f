/*
 * A TextView that reads its customFont attribute as a number and uses it to pick a bundled Roboto
 * typeface, which it loads through the shared FontManager cache. When that number is missing or
 * not numeric, the view keeps its default typeface.
 */
package com.school.vghs.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.school.vghs.R;

public class CustomTextView extends TextView {
    private void internalInit(Context context, AttributeSet attrs) {
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.font, defStyle, 0);
            String customFont = a.getString(R.styleable.font_customFont);
            // The string is copied out before recycling, because a TypedArray must not be read
            // once it is recycled.
            a.recycle();
            // A missing attribute gives null here and parseInt throws, so control jumps to the
            // catch below and the typeface is left unchanged.
            int type = Integer.parseInt(customFont);

            // Only 0 and 1 are mapped to asset paths; for any other number, customFont stays as
            // the number's text and is passed on as the path.
            switch (type) {
                case 0:
                    customFont = "fonts/Roboto-Black.ttf";
                    break;
                case 1:
                    customFont = "fonts/Roboto-Bold.ttf";
                    break;
            }

            Typeface tf = FontManager.getInstance(getContext()).loadFont(customFont);
            setTypeface(tf);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
