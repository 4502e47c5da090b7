/*
 * Drives the rating screen through Robolectric and checks what it hands on. Star taps set the
 * label, the tag texts and whether submit is enabled, and submitting starts the trip details with
 * a main screen that clears the screens above it. The private submit helper does the click, reads
 * the two started intents, checks the main one and builds the details screen from the other. Both
 * tests therefore end on a live details screen whose stars or toast can be checked. Each test
 * starts from StandInTest's fresh server and reset static state.
 */
package com.dalnotor.jypassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnotor.jypassenger.Activity.MainActivity;
import com.dalnotor.jypassenger.Activity.PingJiaActivity;
import com.dalnotor.jypassenger.Activity.XCxiangqingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J12, J13: rating the trip, then its details. */
public class RatingTest extends StandInTest {
    /**
     * Star views on the details screen, in order: index i holds star i + 1, so a three-star rating
     * should select indexes 0 to 2 only.
     */
    private static final int[] STARS = {R.id.activity_xq_iv1, R.id.activity_xq_iv2, R.id.activity_xq_iv3,
            R.id.activity_xq_iv4, R.id.activity_xq_iv5};

    /** Submits the rating and opens the details that it asks for above the main screen. */
    private static XCxiangqingActivity submit(PingJiaActivity rating) {
        rating.findViewById(R.id.pop_zhifu_tv).performClick();
        // The details intent is read first and the main one second; the asserts below depend on
        // that order.
        Intent details = nextStarted();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP makes the started main screen close any screens stacked above
        // it.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(rating.isFinishing());
        // The details screen is built from the rating screen's own intent, so its extras decide
        // which stars are shown.
        return Robolectric.buildActivity(XCxiangqingActivity.class, details).setup().get();
    }

    @Test
    public void threeStarsWithATextGoBackToMainAndTheDetailsShowThem() {
        PingJiaActivity rating = Robolectric.buildActivity(PingJiaActivity.class).setup().get();
        rating.findViewById(R.id.activity_pj_iv3).performClick();
        // Three stars with no text leave submit disabled; typing a text enables it.
        assertFalse(rating.findViewById(R.id.pop_zhifu_tv).isEnabled());
        ((EditText) rating.findViewById(R.id.pj_et)).setText("车内有点乱");
        assertTrue(rating.findViewById(R.id.pop_zhifu_tv).isEnabled());
        // Tapping the same star again after the text must not disable submit again.
        rating.findViewById(R.id.activity_pj_iv3).performClick();
        assertTrue("stars tapped after the text", rating.findViewById(R.id.pop_zhifu_tv).isEnabled());

        XCxiangqingActivity details = submit(rating);
        for (int i = 0; i < 5; i++) {
            // The expected value is i < 3: stars 1 to 3 are selected and stars 4 and 5 are not.
            assertEquals("star " + (i + 1), i < 3, details.findViewById(STARS[i]).isSelected());
        }
        details.findViewById(R.id.xcxq_gd).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(details.isFinishing());
    }

    @Test
    public void starsRelabelTheTagsSetTheSubmitRuleAndFiveStarsThank() {
        PingJiaActivity rating = Robolectric.buildActivity(PingJiaActivity.class).setup().get();
        View tag8 = rating.findViewById(R.id.pj_t8);
        // Before any star is tapped, submit is enabled and tag 8 is hidden.
        assertTrue(rating.findViewById(R.id.pop_zhifu_tv).isEnabled());
        assertEquals(View.INVISIBLE, tag8.getVisibility());

        rating.findViewById(R.id.activity_pj_iv1).performClick();
        assertEquals("极不满意", text(rating.getWindow().getDecorView(), R.id.activity_pj_tv1));
        assertEquals("服务态度恶劣", ((TextView) tag8).getText().toString());
        // Stars are not shown cumulatively: one star leaves star two unselected.
        assertFalse(rating.findViewById(R.id.activity_pj_iv2).isSelected());
        assertFalse(rating.findViewById(R.id.pop_zhifu_tv).isEnabled());
        tag8.performClick();
        rating.findViewById(R.id.activity_pj_iv4).performClick();
        // Tag 8 was picked under one star and stays selected under four, where submit is enabled
        // with no text and the tag gets the four-star wording.
        assertTrue(rating.findViewById(R.id.pop_zhifu_tv).isEnabled());
        assertEquals("服务态度不好", ((TextView) tag8).getText().toString());
        assertTrue(tag8.isSelected());

        rating.findViewById(R.id.activity_pj_iv5).performClick();
        XCxiangqingActivity details = submit(rating);
        assertTrue(details.findViewById(R.id.activity_xq_iv5).isSelected());
        // The toast uses a custom view whose first child is the text view.
        TextView thanks = (TextView) ((android.view.ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals("感谢您的五星好评！", thanks.getText().toString());
    }
}
