/*
 * Builds three small screens directly and checks each one: the cancel-reason screen, the driver's
 * page with its wrapping tag layout, and the emergency help screen. Each test taps views by id and
 * checks selection, layout geometry or the started intent, and then checks that the back control
 * finishes the screen.
 */
package com.dalnotor.jypassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalnotor.jypassenger.Activity.DingDnaQXActivity;
import com.dalnotor.jypassenger.Activity.MainActivity;
import com.dalnotor.jypassenger.Activity.QiuZhuActivity;
import com.dalnotor.jypassenger.Activity.SiJiActivity;
import com.dalnotor.jypassenger.Activity.XCxiangqingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J14, J15, J16: cancel reasons, the driver's tags, emergency help. */
public class TripScreensTest extends StandInTest {

    @Test
    public void oneCancelReasonAtATimeAndTheBackArrowReturnsToMainClosingTheKeptScreens() {
        // A details screen is opened first, with an xxnum extra of "4", so the test can show that
        // leaving the cancel screen finishes it too.
        XCxiangqingActivity kept = Robolectric.buildActivity(XCxiangqingActivity.class,
                new Intent().putExtra("xxnum", "4")).setup().get();
        DingDnaQXActivity cancel = Robolectric.buildActivity(DingDnaQXActivity.class).setup().get();
        cancel.findViewById(R.id.xcqx_tv1).performClick();
        cancel.findViewById(R.id.xcqx_tv3).performClick();
        // Tapping reason one and then reason three leaves only three selected, so the reasons act
        // as a single choice.
        assertFalse(cancel.findViewById(R.id.xcqx_tv1).isSelected());
        assertFalse(cancel.findViewById(R.id.xcqx_tv2).isSelected());
        assertTrue(cancel.findViewById(R.id.xcqx_tv3).isSelected());

        cancel.findViewById(R.id.xingc_fanhui).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(cancel.isFinishing());
        // The back arrow finishes both this screen and the details screen built before it.
        assertTrue(kept.isFinishing());
    }

    @Test
    public void theDriversTagsWrapWithinTheWidthWithTheirMargins() {
        SiJiActivity siji = Robolectric.buildActivity(SiJiActivity.class).setup().get();
        ViewGroup tags = (ViewGroup) siji.findViewById(R.id.siji_biaoqian);
        assertEquals(20, tags.getChildCount());
        // lines counts distinct tag tops, and each new top must be lower than the last one, so the
        // tags fill the rows in order.
        int lines = 0;
        int lastTop = -1;
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            assertTrue(tag.getWidth() > 0);
            // Each tag keeps a 15-pixel margin inside the padding on its left and on its right.
            assertTrue(tag.getLeft() >= tags.getPaddingLeft() + 15);
            assertTrue(tag.getRight() + 15 <= tags.getWidth() - tags.getPaddingRight());
            if (tag.getTop() != lastTop) {
                assertTrue(tag.getTop() > lastTop);
                lines++;
                lastTop = tag.getTop();
            }
        }
        assertTrue(lines > 1);
        View last = tags.getChildAt(19);
        // The height fits the content exactly: with a last bottom of 300 and a bottom padding of
        // 10, the container should be 300 + 15 + 10 = 325 tall.
        assertEquals(last.getBottom() + 15 + tags.getPaddingBottom(), tags.getHeight());

        siji.findViewById(R.id.siji_fanhui).performClick();
        assertTrue(siji.isFinishing());
    }

    @Test
    public void theHelpScreenDialsThePolice() {
        QiuZhuActivity help = Robolectric.buildActivity(QiuZhuActivity.class).setup().get();
        help.findViewById(R.id.qiuzhu_bohao).performClick();
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The help button places a call at once to 110, not through a dialer screen.
        assertEquals("tel:110", call.getDataString());
        help.findViewById(R.id.qiuzhu_fanhui).performClick();
        assertTrue(help.isFinishing());
    }
}
