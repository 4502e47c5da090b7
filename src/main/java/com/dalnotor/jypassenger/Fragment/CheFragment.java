/*
 * Runs the passenger's taxi-hailing screen: an AMap map with a pin fixed at the screen centre, the
 * passenger's own location, nearby taxis and the buttons that lead to an order. Location results
 * and map drags both end in getAddress, whose reverse-geocode answer in onRegeocodeSearched sets
 * the pickup text, writes city data to MyData and the host MainActivity, and then asks the server
 * for taxis near that point. Network callbacks run on OkHttp threads and hand view work to
 * MyHandler by message code: 100 for a failure, 101 for a car count, 102 to open the order
 * confirmation. The pickup title, point, area code and taxi list stored along that path are what
 * the confirmation passes to WaitForAnswerActivity, together with the destination held in
 * MainActivity.stret.
 */
package com.dalnotor.jypassenger.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.util.DateUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalnotor.jypassenger.Activity.JiaoCheActivity;
import com.dalnotor.jypassenger.Activity.MainActivity;
import com.dalnotor.jypassenger.Activity.ShaoHuaActivity;
import com.dalnotor.jypassenger.Activity.WaitForAnswerActivity;
import com.dalnotor.jypassenger.Bean.MessageBean;
import com.dalnotor.jypassenger.Bean.TaxiLocationBean;
import com.dalnotor.jypassenger.R;
import com.dalnotor.jypassenger.Tools.MyData;
import com.dalnotor.jypassenger.Util.HttpFactory;
import com.dalnotor.jypassenger.Util.LocalSetting;
import com.dalnotor.jypassenger.Views.AMapUtil;
import com.dalnotor.jypassenger.Views.Util;
import com.dalnotor.jypassenger.Views.chengshi.SelectorScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CheFragment extends Fragment implements View.OnClickListener, LocationSource, AMapLocationListener, SelectorScrollView.OnSelectedListener, GeocodeSearch.OnGeocodeSearchListener, AMap.InfoWindowAdapter {
    /**
     * Root view inflated in onCreateView; every findViewById lookup and the fee popup's anchoring
     * go through it.
     */
    View v;
    private RelativeLayout fragment_che_d;
    private RelativeLayout fragment_che_jiao;
    private RelativeLayout diaoll;
    /**
     * Holds the host activity; several places cast it to MainActivity, so the fragment works only
     * inside that activity.
     */
    private Context context;
    private TextView fragment_tv;
    private TextView fragment_che_tv;//上方的字体
    private TextView fragment_che_tv_diao;//带时间后面的字体
    private TextView fragment_che_tv_shao;
    private TextView fragment_chuzu;
    private LinearLayout ll;
    private TextView fragment_che_dizhi;//出发地址
    private RelativeLayout diao_ll;
    private Intent intent;
    ArrayList<String> xbs;
    private TextView diao_tv;
    /**
     * Title given to the own-location marker in addMarker, which lets that marker be told apart
     * from the centre pin, whose title is set empty.
     */
    public static final String LOCATION_MARKER_FLAG = "mylocation";
    private int type;

    List<PoiItem> PList;

    MapView mMapView = null;
    private AMap aMap;
    private UiSettings mUiSettings;//定义一个UiSettings对象
    /**
     * Set by the first valid location result in either location callback; while true, later
     * results move the existing circle and marker instead of creating them. onPause clears it.
     */
    private boolean mFirstFix = false;
    private Circle mCircle;
    private OnLocationChangedListener mListener;
    private Marker mLocMarker;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private TextView mAddressTextView;
    /**
     * Accuracy circle outline is blue at alpha 180 of 255; the fill below uses alpha 10, so the
     * covered area shows only as a faint tint.
     */
    private final static int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private final static int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private MapView mapView;
    private LatLng latlng = new LatLng(39.761, 116.434);
    private ImageView location_image;
    private LinearLayout fragment_ceh_shijian;
    private TextView fragment_ceh_xianzai;
    private TextView fragment_ceh_yuyue;
    private LinearLayout fragmeng_ll;
    private Marker screenMarker = null;
    private GeocodeSearch geocoderSearch;
    private String addressName;
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    /**
     * Built with the no-argument Handler constructor while the fragment is constructed, so it
     * binds to that thread's looper and is the route by which OkHttp callbacks reach the views.
     */
    private MyHandler handler = new MyHandler();
    private boolean isFirstLoc = false;//是否第一次定位
    /**
     * Point of the latest reverse-geocode request; the taxi query and the order confirmation both
     * read it.
     */
    LatLonPoint PassengerPoint;//当前位置经纬度
    private LinearLayout info_HasCar;
    private LinearLayout info_NoCar;

    private View infoContent;
    private LatLng mStartPosition;
    private TextView info_CarCount;
    private LatLng lat;
    private LatLonPoint LatLonPoint;
    /**
     * Parsed taxi response from the latest lookup, written on an OkHttp thread and read on the
     * main thread by the call button and the confirmation; set to null when the lookup fails.
     */
    private TaxiLocationBean TaxiLocations;
    /**
     * Adcode from the latest reverse-geocode, sent to the taxi query and passed on to the order
     * screen.
     */
    private String AreaCode;
    /**
     * result2 and result3 hold the city and city code from the latest reverse-geocode;
     * locationListener writes them to MyData again on the next location result.
     */
    String result2, result3;
    private LocalSetting Local;
    private String PhoneNumber;
    /**
     * Pickup title chosen in onRegeocodeSearched: the nearest POI's title, or the township when no
     * POI came back.
     */
    String result;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        v = inflater.inflate(R.layout.fragment_chuzu, container, false);
        context = getActivity();
        mapView = (MapView) v.findViewById(R.id.map);
        // The MapView must get the saved state through onCreate before getMap is used, which is
        // why this precedes the adapter setup and init.
        mapView.onCreate(savedInstanceState);
        mapView.getMap().setInfoWindowAdapter(this);
        // One content view is inflated here and reused for every info window, so text set on its
        // children later shows in the pin's window.
        infoContent = getLayoutInflater(savedInstanceState).inflate(R.layout.loc_infowindow, null);

        info_CarCount = (TextView) infoContent.findViewById(R.id.info_CarCount);
        info_HasCar = (LinearLayout) infoContent.findViewById(R.id.info_HasCar);
        info_NoCar = (LinearLayout) infoContent.findViewById(R.id.info_NoCar);
        Local = new LocalSetting(context, "UserState");
        // The phone number is read once, at view creation, from the "UserState" settings; the
        // unfinished-order check sends it.
        PhoneNumber = Local.GetString("PhoneNumber");
        init();
        initView();


        return v;
    }


    private void init() {


        fragment_che_dizhi = (TextView) v.findViewById(R.id.fragment_che_dizhi);

        // Map setup runs only while aMap is null; setUpMap turns on the location layer, which
        // makes the map call activate and so starts the first location request.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
            mUiSettings.setZoomControlsEnabled(false);//隐藏放大缩小的控件
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            setUpMap();
        }
        location_image = (ImageView) v.findViewById(R.id.location_image);
        location_image.setOnClickListener(this);

        // Reverse-geocode answers arrive in onRegeocodeSearched through this registration.
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // The centre pin needs the map's projection to turn the camera target into screen pixels,
        // so it is added only after the map reports it has loaded.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {

                // 将Maker添加到地图上
                addMarkersToMap();

            }
        });


    }

    /**
     * Called on every resume; each call sets a new touch listener, replacing the one set before.
     */
    private void initMapTouch() {

        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // The centre is read only when the finger lifts, so one drag costs one
                // reverse-geocode request, not one per move event.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {  //手指抬起时，重新获取当前地图的中心点，获得新的Marker的position.
                    // The pin stays at fixed screen pixels, so the camera target after a drag is
                    // the ground point under it.
                    mStartPosition = aMap.getCameraPosition().target;


                    getAddress(new LatLonPoint(mStartPosition.latitude, mStartPosition.longitude));


                    // Bounces the pin so the passenger sees that the new point is being looked up.
                    startJumpAnimation();
                }
            }
        });
    }


    private void initView() {
        fragment_chuzu = (TextView) v.findViewById(R.id.fragment_chuzu);
        fragment_chuzu.setOnClickListener(this);
        diao_ll = (RelativeLayout) v.findViewById(R.id.diao_ll);
        ll = (LinearLayout) v.findViewById(R.id.ll);
        fragment_che_tv = (TextView) v.findViewById(R.id.fragment_che_tv);

        fragment_che_d = (RelativeLayout) v.findViewById(R.id.fragment_che_d);
        fragment_che_d.setOnClickListener(this);
        diaoll = (RelativeLayout) v.findViewById(R.id.diao_ll);
        diao_tv = (TextView) v.findViewById(R.id.diao_tv);

        fragment_che_tv_diao = (TextView) v.findViewById(R.id.fragment_che_tv_diao);
        fragment_che_tv_diao.setOnClickListener(this);
        fragment_che_tv_shao = (TextView) v.findViewById(R.id.fragment_che_tv_shao);
        fragment_che_tv_shao.setOnClickListener(this);
        fragment_che_jiao = (RelativeLayout) v.findViewById(R.id.fragment_che_jiao);
        fragment_che_jiao.setOnClickListener(this);
        fragment_tv = (TextView) v.findViewById(R.id.fragment_tv);

        mAddressTextView = (TextView) v.findViewById(R.id.fragment_che_dizhi);

//时间
        fragment_ceh_shijian = (LinearLayout) v.findViewById(R.id.fragment_ceh_shijian);
        fragment_ceh_shijian.setOnClickListener(this);
        fragment_ceh_xianzai = (TextView) v.findViewById(R.id.fragment_ceh_xianzai);
        fragment_ceh_xianzai.setOnClickListener(this);
        fragment_ceh_yuyue = (TextView) v.findViewById(R.id.fragment_ceh_yuyue);
        fragment_ceh_yuyue.setOnClickListener(this);
        // Ride time starts as "now"; the reservation option only shows a notice in onClick.
        fragment_ceh_xianzai.setSelected(true);
        fragment_ceh_yuyue.setSelected(false);


        fragmeng_ll = (LinearLayout) v.findViewById(R.id.fragmeng_ll);


        fragmeng_ll.setOnClickListener(this);

    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // With this fragment as the location source, the map's location layer calls activate when
        // it starts and deactivate when it stops.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * Builds options for a single high-accuracy location with address data; setLocationProtocol is
     * static, so the HTTP choice applies to every location client in the process.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(true);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待WIFI刷新结束后再返回定位结果
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        return mOption;
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click registered in initView and createPopupWindowdiao by view id.
        switch (view.getId()) {
            case R.id.location_image:
                //点击定位按钮 能够将地图的中心移动到定位点
                if (mlocationClient == null) {
                    mlocationClient = new AMapLocationClient(context);
                    mLocationOption = new AMapLocationClientOption();
                    //设置定位监听
                    mlocationClient.setLocationListener(locationListener);
                    //设置定位参数，只是为了获取当前位置，所以设置为单次定位
                    mlocationClient.setLocationOption(getDefaultOption());
                    mlocationClient.startLocation();
                }
                // Each click starts the one-shot client again, and locationListener recentres the
                // map on the position it returns.
                resetOption();
                //启动定位
                mlocationClient.startLocation();
                break;
            // 即时
            case R.id.fragment_ceh_xianzai:
                fragment_ceh_xianzai.setSelected(true);
                fragment_ceh_yuyue.setSelected(false);
                // Choosing "now" hides the time row.
                fragment_ceh_shijian.setVisibility(View.GONE);
                break;
            //预约
            case R.id.fragment_ceh_yuyue:
                Toast.makeText(context, "预约功能正在开发中，请各位小伙伴耐心等待哦~", Toast.LENGTH_SHORT).show();
                break;
            case R.id.fragmeng_ll:
                onLinkagePicker();
                break;
            case R.id.fragment_che_d:
                Toast.makeText(context, "暂不需要输入目的地哦，点击呼叫出租车吧~", Toast.LENGTH_SHORT).show();
                break;
            case R.id.fragment_che_jiao:

                startActivity(new Intent(getContext(), JiaoCheActivity.class));
                break;
            //调度费
            case R.id.fragment_che_tv_diao:
                // The fee popup is built on first use and kept, so the wheel position and xb carry
                // over between showings.
                if (mXbWindow == null) {
                    mXbWindow = createPopupWindowdiao();
                }
                // Shown at the bottom edge of the fragment's root view, at full window width.
                mXbWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.fragment_che_tv_shao:

                startActivity(new Intent(getContext(), ShaoHuaActivity.class));
                break;
            case R.id.fragment_chuzu:
                // TaxiLocations comes from the latest taxi query; if none has answered yet, the
                // last one failed, or its list is empty, the call stops at this notice without
                // reaching the server.
                if (TaxiLocations == null || TaxiLocations.data == null || TaxiLocations.data.size() <= 0) {
                    final AlertDialog dlg = new AlertDialog.Builder(context, R.style.transparentFrameWindowStyle).create();
                    dlg.show();
                    Window window = dlg.getWindow();
                    window.setContentView(R.layout.dialog_notitle_1btn);
                    TextView dialog_message = (TextView) window.findViewById(R.id.dialog_message);
                    TextView dialog_ok = (TextView) window.findViewById(R.id.dialog_ok);
                    dialog_message.setText("附近无车可用或本地区暂未开通，请稍后再试！");
                    dialog_ok.setText("确定");
                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                        }
                    });
                } else {
                    // Asks the server about an unfinished order. The callback runs off the main
                    // thread, so both outcomes go through the handler. A true result blocks the
                    // new order; false posts 102 to open the confirmation. A failure is logged and
                    // shown.
                    HttpFactory.PCheckUnFinishOrder(PhoneNumber, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("method onFailure", e.getMessage() + "");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String str = response.body().string();
                            MessageBean messageBean = JSON.parseObject(str, MessageBean.class);
                            if (messageBean.result) {
                                // 回调在子线程，Toast需在主线程显示
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "您上一个订单还没有处理完成，请稍后再提交订单", Toast.LENGTH_LONG).show();
                                    }
                                });

                            } else {
                                handler.sendEmptyMessage(102);
                            }


                        }
                    });

                }
                break;
            case R.id.pop_diao_cancle:
                // Cancel closes the popup without resetting xb, so the wheel's last pick stays in
                // xb and is applied by a later OK.
                mXbWindow.dismiss();
                break;
            case R.id.pop_diao_ok:
                // Example: picking "5" sets the button to "调度费5元" and shows the extra row as
                // "增加调度费5元"; picking "0" restores the plain label and hides the row.
                if (!xb.equals("0")) {
                    fragment_che_tv_diao.setText("调度费" + xb + "元");
                    diaoll.setVisibility(View.VISIBLE);
                    diao_tv.setText("增加调度费" + xb + "元");

                } else {
                    fragment_che_tv_diao.setText("调度费");
                    diaoll.setVisibility(View.GONE);
                }
                mXbWindow.dismiss();
                break;
        }


    }



    /**
     * Called from the map-loaded callback; it adds only the centre pin.
     */
    private void   addMarkersToMap() {

        addMarkerInScreenCenter();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The car markers are kept across screens by Util; they go with this map.
        Util.removeEmulateData(context, aMap);
        // The map is destroyed first, then deactivate stops and destroys the location client and
        // clears the layer listener.
        mapView.onDestroy();
        deactivate();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

        // While the destination text still shows the "你要去哪" placeholder, the taxi-type panel, the
        // extra row and the fee row stay hidden.
        if (fragment_che_tv.getText().toString().equals("你要去哪")) {
            fragment_che_jiao.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
            diao_ll.setVisibility(View.GONE);
            diao_tv.setVisibility(View.GONE);

        }
        // MainActivity.stret holds the chosen destination and must be non-null for equals; a
        // non-empty value is shown and reveals the panels, while the fee row diao_ll is left for
        // the fee popup's OK to show.
        String stret = MainActivity.stret;
        if (!stret.equals("")) {
            fragment_che_tv.setText(stret);
            fragment_che_jiao.setVisibility(View.VISIBLE);
            ll.setVisibility(View.VISIBLE);
            diao_tv.setVisibility(View.VISIBLE);

        }
        // Touch handling is registered on each resume, after the map view itself has resumed.
        initMapTouch();

    }

    private PopupWindow mXbWindow;

    private PopupWindow createPopupWindowdiao() {
        type = 1;
        xbs = new ArrayList<String>();

        // The fee choices are the strings "0" to "50", 51 items in all.
        for (int i = 0; i < 51; i++) {
            xbs.add(i + "");

        }
        View mXbView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_diao, null);
        mXbView.findViewById(R.id.pop_diao_cancle).setOnClickListener(this);
        mXbView.findViewById(R.id.pop_diao_ok).setOnClickListener(this);

        SelectorScrollView mSelectorScrollView = (SelectorScrollView) mXbView.findViewById(R.id.pop_tip_list);
        mSelectorScrollView.setOffset(2);
        mSelectorScrollView.setItems(xbs);
        mSelectorScrollView.setOnSelectedListener(this);
        // The popup takes the activity decor view's width and content height; being focusable, it
        // takes input while shown, and touches outside it do not close it.
        PopupWindow mPopupWindow = new PopupWindow(mXbView, getActivity().getWindow().getDecorView().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        return mPopupWindow;
    }

    /**
     * Selected fee as the wheel's item string, where "0" means no fee; it starts at "0" and
     * changes only in onSelected.
     */
    private String xb = "0";

    @Override
    public void onSelected(int selectedIndex, String item) {
        // Called by the wheel on each selection; the value is only stored here, and nothing
        // changes on screen until OK.
        xb = item;
    }


    public void onRouteCalculate(float cost, float distance, int duration) {
    }


    /**
     * 预约时间
     */


    private void onLinkagePicker() {
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int year = t.year;
        int month = t.month;
        int monthDay = t.monthDay;
        int hour = t.hour; // 0-23
        int minuts = t.minute;
        ArrayList<String> firstList = new ArrayList<>();
        firstList.add("今天");
        firstList.add("明天");

        ArrayList<ArrayList<String>> secondList = new ArrayList<>();

        ArrayList<String> secondListItem1 = new ArrayList<>();
        ArrayList<String> secondListItem = new ArrayList<>();
        for (int i = hour; i < 24; i++) {
            secondListItem1.add(DateUtils.fillZero(i) + "点");
        }
        for (int i = 0; i < 24; i++) {
            secondListItem.add(DateUtils.fillZero(i) + "点");
        }

        secondList.add(secondListItem1);
        secondList.add(secondListItem);

        ArrayList<ArrayList<ArrayList<String>>> thirdList = new ArrayList<>();
        ArrayList<ArrayList<String>> thirdListItem = new ArrayList<>();
        ArrayList<ArrayList<String>> thirdListItem1 = new ArrayList<>();
        ArrayList<String> thirdListItem2 = new ArrayList<>();
        ArrayList<String> thirdListItem3 = new ArrayList<>();
        thirdListItem2.add(DateUtils.fillZero(0) + "分");
        thirdListItem2.add(DateUtils.fillZero(10) + "分");
        thirdListItem2.add(DateUtils.fillZero(20) + "分");
        thirdListItem2.add(DateUtils.fillZero(30) + "分");
        thirdListItem2.add(DateUtils.fillZero(40) + "分");
        thirdListItem2.add(DateUtils.fillZero(50) + "分");
        for (int i2 = hour; i2 < 24; i2++) {
            System.out.println("hour>>>" + i2);
            if (i2 == hour) {
                if (50 > minuts) {


                    if (10 > minuts) {
                        thirdListItem3.add(DateUtils.fillZero(10) + "分");
                    }
                    if (20 > minuts) {
                        thirdListItem3.add(DateUtils.fillZero(20) + "分");
                    }
                    if (30 > minuts) {
                        thirdListItem3.add(DateUtils.fillZero(30) + "分");
                    }
                    if (40 > minuts) {
                        thirdListItem3.add(DateUtils.fillZero(40) + "分");
                    }
                    if (50 > minuts) {
                        thirdListItem3.add(DateUtils.fillZero(50) + "分");

                    }
                    thirdListItem1.add(thirdListItem3);

                }

            } else {
                thirdListItem1.add(thirdListItem2);
            }

        }

        for (int i1 = 0; i1 < 24; i1++) {
            thirdListItem.add(thirdListItem2);
        }

        thirdList.add(thirdListItem1);
        thirdList.add(thirdListItem);
    }


    /**
     * 设置页面透明度
     */


    private void setAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 1 is opaque and lower values fade
        // everything in it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }




    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Clearing this makes the next fix after resuming take the first-fix branch. addMarker
        // then returns early because the marker already exists, and addCircle replaces the circle.
        mFirstFix = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passing the bundle on lets the MapView restore its state in onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is kept so results can be handed to the map's location layer; a client is
        // built only if none exists, so this method and the location button share one client.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(context);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(locationListener);
            //设置定位参数，只是为了获取当前位置，所以设置为单次定位
            mlocationClient.setLocationOption(getDefaultOption());
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // With mListener cleared, both location callbacks skip the marker and camera work; nulling
        // the client lets the next activate or button click build a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // Map work runs only while the location layer is active, that is while mListener is set,
        // and only for results with error code 0.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {

                LatLng location = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // The first result creates the circle and marker; the else branch assumes both
                // already exist and moves them.
                if (!mFirstFix) {
                    mFirstFix = true;


                    addCircle(location, amapLocation.getAccuracy());//添加定位精度圆
                    addMarker(location);//添加定位图标
                } else {
                    mCircle.setCenter(location);
                    mCircle.setRadius(amapLocation.getAccuracy());
                    mLocMarker.setPosition(location);
                }


                // The camera jumps to the position at zoom 14 each time, and then the result goes
                // on to the map's location layer.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14f));
                mListener.onLocationChanged(amapLocation);
            }
        }

    }

    /**
     * The radius is the result's accuracy in metres; for example an accuracy of 30 draws a circle
     * 30 m across its radius around the point.
     */
    private void addCircle(LatLng latlng, double radius) {
        // After a pause the first-fix branch runs again: the old circle goes first.
        if (mCircle != null) {
            mCircle.remove();
        }
        CircleOptions options = new CircleOptions();
        options.strokeWidth(1f);
        options.fillColor(FILL_COLOR);
        options.strokeColor(STROKE_COLOR);
        options.center(latlng);
        options.radius(radius);
        mCircle = aMap.addCircle(options);
    }

    /**
     * Writes address, network-first, no cache, a 1000 ms interval and a 3000 ms HTTP timeout into
     * the locationOption field; each number is parsed with Long.valueOf, and a parse failure is
     * printed and that setting skipped.
     */
    private void resetOption() {
        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        /**
         * 设置是否优先返回GPS定位结果，如果30秒内GPS没有返回定位结果则进行网络定位
         * 注意：只有在高精度模式下的单次定位有效，其他方式无效
         */
        locationOption.setGpsFirst(false);
        // 设置是否开启缓存
        locationOption.setLocationCacheEnable(false);
        // 设置是否等待设备wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
        locationOption.setOnceLocationLatest(false);


        // 设置发送定位请求的时间间隔,最小值为1000，如果小于1000，按照1000算
        String strInterval = "1000";
        if (!TextUtils.isEmpty(strInterval)) {
            try {
                locationOption.setInterval(Long.valueOf(strInterval));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // 设置网络请求超时时间
        String strTimeout = "3000";
        if (!TextUtils.isEmpty(strTimeout)) {
            try {
                locationOption.setHttpTimeOut(Long.valueOf(strTimeout));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void addMarker(LatLng latlng) {


        // Only one own-location marker is made; later calls, as after a pause, return here and
        // leave moving it to the location callbacks' else branches.
        if (mLocMarker != null) {
            return;
        }
        Bitmap bMap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.tx);

        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bMap);
        MarkerOptions options = new MarkerOptions();
        options.icon(des);
        // Anchor 0.5, 0.5 centres the icon on the reported position.
        options.anchor(0.5f, 0.5f);
        options.position(latlng);
        mLocMarker = aMap.addMarker(options);

        mLocMarker.setTitle(LOCATION_MARKER_FLAG);


    }

    /**
     * 在屏幕中心添加一个Marker
     */

    private void addMarkerInScreenCenter() {
        // The pin goes at the screen pixel of the camera target, which is the centre of the map
        // view.
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);

        // Anchor 0.1, 0.9 puts a point near the icon's lower-left corner on that pixel.
        screenMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.1f, 0.9f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.dingwei)));
        //  设置Marker的title属性
        screenMarker.setTitle("");
        // 设置Marker在屏幕上,不跟随地图移动
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        // The info window is shown at once so the car-count content from getInfoContents appears
        // over the pin, and setToTop draws the pin above other markers.
        screenMarker.setInfoWindowEnable(true);
        screenMarker.showInfoWindow();
        screenMarker.setToTop();
        startJumpAnimation();
    }

    @Override
    public View getInfoWindow(Marker marker) {

        // Returning null keeps the default info-window frame, with getInfoContents supplying what
        // goes inside.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return infoContent;

    }


    public void startJumpAnimation() {

        // Before the map has loaded the pin does not exist, so a call then only logs.
        if (screenMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            lat = screenMarker.getPosition();
            // lat and LatLonPoint keep the pin's current map position in both coordinate types.
            LatLonPoint = AMapUtil.convertToLatLonPoint(lat);
            Point point = aMap.getProjection().toScreenLocation(lat);
            // Screen y grows downward, so subtracting 125 dp places the target above the pin; it
            // is then turned back into map coordinates.
            point.y -= dip2px(context, 125);
            LatLng target = aMap.getProjection().fromScreenLocation(point);

            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        // Trace: input 0 gives 0, 0.25 gives 0.5 - 2*0.0625 = 0.375, 0.5 gives
                        // 0.5, 0.75 gives 0.5 - sqrt(0.25*0.75) ≈ 0.067, 1 gives 0. The pin rises
                        // for half of the 600 ms, going at most half way to the target, then falls
                        // back to its start.
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            // 整个移动所需要的时间
            animation.setDuration(600);

            screenMarker.setAnimation(animation);
            screenMarker.startAnimation();
            screenMarker.showInfoWindow();

        } else {
            Log.e("ama", "screenMarker is null");
        }

    }

    /**
     * This is the listener given to the client in activate and in the location-button handler, so
     * it receives every location result.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {

            // A fix counts as valid only when latitude and longitude are both positive. The
            // address, city and city code shown here come from the previous reverse-geocode
            // result; onRegeocodeSearched shows this fix's own once its lookup answers.
            if (null != loc && loc.getLatitude() > 0 && loc.getLongitude() > 0) {

                fragment_che_dizhi.setText(result);
                MyData.CITY = result2;
                MainActivity mainActivity = (MainActivity) context;
                // MainActivity.settext runs after MyData.CITY changes, so the host can show the
                // new city.
                mainActivity.settext();
                MyData.CityCode = result3;

                // isFirstLoc stays false in this class, so each valid location result requests a
                // reverse-geocode.
                if (!isFirstLoc) {
                    getAddress(new LatLonPoint(loc.getLatitude(), loc.getLongitude()));
                }
            } else {
                // A result without a positive latitude and longitude clears the pickup text.
                fragment_che_dizhi.setText("");
            }
            // The map update matches onLocationChanged, except that the result is not passed on to
            // mListener.
            if (mListener != null && loc != null) {
                if (loc != null
                        && loc.getErrorCode() == 0) {
                    LatLng location = new LatLng(loc.getLatitude(), loc.getLongitude());
                    if (!mFirstFix) {
                        mFirstFix = true;
                        addCircle(location, loc.getAccuracy());//添加定位精度圆
                        addMarker(location);//添加定位图标

                    } else {
                        mCircle.setCenter(location);
                        mCircle.setRadius(loc.getAccuracy());
                        mLocMarker.setPosition(location);
                    }
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14f));
                }
            }

        }
    };

    public void getAddress(LatLonPoint latLonPoint) {
        // The point is stored before the request, so the taxi query in onRegeocodeSearched uses
        // the point asked about last, even if an earlier answer arrives later.
        PassengerPoint = latLonPoint;

        // The query covers 200 m around the point in AMap coordinates, and the answer comes back
        // asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(PassengerPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个 参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: at density 3.0, 125 dp gives 375.5, cast to 375;
        // at density 1.5 it gives 188.
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult reoresult, int rCode) {
        // 1000 is AMap's success code; other codes, or answers without a formatted address, end
        // here and leave the pickup text and taxi data as they were.
        if (rCode == 1000) {
            if (reoresult != null && reoresult.getRegeocodeAddress() != null
                    && reoresult.getRegeocodeAddress().getFormatAddress() != null) {

                // The township is kept as the fallback title for when no POI is returned.
                addressName = reoresult.getRegeocodeAddress().getTownship();

                PList = reoresult.getRegeocodeAddress().getPois();
                result2 = reoresult.getRegeocodeAddress().getCity();
                result3 = reoresult.getRegeocodeAddress().getCityCode();
                // MyData and the host's city display are updated before the pickup text is chosen.
                MyData.CITY = result2;
                MyData.CityCode = result3;
                ((MainActivity) context).settext();
                if (PList.size() > 0) {
                    // 按距离由近到远排序，取最近的POI作为起点
                    Comparator comp = new Comparator() {
                        public int compare(Object o1, Object o2) {
                            PoiItem p1 = (PoiItem) o1;
                            PoiItem p2 = (PoiItem) o2;
                            int ret = 0;
                            if (p1.getDistance() < p2.getDistance()) ret = -1;
                            else if (p1.getDistance() == p2.getDistance()) ret = 0;
                            else if (p1.getDistance() > p2.getDistance()) ret = 1;
                            return ret;
                        }
                    };
                    Collections.sort(PList, comp);
                    fragment_che_dizhi.setText(PList.get(0).getTitle());
                    // The chosen title is kept in result for the order confirmation and for
                    // locationListener's next run.
                    result = PList.get(0).getTitle();
                } else {
                    fragment_che_dizhi.setText(addressName);
                    result = addressName;
                }

                AreaCode = reoresult.getRegeocodeAddress().getAdCode();
                // The district adcode is passed as the city code. The callback runs on an OkHttp
                // worker thread, so view updates go through the handler: message 101 carries the
                // car count and message 100 carries the server message or the failure's. A
                // failed lookup leaves no taxis from an earlier point.
                HttpFactory.GetAllTaxiLocation(AreaCode, PassengerPoint.getLatitude(), PassengerPoint.getLongitude(), new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("method onFailure", e.getMessage() + "");
                        TaxiLocations = null;
                        handler.obtainMessage(100, "获取附近车辆失败，请稍后再试").sendToTarget();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String str = response.body().string();
                        TaxiLocations = JSON.parseObject(str, TaxiLocationBean.class);
                        // Taxi markers are drawn only when the server reports success with a data
                        // list; a list of size 0 still goes out as 101 and shows the no-car text.
                        if (TaxiLocations != null && TaxiLocations.result && TaxiLocations.data != null) {
                            Message message = handler.obtainMessage();
                            message.what = 101;
                            message.obj = TaxiLocations.data.size();
                            handler.sendMessage(message);
                            // Markers are added from this callback's thread after the count
                            // message is queued.
                            Util.addEmulateData(context, aMap, TaxiLocations);
                        } else {
                            Message message = handler.obtainMessage();
                            message.what = 100;
                            message.obj = TaxiLocations != null ? TaxiLocations.msg : "获取附近车辆失败，请稍后再试";
                            handler.sendMessage(message);
                        }
                    }
                });
            }
        }
    }


    /**
     * Runs on the looper it was built on; code 100 carries a message string, 101 a car count as an
     * Integer, and 102 opens the confirmation.
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String ToastContent = (String) msg.obj;
                    ShowToast(ToastContent, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
                    // On a failure, the taxi markers are removed and the info window switches to
                    // the no-car text.
                    Util.removeEmulateData(context, aMap);//移除地图上的运营车辆
                    info_HasCar.setVisibility(View.GONE);
                    info_NoCar.setVisibility(View.VISIBLE);

                    break;
                case 101:
                    int count = (int) msg.obj;
                    if (count > 0) {
                        // Visibility is flipped only when the car view is hidden, but the count is
                        // written every time; a count of 3 shows "3".
                        if (info_HasCar.getVisibility() == View.GONE) {
                            info_HasCar.setVisibility(View.VISIBLE);
                            info_NoCar.setVisibility(View.GONE);
                        }
                        info_CarCount.setText(String.valueOf(count));
                    } else {
                        // A zero count shows the no-car text and leaves whatever markers Util
                        // drew.
                        info_HasCar.setVisibility(View.GONE);
                        info_NoCar.setVisibility(View.VISIBLE);
                    }
                    break;
                case 102:
                    setShouJiH();
                    break;
                default:
                    break;
            }
        }
    }


    /*
获取地址时的进度条
 */
    public void showDialog() {
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在获取地址");
        progDialog.show();
    }

    private ProgressDialog progDialog = null;// 搜索时进度条

    public void dismissDialog() {
        // Does nothing while progDialog is null.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }


    /*
这个dialog显示起点和终点，和确定，取消
 */
    private void setShouJiH() {
        // Reached through message 102, after the server reports that there is no unfinished order.
        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.transparentFrameWindowStyle).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_hujiao);
        TextView dialog_fm_tv1 = (TextView) window.findViewById(R.id.dialog_fm_tv1);
        TextView dialog_fm_tv2 = (TextView) window.findViewById(R.id.dialog_fm_tv2);
        TextView dialog_quxiao = (TextView) window.findViewById(R.id.dialog_quxiao);
        TextView dialog_queding = (TextView) window.findViewById(R.id.dialog_queding);
        dialog_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dialog_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every extra comes from the latest lookup: pickup title, destination, taxi
                // response, passenger point and adcode.
                Intent i = new Intent(context, WaitForAnswerActivity.class);
                i.putExtra("Start", result);
                i.putExtra("End", MainActivity.stret);
                i.putExtra("TaxiLocations", TaxiLocations);
                i.putExtra("PassengerLocation", PassengerPoint);
                i.putExtra("AreaCode", AreaCode);
                startActivity(i);
                dlg.dismiss();
            }
        });

        // Start and end lines show the pickup title and the destination held by MainActivity.
        dialog_fm_tv1.setText("起点:" + result);


        dialog_fm_tv2.setText("终点:" + MainActivity.stret);

    }

    /**
     * Length is passed as the Toast duration.
     */
    public void ShowToast(String Content, int Length, int Gravity, int XOffSet, int YOffSet) {
        // Inside this method Gravity is the int parameter, which hides the Gravity class, so
        // callers pass values such as Gravity.CENTER.
        Toast localToast = Toast.makeText(context, Content, Length);
        localToast.setGravity(Gravity, XOffSet, YOffSet);
        localToast.show();
    }
}
