/*
 * Sets up a trip as the waiting screen would hand it on. Before each test it logs the passenger
 * in, submits an order to the test server and has the driver take it. The server's taken-order
 * answer and a submit result that carries the serial become the trip screen's extras. The tests
 * read the driver's details and the car marker on the map, then upload a new driver location to
 * the server and let app time run so the screen picks it up. They also check that a destroyed
 * screen stops following the driver, and they tap the pay, finish, more and driver controls to see
 * which screens or popups open.
 */
package com.dalnotor.jypassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dalnotor.jypassenger.Activity.DingDnaQXActivity;
import com.dalnotor.jypassenger.Activity.PingJiaActivity;
import com.dalnotor.jypassenger.Activity.QiuZhuActivity;
import com.dalnotor.jypassenger.Activity.SiJiActivity;
import com.dalnotor.jypassenger.Activity.XcKaiShiActivity;
import com.dalnotor.jypassenger.Bean.GetOrderISRobedBean;
import com.dalnotor.jypassenger.Bean.SubMitOrderResultBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J11: the trip once 王建国 (13900000001) has taken the passenger's order. */
public class TripTest extends StandInTest {
    /**
     * The driver's phone appears in the order's car list, in the take request and as the object of
     * the car marker that car() looks for.
     */
    private static final String DRIVER = "13900000001";
    /**
     * The controller is kept so a test can drive the screen through pause, stop and destroy.
     */
    private ActivityController<XcKaiShiActivity> opened;
    private XcKaiShiActivity trip;
    private View screen;

    /** The extras the waiting screen hands on once the server says the order was taken. */
    @Before
    public void openTheTrip() {
        logIn(PASSENGER);
        // The submit answer's msg is the order serial that the later requests name.
        String serial = ask("NewAndroidSubMitOrder", "p", PASSENGER, "car", "[\"" + DRIVER + "\"]").getString("msg");
        ask("DriverRobOrder", "driver", DRIVER, "serial", serial);
        // The answer is written out as JSON and parsed back into the bean the trip screen expects
        // as its OrderBean extra.
        GetOrderISRobedBean taken = JSON.parseObject(ask("AndroidGetOrderISRobed", "phone", PASSENGER,
                "serial", serial).toJSONString(), GetOrderISRobedBean.class);
        SubMitOrderResultBean submitted = new SubMitOrderResultBean();
        // Only result and msg are set; msg carries the serial the trip screen works with.
        submitted.result = true;
        submitted.msg = serial;
        Intent intent = new Intent(app(), XcKaiShiActivity.class)
                .putExtra("OrderBean", taken).putExtra("OrderResultBean", submitted);
        // setup takes the screen through create, start and resume, so it is visible before any
        // test runs.
        opened = Robolectric.buildActivity(XcKaiShiActivity.class, intent).setup();
        trip = opened.get();
        screen = trip.getWindow().getDecorView();
    }

    private LatLng car() {
        // Returns the position of the marker whose object is the driver's phone, or null if there
        // is none; callers read fields from the result, so a missing marker fails the test.
        for (Marker marker : ((MapView) screen.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
            if (DRIVER.equals(marker.getObject())) {
                return marker.getPosition();
            }
        }
        return null;
    }

    private String started() {
        // The class name of the next started intent; it throws if nothing was started.
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theDriverIsShownTheCarFollowsHimAndTheCallButtonDialsHim() {
        assertEquals("王师傅", text(screen, R.id.xcks_drivername));
        assertEquals("京B·T1001", text(screen, R.id.xcks_busnumber));
        assertEquals("北京大兴出租汽车公司", text(screen, R.id.xcks_companyname));
        assertEquals("128单", text(screen, R.id.xcks_ordercount));
        // Before any upload, the car marker sits at latitude 39.7620.
        assertEquals(39.7620, car().latitude, 1e-9);

        ask("DriverUploadLocation", "driver", DRIVER, "lat", 39.7700, "lng", 116.4400);
        // Ten seconds of app time let the screen's refresh run, and until then waits for the
        // network answer to move the marker to exactly the uploaded point.
        idleFor(10000);
        until("the car moved", () -> car().latitude == 39.7700 && car().longitude == 116.4400);

        screen.findViewById(R.id.xcks_bohao).performClick();
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + DRIVER, call.getDataString());
    }

    @Test
    public void aTripScreenThatIsGoneNoLongerFollowsTheDriver() {
        // The screen is destroyed first, so the same upload and wait must leave the marker at its
        // starting latitude.
        opened.pause().stop().destroy();
        ask("DriverUploadLocation", "driver", DRIVER, "lat", 39.7700, "lng", 116.4400);
        idleFor(10000);
        // settle gives any answer still on its way a real second to arrive.
        settle();
        assertEquals(39.7620, car().latitude, 1e-9);
    }

    @Test
    public void payFinishMoreAndDriverPopupsOpenTheirScreens() {
        screen.findViewById(R.id.hujiao_z).performClick();
        View pay = shadowOf(app()).getLatestPopupWindow().getContentView();
        // The pay control hides xcks_ll and opens a popup whose submit stays disabled until an
        // amount such as 25 is typed.
        assertEquals(View.GONE, screen.findViewById(R.id.xcks_ll).getVisibility());
        assertFalse(pay.findViewById(R.id.pop_zhifu_tv).isEnabled());
        ((EditText) pay.findViewById(R.id.pop_zhifu_et)).setText("25");
        assertTrue(pay.findViewById(R.id.pop_zhifu_tv).isEnabled());
        pay.findViewById(R.id.pop_zhifu_tv).performClick();
        assertEquals(PingJiaActivity.class.getName(), started());

        screen.findViewById(R.id.xcks_wc).performClick();
        // The finish popup's rating entry starts the rating screen, with the taken-order bean
        // carrying the driver's phone.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_pj_ll).performClick();
        Intent rating = shadowOf(app()).getNextStartedActivity();
        assertEquals(DRIVER, ((GetOrderISRobedBean) rating.getSerializableExtra("OrderBean")).phone);

        screen.findViewById(R.id.xcks_gd).performClick();
        PopupWindow more = shadowOf(app()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.dialog_gd_fx).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.pop_fenxiang_qx) != null);
        // Sharing opens a dialog and closes the more popup; its content view is still clicked
        // after that for the cancel and help entries.
        assertFalse(more.isShowing());
        more.getContentView().findViewById(R.id.dialog_gd_qx).performClick();
        assertEquals(DingDnaQXActivity.class.getName(), started());
        more.getContentView().findViewById(R.id.dialog_gd_jj).performClick();
        assertEquals(QiuZhuActivity.class.getName(), started());

        screen.findViewById(R.id.my_iv_yuan).performClick();
        // The driver's avatar opens the driver's page.
        assertEquals(SiJiActivity.class.getName(), started());
    }
}
