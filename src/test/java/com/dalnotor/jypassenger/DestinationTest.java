/*
 * Exercises the main screen of a logged-in passenger: the now and reserve choice, a destination
 * given through ZhongDianActivity, and the dispatch-fee wheel in its popup. Each test starts
 * MainActivity fresh, then clicks views and reads texts, visibilities and the latest toast. The
 * destination travels only through the static MainActivity.stret, so the helper cycles the main
 * screen through pause and resume before the rows are checked.
 */
package com.dalnotor.jypassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalnotor.jypassenger.Activity.JiaoCheActivity;
import com.dalnotor.jypassenger.Activity.MainActivity;
import com.dalnotor.jypassenger.Activity.ShaoHuaActivity;
import com.dalnotor.jypassenger.Activity.ZhongDianActivity;
import com.dalnotor.jypassenger.Views.chengshi.SelectorScrollView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J4, J5, J6: now or reserve, the destination and its rows, the dispatch-fee wheel. */
public class DestinationTest extends StandInTest {
    private ActivityController<MainActivity> main;
    private View screen;

    @Before
    public void openMainScreen() {
        // Without the login flag MainActivity opens the phone-number screen and finishes in
        // onCreate, so the flag is set before the build.
        logIn(PASSENGER);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        screen = main.get().getWindow().getDecorView();
    }

    @Test
    public void nowOrReserveAndTheDestinationRowsHint() {
        assertTrue(screen.findViewById(R.id.fragment_ceh_xianzai).isSelected());
        screen.findViewById(R.id.fragment_ceh_yuyue).performClick();
        // Reserve only shows this toast: the choice stays on now.
        assertEquals("预约功能正在开发中，请各位小伙伴耐心等待哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.fragment_ceh_yuyue).isSelected());
        screen.findViewById(R.id.fragment_ceh_xianzai).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_ceh_shijian).getVisibility());
        screen.findViewById(R.id.fragment_che_d).performClick();
        assertEquals("暂不需要输入目的地哦，点击呼叫出租车吧~", ShadowToast.getTextOfLatestToast());
    }

    /** The title's destination screen, with the text typed and OK tapped, back on the main screen. */
    private ZhongDianActivity giveDestination(String destination) {
        screen.findViewById(R.id.main_zhongdian).performClick();
        // The intent MainActivity started is used to build the destination screen, as the real tap
        // would.
        ZhongDianActivity zhongdian = Robolectric.buildActivity(ZhongDianActivity.class, nextStarted()).setup().get();
        ((EditText) zhongdian.findViewById(R.id.zhongdian_et)).setText(destination);
        zhongdian.findViewById(R.id.zhongdian_ok).performClick();
        // stret is static, so the main screen sees the new value only when it comes back to the
        // front.
        main.pause().resume();
        return zhongdian;
    }

    @Test
    public void aDestinationGivenInTheTitleShowsItAndItsRows() {
        assertEquals("你要去哪", text(screen, R.id.fragment_che_tv));
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_che_jiao).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll).getVisibility());

        // A non-empty destination makes ZhongDianActivity finish, which isFinishing reports.
        assertTrue(giveDestination("北京南站").isFinishing());
        assertEquals("北京南站", text(screen, R.id.fragment_che_tv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_che_jiao).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll).getVisibility());
        screen.findViewById(R.id.fragment_che_jiao).performClick();
        assertEquals(JiaoCheActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.fragment_che_tv_shao).performClick();
        assertEquals(ShaoHuaActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anEmptyDestinationKeepsTheOneGivenBefore() {
        giveDestination("大兴国际机场");
        // An empty field keeps ZhongDianActivity open and leaves stret as the previous call set
        // it.
        assertFalse(giveDestination("").isFinishing());
        assertEquals("请输入目的地", ShadowToast.getTextOfLatestToast());
        assertEquals("大兴国际机场", MainActivity.stret);
        assertEquals("大兴国际机场", text(screen, R.id.fragment_che_tv));
    }

    private PopupWindow openWheel() {
        screen.findViewById(R.id.fragment_che_tv_diao).performClick();
        PopupWindow wheel = shadowOf(app()).getLatestPopupWindow();
        assertTrue(wheel.isShowing());
        // The row height is read from the laid-out popup, so the wheel must have a height first.
        until("the wheel laid out", () -> wheel.getContentView().getHeight() > 0);
        return wheel;
    }

    /** Scrolls the wheel to a little past the row and lets it settle. */
    private static void spinTo(PopupWindow wheel, int index) {
        SelectorScrollView list = (SelectorScrollView) wheel.getContentView().findViewById(R.id.pop_tip_list);
        int row = ((ViewGroup) list.getChildAt(0)).getChildAt(0).getHeight();
        // Scrolling a third of a row past makes the wheel snap back: with 40-pixel rows and index
        // 5 the scroll is 213, settle rounds 213 / 40 = 5.3 to 5 and scrolls to 200.
        list.scrollTo(0, index * row + row / 3);
        // The settling waits 100 ms after the last scroll and runs twice, once to snap and once to
        // report, so 500 ms covers both.
        idleFor(500);
        assertEquals(index * row, list.getScrollY());
    }

    @Test
    public void theDispatchFeeWheelLabelsTheFeeAndZeroClearsIt() {
        giveDestination("北京南站");
        assertTrue(screen.findViewById(R.id.fragment_che_tv_diao).isShown());
        PopupWindow wheel = openWheel();
        spinTo(wheel, 5);
        wheel.getContentView().findViewById(R.id.pop_diao_ok).performClick();
        assertFalse(wheel.isShowing());
        assertEquals("调度费5元", text(screen, R.id.fragment_che_tv_diao));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.diao_ll).getVisibility());
        assertEquals("增加调度费5元", text(screen, R.id.diao_tv));

        spinTo(openWheel(), 0);
        wheel.getContentView().findViewById(R.id.pop_diao_ok).performClick();
        // A fee of zero puts back the bare label and hides the fee row.
        assertEquals("调度费", text(screen, R.id.fragment_che_tv_diao));
        assertEquals(View.GONE, screen.findViewById(R.id.diao_ll).getVisibility());

        openWheel().getContentView().findViewById(R.id.pop_diao_cancle).performClick();
        assertFalse(wheel.isShowing());
    }
}
