/*
 * Shows a trip in progress to the passenger: the driver's details, the passenger's own position on
 * an AMap map, and a car marker that follows the driver. onCreate reads the order beans from the
 * intent, fills the driver panel, builds the map and marker in init, and then starts timer2. Each
 * timer2 tick asks the server for the driver's position. When the position has changed, it plans a
 * driving route from the last known point and hands the route's points to MyHandler on the main
 * thread, which animates the marker along them. The passenger's position comes from an
 * AMapLocationClient that the map switches on and off through activate and deactivate. The buttons
 * open payment, rating, menu and share popups or place calls to the driver.
 */
package com.dalnotor.jypassenger.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.dalnotor.jypassenger.Bean.DriverLocationBean;
import com.dalnotor.jypassenger.Bean.GetOrderISRobedBean;
import com.dalnotor.jypassenger.Bean.SubMitOrderResultBean;
import com.dalnotor.jypassenger.R;
import com.dalnotor.jypassenger.Util.HttpFactory;
import com.dalnotor.jypassenger.Util.LocalSetting;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Acts as its own click handler for views in its layout and in the popups it inflates, as the
 * map's location source, and as the listener for its own location client, so one instance links
 * map, clicks and location updates.
 */
public class XcKaiShiActivity extends Activity implements View.OnClickListener, LocationSource, AMapLocationListener {
    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    private ImageView xcks_duanxin;
    private ImageView xcks_bohao;
    private ImageView xcks_fx;
    private LinearLayout xcks_ll;
    private LinearLayout pop_pj_ll;
    private ImageView xcks_wc;
    private ImageView hujiao_z;
    private TextView pop_zhifu_tv;
    private ImageView popo_zhifu_ivqx;
    private ImageView pj_iv1;
    private ImageView pj_iv2;
    private ImageView pj_iv3;
    private ImageView pj_iv4;
    private ImageView pj_iv5;
    private ImageView pop_hufu_iv1;
    private ImageView pop_hufu_iv2;
    private ImageView pop_hufu_iv3;
    private ImageView pop_hufu_iv4;
    private ImageView pop_hufu_iv5;
    private ImageView popo_pingjia_ivqx;
    private TextView xcks_gd;
    private AlertDialog dlg;
    private Dialog dialog;
    private LayoutInflater mLayoutInflater;
    private PopupWindow WindowP;
    private TextView dialog_gd_fx;
    private TextView dialog_gd_jj;
    private TextView dialog_gd_qx;
    private ImageView my_iv_yuan;
    private ImageView pingjia_bohao;
    private ImageView zhifu_bohao;
    private PopupWindow PWindow;
    private PopupWindow ZWindow;
    private LinearLayout pop_ll;
    private LinearLayout pop_ll2;
    private EditText pop_zhifu_et;
    private TextView xcks_drivername;
    private TextView xcks_busnumber;
    private TextView xcks_companyname;
    private TextView xcks_ordercount;
    /**
     * Order with the driver's name, plate, company, trip count, phone and starting position. It is
     * read from the "OrderBean" extra in onCreate and used without null checks by onCreate, init,
     * the popups and the poll.
     */
    private GetOrderISRobedBean bean;
    private SubMitOrderResultBean OrderResultBean;
    /**
     * Car marker for the driver. init places it at the order position, and MyHandler feeds it each
     * new route so it glides along the roads.
     */
    private SmoothMoveMarker Mar;
    /**
     * Last driver position that a route was planned to. It serves both as the comparison point for
     * the next poll and as the start of the next route, and changes only after a route search
     * succeeds.
     */
    private double Latitude;
    private double Longitude;
    private LocalSetting Local;
    /**
     * Passenger phone number kept by LocalSetting under "PhoneNumber" in "UserState"; it is sent
     * with the driver's phone on each location poll.
     */
    private String PPhoneNumber;
    /**
     * Ring around the passenger's location dot at alpha 180 of 255; the fill below uses alpha 10,
     * so the accuracy circle is barely tinted.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private AMapLocationClient mlocationClient;
    /**
     * Set by activate and cleared by deactivate. onLocationChanged forwards fixes only while it is
     * non-null, which is how the map's location layer turns updates on and off.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Built when the activity is constructed on the main thread, so messages sent from the network
     * callback thread are handled on the main thread, where the marker may be changed.
     */
    private MyHandler handler=new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xingchengks);
        mapView = (MapView) findViewById(R.id.map);
        // mapView.onCreate must run before getMap is called in init, and the lifecycle methods
        // below keep forwarding to the map view.
        mapView.onCreate(savedInstanceState);
        // Both beans come from the starting intent; the caller must pass "OrderBean", since later
        // code dereferences bean directly.
        bean = (GetOrderISRobedBean) getIntent().getSerializableExtra("OrderBean");
        OrderResultBean = (SubMitOrderResultBean) getIntent().getSerializableExtra("OrderResultBean");
        Local=new LocalSetting(this,"UserState");
        PPhoneNumber=Local.GetString("PhoneNumber");
        // initView must run before the text fields below are filled; init then builds the map and
        // the car marker from bean.
        initView();
        init();
        // Keeps only the first character of the name and appends "师傅", so a name starting with "Z"
        // becomes "Z师傅". An empty name makes substring throw.
        String DriverName = bean.name.substring(0, 1) + "师傅";
        xcks_drivername.setText(DriverName);
        xcks_busnumber.setText(bean.busnumber);
        xcks_companyname.setText(bean.company);
        xcks_ordercount.setText(bean.count + "单");
        // Polling starts only after Mar exists, since each poll's route ends in MyHandler moving
        // Mar.
        timer2.start();
    }
    private void init() {
        // Guard so that map settings, the location source and the marker are set up only while
        // aMap has not yet been fetched.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setMyLocationButtonEnabled(false);
            setUpMap();//地图设置－
            // The marker starts at the order's driver position, and Latitude/Longitude are seeded
            // from the same point so the first changed poll routes from there.
            Mar=new SmoothMoveMarker(aMap);
            Mar.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.che));
            Mar.setPoint(new LatLng(bean.lat,bean.lng));
            Latitude=bean.lat;
            Longitude=bean.lng;
            // Attaches the driver's phone to the marker as its object.
            Mar.getMarker().setObject(bean.phone);
            Mar.startSmoothMove();
        }
    }


    private void setUpMap() {
        // Registering this as the location source and enabling my-location makes the map call
        // activate, which starts the location client.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        setupLocationStyle();
    }

    private void initView() {
        // Only the views that take clicks register this activity; the four text views at the end
        // are filled by onCreate.
        xcks_duanxin = (ImageView) findViewById(R.id.xcks_duanxin);
        xcks_duanxin.setOnClickListener(this);
        xcks_bohao = (ImageView) findViewById(R.id.xcks_bohao);
        xcks_bohao.setOnClickListener(this);
        xcks_fx = (ImageView) findViewById(R.id.xcks_fx);
        xcks_fx.setOnClickListener(this);
        xcks_ll = (LinearLayout) findViewById(R.id.xcks_ll);
        xcks_wc = (ImageView) findViewById(R.id.xcks_wc);
        xcks_wc.setOnClickListener(this);
        hujiao_z = (ImageView) findViewById(R.id.hujiao_z);
        hujiao_z.setOnClickListener(this);

        my_iv_yuan = (ImageView) findViewById(R.id.my_iv_yuan);
        my_iv_yuan.setOnClickListener(this);

        xcks_gd = (TextView) findViewById(R.id.xcks_gd);
        xcks_gd.setOnClickListener(this);
        // Inflater used by showPopupWindow; the payment and completion popups fetch their own.
        mLayoutInflater = LayoutInflater.from(this);

        xcks_drivername = (TextView) findViewById(R.id.xcks_drivername);
        xcks_busnumber = (TextView) findViewById(R.id.xcks_busnumber);
        xcks_companyname = (TextView) findViewById(R.id.xcks_companyname);
        xcks_ordercount = (TextView) findViewById(R.id.xcks_ordercount);
    }

    @Override
    public void onClick(View view) {
        // One switch serves views from the main layout and from the popups. A popup's ids only
        // arrive after that popup has been shown, because that is where their listener is set.
        switch (view.getId()) {
            case R.id.pop_zhifu_et:
                // Tapping the amount field shows pop_ll and hides pop_ll2 inside the payment
                // popup.
                pop_ll.setVisibility(View.VISIBLE);
                pop_ll2.setVisibility(View.GONE);

                break;

            case R.id.pingjia_bohao: //拨打电话！！！
                Intent intent21 = new Intent();
                // ACTION_CALL dials bean.phone at once instead of opening the dialer, which
                // requires the call-phone permission; the two other call buttons below do the
                // same.
                intent21.setAction(Intent.ACTION_CALL);
                intent21.setData(Uri.parse("tel:" +bean.phone));
                startActivity(intent21);
                break;

            case R.id.pop_zhifu_tv:
              Intent Zhifu= new Intent(this, PingJiaActivity.class);
              startActivity(Zhifu);
                break;

            case R.id.popo_pingjia_ivqx:
                // Dismissing fires the listener set in wcPopupWindow, which shows xcks_ll again.
                PWindow.dismiss();
                break;

            case R.id.popo_zhifu_ivqx:
                ZWindow.dismiss();
                break;

            case R.id.zhifu_bohao:
                Intent intent3 = new Intent();
                intent3.setAction(Intent.ACTION_CALL);
                intent3.setData(Uri.parse("tel:" +bean.phone));
                startActivity(intent3);
                break;

            case R.id.my_iv_yuan:
                startActivity(new Intent(this, SiJiActivity.class));
                break;
            case R.id.hujiao_z:
                zhiPopupWindow();
                // The bottom panel stays hidden while the full-screen payment popup is open, and
                // the popup's dismiss listener restores it.
                xcks_ll.setVisibility(View.GONE);
                break;
            case R.id.xcks_gd:
                showPopupWindow();
                break;
            case R.id.xcks_bohao:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" +bean.phone));
                startActivity(intent);
                break;
            case R.id.xcks_wc:
                wcPopupWindow();
                // Hidden for the same reason while the completion popup is open.
                xcks_ll.setVisibility(View.GONE);
                break;
            case R.id.dialog_gd_qx:
                startActivity(new Intent(this, DingDnaQXActivity.class));
                break;
            case R.id.dialog_gd_fx:
                showDialog();
                // Opens the share dialog and closes the menu it was chosen from.
                WindowP.dismiss();
                break;
            case R.id.dialog_gd_jj:
                startActivity(new Intent(this, QiuZhuActivity.class));
                break;
            case R.id.pop_hufu_iv1:
                // Option 1 toggles on its own, independent of options 2 to 5.
                if (pop_hufu_iv1.isSelected()) {
                    pop_hufu_iv1.setSelected(false);
                } else {
                    pop_hufu_iv1.setSelected(true);
                }
                break;
            case R.id.pop_hufu_iv2:
                // Options 2 to 5 act as a single choice: each case selects one and clears the
                // other three, so tapping 3 after 2 leaves only 3 selected.
                pop_hufu_iv2.setSelected(true);
                pop_hufu_iv3.setSelected(false);
                pop_hufu_iv4.setSelected(false);
                pop_hufu_iv5.setSelected(false);
                break;
            case R.id.pop_hufu_iv3:
                pop_hufu_iv2.setSelected(false);
                pop_hufu_iv3.setSelected(true);
                pop_hufu_iv4.setSelected(false);
                pop_hufu_iv5.setSelected(false);
                break;
            case R.id.pop_hufu_iv4:
                pop_hufu_iv2.setSelected(false);
                pop_hufu_iv3.setSelected(false);
                pop_hufu_iv4.setSelected(true);
                pop_hufu_iv5.setSelected(false);
                break;
            case R.id.pop_hufu_iv5:
                pop_hufu_iv2.setSelected(false);
                pop_hufu_iv3.setSelected(false);
                pop_hufu_iv4.setSelected(false);
                pop_hufu_iv5.setSelected(true);
                break;
            case R.id.pop_pj_ll:
                Intent PingJia= new Intent(this, PingJiaActivity.class);
                // Passes both beans on to the rating screen, whereas the pop_zhifu_tv case starts
                // it with no extras.
                PingJia.putExtra("OrderBean", bean);
                PingJia.putExtra("OrderResultBean", OrderResultBean);
                startActivity(PingJia);
                break;
            default:
                break;
        }
    }

    private void setShouJiH() {
        // Transparent-style dialog. Its content is set on the window after show(), once the
        // dialog's own layout setup has run, so dialog_xcks replaces it.
        dlg = new AlertDialog.Builder(this, R.style.transparentFrameWindowStyle).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_xcks);
        TextView dialog_ksqx = (TextView) window.findViewById(R.id.dialog_ksqx);
        ImageView dialog_ksx = (ImageView) window.findViewById(R.id.dialog_ksx);
        // Both the text and the image simply close the dialog.
        dialog_ksqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        dialog_ksx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
    }

    private void showPopupWindow() {
        // A fresh menu view is inflated and wired on each call, while WindowP is built only the
        // first time.
        View view = mLayoutInflater.inflate(R.layout.dialog_gengduo, null);
        dialog_gd_fx = (TextView) view.findViewById(R.id.dialog_gd_fx);
        dialog_gd_jj = (TextView) view.findViewById(R.id.dialog_gd_jj);
        dialog_gd_qx = (TextView) view.findViewById(R.id.dialog_gd_qx);
        dialog_gd_qx.setOnClickListener(this);
        dialog_gd_fx.setOnClickListener(this);
        dialog_gd_jj.setOnClickListener(this);
        if (WindowP == null) {
            // Wrap-size and focusable, with a background drawable so that taps outside close it.
            WindowP = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowP.setOutsideTouchable(true);
            WindowP.setFocusable(true);
            WindowP.setBackgroundDrawable(new BitmapDrawable());
        }

        // Drops below xcks_gd, shifted 80 pixels to the left.
        WindowP.showAsDropDown(xcks_gd, -80, 0);
    }

    private void zhiPopupWindow() {
        mLayoutInflater = LayoutInflater.from(this);
        // Full-screen payment popup repeating the driver details; a new ZWindow is built on every
        // call.
        String DriverName = bean.name.substring(0, 1) + "师傅";
        View view = mLayoutInflater.inflate(R.layout.pop_zhifu, null);
        TextView xcks_zf_DriverName = (TextView) view.findViewById(R.id.xcks_zf_DriverName);
        xcks_zf_DriverName.setText(DriverName);
        TextView xcks_zf_BusNumber = (TextView) view.findViewById(R.id.xcks_zf_BusNumber);
        xcks_zf_BusNumber.setText(bean.busnumber);
        TextView xcks_zf_Company = (TextView) view.findViewById(R.id.xcks_zf_Company);
        xcks_zf_Company.setText(bean.company);
        TextView xcks_zf_OrderCount = (TextView) view.findViewById(R.id.xcks_zf_OrderCount);
        xcks_zf_OrderCount.setText(bean.count + "单");
        pop_zhifu_et = (EditText) view.findViewById(R.id.pop_zhifu_et);
        pop_zhifu_et.setOnClickListener(this);
        pop_zhifu_tv = (TextView) view.findViewById(R.id.pop_zhifu_tv);
        pop_zhifu_tv.setOnClickListener(this);
        // mTextWatcher enables pop_zhifu_tv only while the field holds text.
        pop_zhifu_et.addTextChangedListener(mTextWatcher);
        ZWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ZWindow.setFocusable(true);
        ZWindow.setBackgroundDrawable(new BitmapDrawable());
        ZWindow.setOutsideTouchable(true);
        ZWindow.showAsDropDown(new View(this));

        // These lookups run after the popup is shown; they come from the same inflated view, so
        // wiring them now still takes effect.
        pop_ll = (LinearLayout) view.findViewById(R.id.pop_ll);
        pop_ll2 = (LinearLayout) view.findViewById(R.id.pop_ll2);
        pop_hufu_iv5 = (ImageView) view.findViewById(R.id.pop_hufu_iv5);
        pop_hufu_iv1 = (ImageView) view.findViewById(R.id.pop_hufu_iv1);
        pop_hufu_iv2 = (ImageView) view.findViewById(R.id.pop_hufu_iv2);
        pop_hufu_iv3 = (ImageView) view.findViewById(R.id.pop_hufu_iv3);
        pop_hufu_iv4 = (ImageView) view.findViewById(R.id.pop_hufu_iv4);
        zhifu_bohao = (ImageView) view.findViewById(R.id.zhifu_bohao);
        popo_zhifu_ivqx = (ImageView) view.findViewById(R.id.popo_zhifu_ivqx);
        pop_hufu_iv5.setOnClickListener(this);
        pop_hufu_iv1.setOnClickListener(this);
        pop_hufu_iv2.setOnClickListener(this);
        pop_hufu_iv3.setOnClickListener(this);
        pop_hufu_iv4.setOnClickListener(this);
        zhifu_bohao.setOnClickListener(this);
        popo_zhifu_ivqx.setOnClickListener(this);
        // Restores the bottom panel that the hujiao_z click hid.
        ZWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                xcks_ll.setVisibility(View.VISIBLE);
            }
        });
    }

    private void wcPopupWindow() {
        mLayoutInflater = LayoutInflater.from(this);
        // Full-screen completion popup with the same driver details; tapping pop_pj_ll leads to
        // the rating screen.
        View view = mLayoutInflater.inflate(R.layout.pop_pingjia, null);
        String DriverName = bean.name.substring(0, 1) + "师傅";
        TextView xcks_wc_DriverName = (TextView) view.findViewById(R.id.xcks_wc_DriverName);
        xcks_wc_DriverName.setText(DriverName);
        TextView xcks_wc_BusNumber = (TextView) view.findViewById(R.id.xcks_wc_BusNumber);
        xcks_wc_BusNumber.setText(bean.busnumber);
        TextView xcks_wc_Company = (TextView) view.findViewById(R.id.xcks_wc_Company);
        xcks_wc_Company.setText(bean.company);
        TextView xcks_wc_OrderCount = (TextView) view.findViewById(R.id.xcks_wc_OrderCount);
        xcks_wc_OrderCount.setText(bean.count + "单");
        PWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PWindow.setFocusable(true);
        PWindow.setBackgroundDrawable(new BitmapDrawable());
        PWindow.setOutsideTouchable(true);
        PWindow.showAsDropDown(new View(this));
        pop_pj_ll = (LinearLayout) view.findViewById(R.id.pop_pj_ll);
        pop_pj_ll.setOnClickListener(this);
        popo_pingjia_ivqx = (ImageView) view.findViewById(R.id.popo_pingjia_ivqx);
        pj_iv1 = (ImageView) view.findViewById(R.id.pj_iv1);
        pj_iv2 = (ImageView) view.findViewById(R.id.pj_iv2);
        pj_iv3 = (ImageView) view.findViewById(R.id.pj_iv3);
        pj_iv4 = (ImageView) view.findViewById(R.id.pj_iv4);
        pj_iv5 = (ImageView) view.findViewById(R.id.pj_iv5);
        pingjia_bohao = (ImageView) view.findViewById(R.id.pingjia_bohao);
        popo_pingjia_ivqx.setOnClickListener(this);
        pingjia_bohao.setOnClickListener(this);

        // Restores the bottom panel that the xcks_wc click hid.
        PWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                xcks_ll.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showDialog() {
        //1.获取自定义布局文件的view
        View view = getLayoutInflater().inflate(R.layout.pop_fenxiang, null, false);
        dialog =
                new Dialog(XcKaiShiActivity.this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        // 3设置window属性
        WindowManager.LayoutParams wl = window.getAttributes();
        // y is set to the full display height, which pushes the window down to the bottom edge,
        // and the width is matched to the screen.
        wl.x = 0;
        //         确定x,y坐标的初始位置
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置window大小
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited attributes to the window before it is shown.
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The cancel view is looked up through the window after show(), when the content is
        // attached.
        TextView cancel = (TextView) window.findViewById(R.id.pop_fenxiang_qx);

        // 4取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void setupLocationStyle() {
        // Passenger dot using the toux image, a 5-pixel ring in STROKE_COLOR and a FILL_COLOR
        // accuracy area.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.toux));
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.strokeWidth(5);
        myLocationStyle.radiusFillColor(FILL_COLOR);
        aMap.setMyLocationStyle(myLocationStyle);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The map view must receive resume, pause, save and destroy alongside the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client on every pause.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled first so that no further polls start; a request already in flight can still
        // complete.
        timer2.cancel();
        mapView.onDestroy();
        // mlocationClient may already be null here, because onPause ran deactivate.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            // Error code 0 marks a successful fix. Only such a fix is handed to the map for the
            // dot, and the camera is set to zoom 15 on every fix; other codes are logged with
            // their code and text.
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));//缩放级别


            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Called by the map once my-location is enabled. A client is built only when none exists,
        // so a repeated activation does not start a second one; updates then arrive in
        // onLocationChanged.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();//启动定位

        }
    }

    @Override
    public void deactivate() {
        // Clears the listener first so that late fixes are dropped, and nulls the client so that
        // the next activate builds a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    /**
     * Attached to the amount field by zhiPopupWindow and drives the enabled state of pop_zhifu_tv.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            // 输入为空时禁用按钮
            if( s.toString().equals("")){
                pop_zhifu_tv.setEnabled(false);
            }else{
                pop_zhifu_tv.setEnabled(true);
            }

        }
    };

    /**
     * Fires onTick every 10 s for at most 30 min (30 * 60 * 1000 = 1,800,000 ms), so about 180
     * driver-location polls per screen; onDestroy ends them. The first tick comes as soon as
     * start() is called.
     */
    private CountDownTimer timer2 = new CountDownTimer(30 * 60 * 1000, 10 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
          // Each tick sends the passenger's and the driver's phone numbers. The reply is handled
          // on the OkHttp callback thread, and a failed request is dropped until the next tick.
          HttpFactory.AndroidGetDriverLocation(PPhoneNumber, bean.phone , new Callback() {
              @Override
              public void onFailure(Call call, IOException e) {

              }

              @Override
              public void onResponse(Call call, Response response) throws IOException {
                  // The body is read once as a string and then parsed with fastjson into
                  // DriverLocationBean.
                  String Result=response.body().string();
                  DriverLocationBean DLBean=JSON.parseObject(Result,DriverLocationBean.class);
                  Log.e("method Location",Latitude+" "+Longitude);
                  Log.e("method newLocation",DLBean.lat+" "+DLBean.lng);
                  // Exact double comparison: any change in either coordinate triggers a route
                  // search, and an identical fix skips the network call. The start point is
                  // Latitude/Longitude, which init sets from the order and each route moves to its
                  // end.
                  if (Latitude != DLBean.lat || Longitude != DLBean.lng){
                      RouteSearch routeSearch = new RouteSearch(XcKaiShiActivity.this);
                      LatLonPoint start = new LatLonPoint(Latitude, Longitude);
                      LatLonPoint end = new LatLonPoint(DLBean.lat, DLBean.lng);

                      //设置路线规划的开始点和终点
                      RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);


                      // calculateDriveRoute blocks until the route returns; it runs on the
                      // callback thread, so the main thread is not held up.
                      RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
                      try {
                          DriveRouteResult result = routeSearch.calculateDriveRoute(query);
                          // Flattens the polylines of every step of every path in order; steps of
                          // 4, 5 and 6 points give 15 points.
                          List<LatLonPoint> LLPList=new ArrayList<>();
                          for (DrivePath path : result.getPaths()) {
                              for (DriveStep step : path.getSteps()) {
                                  LLPList.addAll(step.getPolyline());

                              }
                          }
                          // Converts from the search library's point type to the map's LatLng,
                          // which SmoothMoveMarker takes.
                          List<LatLng> LLList=new ArrayList<>();
                          for (LatLonPoint Point : LLPList) {
                              LLList.add(new LatLng(Point.getLatitude(),Point.getLongitude()));
                          }
                          Log.e("method LLListResult",LLList.size()+" ");
                          // what = 1 is the only code MyHandler acts on, and the list travels in
                          // obj.
                          Message msg=handler.obtainMessage();
                          msg.what=1;
                          msg.obj=LLList;
                          handler.sendMessage(msg);
                          // Updated only after the route has been sent. If an exception is thrown,
                          // the old start is kept, so the next changed position is routed from
                          // there.
                          Latitude = DLBean.lat;
                          Longitude = DLBean.lng;
                      } catch (AMapException e) {
                          Log.e("method AMapException",e.getMessage());
                          e.printStackTrace();
                      }catch (Exception e){
                          Log.e("method Exception",e.getMessage());
                          e.printStackTrace();
                      }
                  }


              }
          });
        }

        @Override
        public void onFinish() {

        }
    };
    /**
     * Runs on the main thread through the handler field. It replaces the marker's path with the
     * route points and replays the move over a total duration of 4.
     */
    public class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Mar.setPoints((List<LatLng>) msg.obj);
                    Mar.setTotalDuration(4);
                    Mar.startSmoothMove();
            }
        }
    }
}
