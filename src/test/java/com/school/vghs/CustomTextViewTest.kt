/*
 * Checks that CustomTextView turns its customFont attribute into a typeface from FontManager's
 * cache. The value "0" must give the same object that loadFont returned for Roboto-Black, and "1"
 * the one for Roboto-Bold.
 */
package com.school.vghs

import com.school.vghs.util.CustomTextView
import com.school.vghs.util.FontManager
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomTextViewTest {

    @Test
    fun fontAttributePicksTheRobotoFontFromAssetsThroughTheCache() {
        val context = RuntimeEnvironment.getApplication()
        fun view(font: String) = CustomTextView(context, Robolectric.buildAttributeSet().addAttribute(R.attr.customFont, font).build())
        val fonts = FontManager.getInstance(context)
        val black = fonts.loadFont("fonts/Roboto-Black.ttf")
        val bold = fonts.loadFont("fonts/Roboto-Bold.ttf")
        // The two fonts must be different objects, or the assertSame checks below could pass
        // whichever font the view picked.
        assertNotSame(black, bold)
        assertSame(black, view("0").typeface)
        assertSame(bold, view("1").typeface)
    }
}
