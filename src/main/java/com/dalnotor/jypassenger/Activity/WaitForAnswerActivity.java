/*
 * Keeps a passenger waiting after an order is placed: the passenger's position is marked on an
 * AMap map, and its info window shows a rotating badge and a 180-second countdown. onCreate reads
 * the trip data from the Intent, sets up the map and marker, then submits the order to up to five
 * taxis from the list it was given. If the submit succeeds, the server's msg becomes OrderSerial,
 * and the badge animation and timer2 start. Each tick either resends the order to the next batch
 * of taxis or asks the server whether a driver has taken it. A taken order opens XcKaiShiActivity.
 * OkHttp callbacks reach the UI through MyHandler messages 1 to 4, and CarCount is shared by the
 * submit, the resends and the marker title.
 */
package com.dalnotor.jypassenger.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.dalnotor.jypassenger.Bean.GetOrderISRobedBean;
import com.dalnotor.jypassenger.Bean.SubMitOrderResultBean;
import com.dalnotor.jypassenger.Bean.TaxiLocationBean;
import com.dalnotor.jypassenger.R;
import com.dalnotor.jypassenger.Util.HttpFactory;
import com.dalnotor.jypassenger.Util.LocalSetting;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

//提交订单之后

public class WaitForAnswerActivity extends Activity implements View.OnClickListener, LocationSource, AMapLocationListener, AMap.InfoWindowAdapter {

    /**
     * Assigned only inside onCreate's null check, so the map setup block runs once per activity
     * instance.
     */
    private AMap aMap;
    private MapView mapView;
    private String StartPoint,EndPoint;
    private TaxiLocationBean TaxiLocations;
    private ImageView hujiao_d, hujiao_dab, hujiao_shaohua,imageView;
    private TextView hujiao_quxiao,bstv;
    private UiSettings mUiSettings;
    private LocalSetting Local;
    private String PhoneNumber;
    private View infoContent;
    private AMapLocationClient mlocationClient;
    private LatLng latlng;
    private LatLonPoint PassengerLocation;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards fixes only while it is
     * non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private Marker screenMarker = null;
    private AMapLocationClientOption mLocationOption;
    private SubMitOrderResultBean SubMitOrderResult;
    /**
     * OrderSerial stays null until the submit response succeeds, and it is then used by the
     * resends, the polls and the cancel request.
     */
    private String OrderSerial,AreaCode;
    /**
     * This counts the taxis notified so far, and it is also the index in TaxiLocations.data where
     * the next batch starts. With 12 taxis, the submit sends indexes 0 to 4 (count 5), and the
     * first resend sends 5 to 9 (count 10). The next resend sends 10 and 11 (count 12), after
     * which no more resends happen.
     */
    private int CarCount=5;
    /**
     * Created during field initialisation on the main thread, so handleMessage and posted
     * runnables run on the UI thread.
     */
    private MyHandler handler = new MyHandler();
    private Animation ani;
    /**
     * The stroke is mostly opaque (alpha 180), while the fill of the accuracy circle is nearly
     * transparent (alpha 10).
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    @Override
    public View getInfoWindow(Marker marker) { //重写infowindow
        return null;
    }

    /**
     * Runs for 180000 ms and ticks every 1000 ms, which is the same span as the badge rotation in
     * yuan2.
     */
    private CountDownTimer timer2 = new CountDownTimer(180000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated; for example, 164700 ms gives 164.
            final long i = millisUntilFinished / 1000;
            bstv.setText("" + i);
            // Ticks at multiples of 15 seconds (165, 150 and so on down to 15) resend the order to
            // another batch, and every other tick polls instead. The >= 180 case catches a first
            // tick reported at the full 180 seconds.
            if (i%15 == 0 || i >= 180) {
                if (millisUntilFinished != 0) {
                    JSONArray JArray = new JSONArray();
                    // Resends only while some taxis in the list have not yet been sent the order;
                    // once CarCount reaches the list size, these ticks do nothing.
                    if (TaxiLocations.data.size() > CarCount) {
                        // A batch holds at most five taxis. With 8 taxis and CarCount 5,
                        // NewCarCount is 10, which exceeds 8, so the batch is indexes 5 to 7 and
                        // CarCount becomes 8.
                        int NewCarCount = CarCount + 5;
                        List<TaxiLocationBean.TaxiLocation> L;
                        if (TaxiLocations.data.size() > NewCarCount) {
                            L = TaxiLocations.data.subList(CarCount, NewCarCount);
                            CarCount = CarCount + 5;
                        } else {
                            L = TaxiLocations.data.subList(CarCount, TaxiLocations.data.size());
                            CarCount = TaxiLocations.data.size();
                        }
                        for (TaxiLocationBean.TaxiLocation t : L) {
                            JArray.add(t.phonenumber);
                        }
                        // A failed resend is ignored, but CarCount has already moved past this
                        // batch. On success, the body is closed unread and message 4 redraws the
                        // title with the new count.
                        HttpFactory.AndroidReSubMitOrder(PhoneNumber, OrderSerial, JArray.toString(), PassengerLocation.getLatitude(), PassengerLocation.getLongitude(), new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                response.close();
                                handler.sendEmptyMessage(4);
                            }
                        });


                    }
                }
            } else {
                // The poll callback runs on an OkHttp thread; when no driver has answered, it only
                // logs.
                HttpFactory.AndroidGetOrderISRobed(PhoneNumber, OrderSerial, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read as a string and parsed with fastjson, and the code
                        // assumes a non-null result field.
                        final String result = response.body().string();
                        GetOrderISRobedBean bean = JSON.parseObject(result, GetOrderISRobedBean.class);
                        // A driver has taken the order, and no earlier poll has opened the trip.
                        // Stop ticking so no more resends or polls start, then hand both the
                        // answer and the original submit result to the trip screen.
                        if (bean.result && !isFinishing()) {
                            timer2.cancel();
                            Intent XCKS = new Intent(WaitForAnswerActivity.this, XcKaiShiActivity.class);
                            XCKS.putExtra("OrderBean", bean);
                            XCKS.putExtra("OrderResultBean", SubMitOrderResult);
                            startActivity(XCKS);
                            WaitForAnswerActivity.this.finish();
                            Log.e("method GetOrderISRobed", bean.phone);
                        } else {
                            Log.e("method GetOrderISRobed", "No Answered");
                        }
                    }
                });
            }
        }

        @Override
        public void onFinish() {
            // Message 3 tells the passenger that every taxi was notified without an answer, and
            // confirming closes the screen through message 2.
            bstv.setText("0");
            handler.sendEmptyMessage(3);
        }
    };


    private String markerTitle = "已通知0辆出租车";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Message codes: 1 shows a submit failure, 2 stops the timer and closes the screen, 3 shows
     * the no-answer dialog, and 4 redraws the marker title.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 carries the server's failure text, or the network failure's, in obj.
            if (msg.what == 1) {
                String Content = (String) msg.obj;
                // The dialog is shown first, and then its window content is replaced with the
                // one-button layout, whose views are looked up from that window.
                final AlertDialog dlg = new AlertDialog.Builder(WaitForAnswerActivity.this, R.style.transparentFrameWindowStyle).create();
                dlg.show();
                Window window = dlg.getWindow();
                window.setContentView(R.layout.dialog_1btn);
                TextView dialog_title = (TextView) window.findViewById(R.id.dialog_title);
                TextView dialog_subtitle = (TextView) window.findViewById(R.id.dialog_subtitle);
                TextView dialog_message = (TextView) window.findViewById(R.id.dialog_message);
                TextView dialog_ok = (TextView) window.findViewById(R.id.dialog_ok);
                dialog_title.setText("提交失败啦！");
                dialog_subtitle.setVisibility(View.GONE);
                dialog_message.setText(Content);
                dialog_ok.setText("确定");
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                        // Confirming the failure dialog routes through message 2, so the screen
                        // closes only after the user taps OK.
                        handler.sendEmptyMessage(2);
                    }
                });
            } else if (msg.what == 2) {
                // The timer is cancelled first, so no tick resends or polls while the activity
                // finishes.
                timer2.cancel();
                WaitForAnswerActivity.this.finish();
            } else if (msg.what == 3) {
                final AlertDialog dlg = new AlertDialog.Builder(WaitForAnswerActivity.this, R.style.transparentFrameWindowStyle).create();
                dlg.show();
                Window window = dlg.getWindow();
                window.setContentView(R.layout.dialog_1btn);
                TextView dialog_title = (TextView) window.findViewById(R.id.dialog_title);
                TextView dialog_subtitle = (TextView) window.findViewById(R.id.dialog_subtitle);
                TextView dialog_message = (TextView) window.findViewById(R.id.dialog_message);
                TextView dialog_ok = (TextView) window.findViewById(R.id.dialog_ok);
                dialog_title.setText("已发送给所有的出租车");
                dialog_subtitle.setVisibility(View.GONE);
                dialog_message.setText("暂时无人接单，请稍后再试");
                dialog_ok.setText("确定");
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                        handler.sendEmptyMessage(2);
                    }
                });
            }else if(msg.what == 4)
            {
                ChangeMarkerTitle();
            }
        }
    }

    /**
     * The map calls this when my-location is enabled in onCreate. The client is built only once,
     * because deactivate nulls it, and a later activate after that creates a fresh one.
     */
    @Override
    public void activate(OnLocationChangedListener listener) { //定位回调监听
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // This also runs from onDestroy; a client already cleared by an earlier deactivate is
        // skipped, and only the fields are reset.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only fixes with error code 0 reach the map's blue dot; failures are logged with their
        // code and text.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);

                // The camera is zoomed back to level 15 on every successful fix, so any zoom the
                // user sets is undone by the next fix.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }

        }
    }

    @Override
    public View getInfoContents(Marker marker) { //重写infowiindow
        // The same inflated view is returned every time, so the edits made by ChangeMarkerTitle
        // and the timer apply to the view the map was given.
        return infoContent;
    }

    /**
     * One full turn of the badge over 180000 ms with a linear pace and no repeat, matching timer2.
     * fillAfter keeps the final angle.
     */
    private void yuan2() {
        ani = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ani.setInterpolator(new LinearInterpolator());
        ani.setRepeatCount(0);
        ani.setFillAfter(true);
        ani.setDuration(180000);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        imageView.setAnimation(ani);
    }

    @Override
    public void onClick(View view) {
        // hujiao_d and hujiao_dab also send clicks here, but they fall into default and do
        // nothing.
        switch (view.getId()) {
            case R.id.hujiao_quxiao:
                final AlertDialog dlg = new AlertDialog.Builder(WaitForAnswerActivity.this, R.style.transparentFrameWindowStyle).create();
                dlg.show();
                Window window = dlg.getWindow();
                window.setContentView(R.layout.dialog_hujiao2);
                TextView dialog_quxiao = (TextView) window.findViewById(R.id.dialog_quxiao);
                TextView dialog_queding = (TextView) window.findViewById(R.id.dialog_queding);
                dialog_queding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 取消订单
                        HttpFactory.AndroidCancelOrder(OrderSerial, PhoneNumber, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(WaitForAnswerActivity.this, "取消失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                handler.sendEmptyMessage(2);
                            }
                        });

                        // The dialog closes at once, before the cancel request answers.
                        dlg.dismiss();
                    }
                });
                dialog_quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlg.dismiss();
                    }
                });
                break;
            case R.id.hujiao_shaohua:
                // The screen stays open underneath, so the countdown and polling continue while
                // ShaoHuaActivity is shown.
                startActivity(new Intent(this, ShaoHuaActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hujiao);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        Intent i = getIntent();
        StartPoint = i.getStringExtra("Start");
        EndPoint  = i.getStringExtra("End");
        TaxiLocations = (TaxiLocationBean) i.getSerializableExtra("TaxiLocations");
        // PassengerLocation must be present, since its coordinates are read right away for the
        // marker and later for every request.
        PassengerLocation = i.getParcelableExtra("PassengerLocation");
        AreaCode = i.getStringExtra("AreaCode");
        latlng = new LatLng(PassengerLocation.getLatitude(), PassengerLocation.getLongitude());
        hujiao_quxiao = (TextView) findViewById(R.id.hujiao_quxiao);
        hujiao_quxiao.setOnClickListener(this);
        hujiao_d = (ImageView) findViewById(R.id.hujiao_d);
        hujiao_dab = (ImageView) findViewById(R.id.hujiao_dab);
        hujiao_d.setOnClickListener(this);
        hujiao_dab.setOnClickListener(this);
        hujiao_shaohua = (ImageView) findViewById(R.id.hujiao_shaohua);
        hujiao_shaohua.setOnClickListener(this);
        Local = new LocalSetting(this, "UserState");
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setMyLocationButtonEnabled(false);
            aMap.setInfoWindowAdapter(this);
            aMap.setLocationSource(this);
            // This overrides the setting made a few lines above, so the location button ends up
            // enabled.
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE); //设置为用户默认显示中心点
            // Inflated before the marker opens its info window, before ChangeMarkerTitle and
            // before the timer starts, all of which use its views. getInfoContents returns this
            // same view.
            infoContent = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
            imageView = (ImageView) infoContent.findViewById(R.id.badge);
            bstv = (TextView) infoContent.findViewById(R.id.bstv);
            imageView.setImageResource(R.mipmap.dyuan);
            addMarkerInScreenCenter();
            setupLocationStyle();

            // Shows the initial count of 5 before the submit; message 4 after a successful submit
            // replaces it with the real batch size.
            ChangeMarkerTitle();

            PhoneNumber = Local.GetString("PhoneNumber");
            JSONArray JArray = new JSONArray();
            List<TaxiLocationBean.TaxiLocation> L;
            // With fewer than five taxis, all of them are sent and CarCount shrinks to match. For
            // example, with 3 taxis CarCount becomes 3, and later ticks never resend because the
            // list is not longer than CarCount. With no taxis, an empty array is sent.
            if (TaxiLocations.data.size() < CarCount) {
                L = TaxiLocations.data;
                CarCount = TaxiLocations.data.size();
            } else {
                L = TaxiLocations.data.subList(0, CarCount);
            }
            for (TaxiLocationBean.TaxiLocation t : L) {
                JArray.add(t.phonenumber);
            }
            HttpFactory.AndroidSubMitOrder(PhoneNumber, JArray.toString(), PassengerLocation.getLatitude(), PassengerLocation.getLongitude(), StartPoint, AreaCode, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.obtainMessage(1, "网络连接失败，请稍后再试").sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String str = response.body().string();
                    // Parsed on the OkHttp thread, and SubMitOrderResult is stored for the trip
                    // screen that a successful poll opens later.
                    SubMitOrderResult = JSON.parseObject(str, SubMitOrderResultBean.class);
                    if (SubMitOrderResult.result) {
                        // 提交成功
                        OrderSerial = SubMitOrderResult.msg;
                        // The badge's animation and the countdown start on the main thread, which
                        // owns the views.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                yuan2();
                                timer2.start();
                            }
                        });
                        // Updates the title to the number of taxis actually sent in this first
                        // batch.
                        handler.sendEmptyMessage(4);
                    } else {
                        // On a rejected or failed submit the timer never starts. Message 1 shows
                        // the reason and closes the screen once confirmed.
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = SubMitOrderResult.msg;
                        handler.sendMessage(msg);
                    }
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending tick before the map view and location client are torn down.
        timer2.cancel();
        mapView.onDestroy();
        deactivate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and ignored, so the screen can only be left through cancel, the
        // dialogs or a taken order. Other keys return false and keep their normal handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    //重新编辑title
    private void ChangeMarkerTitle() {
        // The span starts after the three-character prefix and covers as many characters as
        // CarCount has digits. For example, 12 gives a span from 3 to 5 that colours exactly "12".
        String title = "已通知" + CarCount + "辆出租车";
        String snippet = "正等待应答";
        TextView titleUi = ((TextView) infoContent.findViewById(R.id.title));
        int Length = String.valueOf(CarCount).length();
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.oror)),
                    3, Length + 3, 0);
            titleUi.setTextSize(20);
            titleUi.setText(titleText);
        } else {
            titleUi.setText("");
        }
        TextView snippetUi = ((TextView) infoContent.findViewById(R.id.snippet));
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetUi.setTextSize(15);
            snippetUi.setText(snippetText);
        } else {
            snippetUi.setText("");
        }
    }

    //添加乘客位置标记
    private void addMarkerInScreenCenter() {
        // The marker is anchored near its icon's bottom-left corner. The title and snippet set
        // here are not what appears, because getInfoContents supplies the window's view.
        screenMarker = aMap.addMarker(new MarkerOptions().anchor(0.1f, 0.9f).title(markerTitle).snippet("30秒无应答将为您优先安排").icon(BitmapDescriptorFactory.fromResource(R.mipmap.dingwei)).draggable(false));
        screenMarker.setPosition(latlng);
        screenMarker.showInfoWindow();// 显示默认的infowindow

    }

    /**
     * Replaces the default my-location marker with a custom icon and a 5-pixel accuracy circle in
     * the two colours defined above.
     */
    private void setupLocationStyle() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.toux));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(STROKE_COLOR);
        // 自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(5);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(FILL_COLOR);
        aMap.setMyLocationStyle(myLocationStyle);
    }


}
