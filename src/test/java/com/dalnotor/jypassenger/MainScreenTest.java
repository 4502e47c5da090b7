/*
 * Opens the main screen at a location fix and waits, through until, for what the test server's
 * answers put on the screen: taxi markers, the car count, the pickup place and the city. Car
 * markers are counted by their icon, and a place is reached by a finger drag worked out from the
 * camera's zoom. Some tests point the jypassenger.server property at another server or place an
 * order on the server first to change its answers.
 */
package com.dalnotor.jypassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.dalnotor.jypassenger.Activity.MainActivity;
import com.dalnotor.jypassenger.Activity.WaitForAnswerActivity;
import com.dalnotor.jypassenger.Bean.TaxiLocationBean;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;

/** J2, J3, J9: the main screen from a location fix to calling a taxi. */
public class MainScreenTest extends StandInTest {
    private View screen;

    private ActivityController<MainActivity> openAt(double lat, double lng) {
        // Logged out, MainActivity would finish at once, so the login flag comes first.
        logIn(PASSENGER);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        screen = main.get().getWindow().getDecorView();
        fix(lat, lng);
        return main;
    }

    private MapView mapView() {
        return (MapView) screen.findViewById(R.id.map);
    }

    private int cars() {
        int cars = 0;
        for (Marker marker : mapView().getMap().getMapScreenMarkers()) {
            // Only markers drawn with R.mipmap.che count, so other markers on the map are left
            // out.
            if (marker.getIcon() != null && marker.getIcon().getResourceId() == R.mipmap.che) {
                cars++;
            }
        }
        return cars;
    }

    /**
     * A finger put on the map, moved and lifted so that the place comes under the pin. At zoom z
     * a pixel is 360 / (256 * 2^z) degrees.
     */
    private void dragTo(double lat, double lng) {
        CameraPosition camera = mapView().getMap().getCameraPosition();
        // At zoom 16 this is 360 / (256 * 65536), about 0.0000215 degrees a pixel.
        double perPixel = 360 / (256 * Math.pow(2, camera.zoom));
        // Moving the finger west brings a place east of the centre under the pin: with the camera
        // at longitude 116.4340, going to 116.4660 at zoom 16 gives dx of about -1491 pixels.
        float dx = (float) ((camera.target.longitude - lng) / perPixel);
        // Latitude grows upward while screen y grows downward, so a place to the north needs a
        // positive dy.
        float dy = (float) ((lat - camera.target.latitude) / perPixel);
        long t = SystemClock.uptimeMillis();
        // The three events share one timestamp and start at the point 400, 300 of the map view.
        mapView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        mapView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 400 + dx, 300 + dy, 0));
        mapView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 400 + dx, 300 + dy, 0));
    }

    @Test
    public void anEmptyAnswerToTheTaxiLookupShowsNoCars() throws IOException {
        openAt(39.7610, 116.4340);
        until("the taxis", () -> cars() == 7);
        // Port 0 lets the system choose a free port; the handler answers 200 with a length of -1,
        // that is with no body.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        System.setProperty("jypassenger.server", "http://127.0.0.1:" + empty.getAddress().getPort() + "/InterFace.aspx");
        dragTo(39.7740, 116.4660);
        // The drag makes a new lookup against the empty server, which clears the cars and gives
        // this toast.
        until("the empty answer", () -> cars() == 0 && "获取附近车辆失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        empty.stop(0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.info_NoCar).getVisibility());
    }

    @Test
    public void aFixNearTaxisShowsThePickupTheCityAndTheCarsAndDraggingLooksUpThePlace() {
        openAt(39.7610, 116.4340);
        until("the taxis", () -> text(screen, R.id.info_CarCount).equals("7") && cars() == 7);
        assertEquals("瀛海镇政府", text(screen, R.id.fragment_che_dizhi));
        assertEquals("北京市", text(screen, R.id.main_title));

        dragTo(39.7740, 116.4660);
        until("the dragged-to place", () -> text(screen, R.id.fragment_che_dizhi).equals("南海子公园"));

        screen.findViewById(R.id.location_image).performClick();
        fix(39.7610, 116.4340);
        until("the place of the new fix", () -> text(screen, R.id.fragment_che_dizhi).equals("瀛海镇政府"));
    }

    @Test
    public void aMainScreenOpenedAgainShowsTheTaxisOnItsOwnMap() {
        ActivityController<MainActivity> first = openAt(39.7610, 116.4340);
        until("the taxis", () -> cars() == 7);
        // The first screen is destroyed before the second opens, so the second must draw the taxis
        // on its own map.
        first.pause().stop().destroy();

        openAt(39.7610, 116.4340);
        until("the taxis on the second map", () -> text(screen, R.id.info_CarCount).equals("7") && cars() == 7);
    }

    @Test
    public void whereNoTaxiIsTheServersMessageAndTheNoCarPanelAndCallingGivesTheNotice() {
        openAt(39.7610, 116.4340);
        until("the taxis", () -> cars() == 7);

        dragTo(39.1500, 117.2300);
        until("the server's message", () -> "附近无车可用或本地区暂未开通".equals(ShadowToast.getTextOfLatestToast()));
        // No place within 200 m: the pickup is the nearest place's township.
        assertEquals("大王庄街道", text(screen, R.id.fragment_che_dizhi));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.info_NoCar).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.info_HasCar).getVisibility());
        assertEquals(0, cars());

        screen.findViewById(R.id.fragment_chuzu).performClick();
        assertEquals("附近无车可用或本地区暂未开通，请稍后再试！",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
    }

    @Test
    public void callingATaxiConfirmsStartAndEndAndOpensTheWaitingScreen() {
        // stret is static and set before the build, so the screen has the destination from the
        // start.
        MainActivity.stret = "北京南站";
        openAt(39.7610, 116.4340);
        until("the taxis", () -> cars() == 7);

        screen.findViewById(R.id.fragment_chuzu).performClick();
        until("the confirmation", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fm_tv1) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("起点:瀛海镇政府", text(confirm.getWindow().getDecorView(), R.id.dialog_fm_tv1));
        assertEquals("终点:北京南站", text(confirm.getWindow().getDecorView(), R.id.dialog_fm_tv2));
        confirm.findViewById(R.id.dialog_queding).performClick();

        Intent waiting = nextStarted();
        assertEquals(WaitForAnswerActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("瀛海镇政府", waiting.getStringExtra("Start"));
        assertEquals("北京南站", waiting.getStringExtra("End"));
        assertEquals("110115", waiting.getStringExtra("AreaCode"));
        // The seven taxis of the lookup travel with the intent.
        assertEquals(7, ((TaxiLocationBean) waiting.getSerializableExtra("TaxiLocations")).data.size());
        LatLonPoint pickup = waiting.getParcelableExtra("PassengerLocation");
        assertEquals(39.7610, pickup.getLatitude(), 1e-9);
        assertFalse(confirm.isShowing());
    }

    @Test
    public void anOpenOrderOnTheServerStopsANewCall() {
        // ask places an order for this passenger on the server first, so it is still open when the
        // screen calls.
        ask("NewAndroidSubMitOrder", "p", PASSENGER, "car", "[\"13900000001\"]");
        openAt(39.7610, 116.4340);
        until("the taxis", () -> cars() == 7);

        screen.findViewById(R.id.fragment_chuzu).performClick();
        until("the toast", () -> "您上一个订单还没有处理完成，请稍后再提交订单".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal starts no screen.
        assertTrue(shadowOf(app()).getNextStartedActivity() == null);
    }
}
