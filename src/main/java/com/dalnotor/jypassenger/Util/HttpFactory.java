/*
 * Sends every request to one server endpoint as an asynchronous JSON POST. Each public method
 * builds a fastjson JSONObject whose "method" key names the server operation, adds that
 * operation's parameters under short keys, and passes it to StartRequest. StartRequest sends the
 * body through OkHttp's enqueue, so each method returns at once. The caller's Callback receives
 * the response or failure later on an OkHttp worker thread, not on the calling thread. The class
 * keeps no state besides the default URL, so calls need no particular order.
 */
package com.dalnotor.jypassenger.Util;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class HttpFactory {
    /**
     * Default endpoint, used only when the system property "jypassenger.server" is unset.
     */
    private static String URL = "http://203.0.113.1:9011/InterFace.aspx";

    /**
     * Only static methods are offered, so instances are blocked.
     */
    private HttpFactory() {

    }

    private static void StartRequest(Callback callback, JSONObject json) {
        // A new client is built for every call, so requests share no connection pool or cache.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // FormBody.create is the static RequestBody.create reached through the subclass. The body
        // is therefore the JSON text with a JSON media type, not form-encoded fields.
        RequestBody formBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // The system property is read on every request, so changing it affects the next call.
        Request request = new Request.Builder()
                .url(System.getProperty("jypassenger.server", URL))
                .post(formBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns immediately, and the callback later gets either onResponse or onFailure.
        call.enqueue(callback);
    }

    //获取出租车位置
    public static void GetTaxiLocation(String ADCode, double Latitude, double Longitude, Callback callback) {
        // Sends the area code and the caller's coordinates under "adcode", "lat" and "lng".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "GetTaxiLocation");
        jsonObject.put("adcode", ADCode);
        jsonObject.put("lat", Latitude);
        jsonObject.put("lng", Longitude);
        StartRequest(callback, jsonObject);
    }

    /**
     * The payload matches GetTaxiLocation; only the "method" value differs.
     */
    public static void GetAllTaxiLocation(String ADCode, double Latitude, double Longitude, Callback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "GetAllTaxiLocation");
        jsonObject.put("adcode", ADCode);
        jsonObject.put("lat", Latitude);
        jsonObject.put("lng", Longitude);
        StartRequest(callback, jsonObject);
    }

    //    获取验证码
    public static void GetConfirmCode(String PhoneNumber, Callback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "GetConfirmCode");
        jsonObject.put("phone", PhoneNumber);
        StartRequest(callback, jsonObject);
    }

    /**
     * Same phone-only payload as GetConfirmCode, under a different server method name.
     */
    public static void GetConfirmCodeByTencent(String PhoneNumber, Callback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "GetConfirmCodeByTencent");
        jsonObject.put("phone", PhoneNumber);
        StartRequest(callback, jsonObject);
    }

    /**
     * Same phone-only payload again, with its own server method name.
     */
    public static void GetVoiceConfirmCodeByTencent(String PhoneNumber, Callback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "GetVoiceConfirmCodeByTencent");
        jsonObject.put("phone", PhoneNumber);
        StartRequest(callback, jsonObject);
    }

    //获取安装包版本信息
    public static void CheckAppUpdate(String PackageName, Callback callback) {
        // The server receives "CheckAPPUpdate", spelled differently from the Java method name,
        // with the package name under "p".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "CheckAPPUpdate");
        jsonObject.put("p", PackageName);
        StartRequest(callback, jsonObject);
    }

    public static void AndroidReSubMitOrder(String PhoneNumber,String SerialNumber, String CarData, double StartLatitude, double StartLongitude, Callback callback) {
        // Sends the order serial, car data and start coordinates under "serial", "cardata", "lat"
        // and "lng".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "AndroidReSubMitOrder");
        jsonObject.put("serial", SerialNumber);
        jsonObject.put("cardata", CarData);
        jsonObject.put("lat",StartLatitude);
        jsonObject.put("lng", StartLongitude);
        StartRequest(callback, jsonObject);
    }

    //    订单提交
    public static void AndroidSubMitOrder(String PhoneNumber, String CarData,
                                          double StartLatitude, double StartLongitude,
                                          String StartAddress, String AreaCode, Callback callback) {
        // The operation name sent is "NewAndroidSubMitOrder", not the Java name. Phone, address
        // and area code go under the single-letter keys "p", "s" and "c".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "NewAndroidSubMitOrder");
        jsonObject.put("p", PhoneNumber);
        jsonObject.put("lat", StartLatitude);
        jsonObject.put("lng", StartLongitude);
        jsonObject.put("s", StartAddress);
        jsonObject.put("c", AreaCode);
        jsonObject.put("car", CarData);
        StartRequest(callback, jsonObject);
    }

    //    抢单状态查询
    public static void AndroidGetOrderISRobed(String PhoneNumber, String OrderToken, Callback callback) {
        // The OrderToken argument travels under the "serial" key.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "AndroidGetOrderISRobed");
        jsonObject.put("phone", PhoneNumber);
        jsonObject.put("serial", OrderToken);
        StartRequest(callback, jsonObject);
    }

    //    检测司机的位置信息
    public static void AndroidGetDriverLocation(String PPhoneNumber, String DPhoneNumber, Callback callback) {
        // The passenger's number goes under "phone" and the driver's number under "driver".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "AndroidGetDriverLocation");
        jsonObject.put("phone", PPhoneNumber);
        jsonObject.put("driver", DPhoneNumber);
        StartRequest(callback, jsonObject);
    }

    //    取消订单
    public static void AndroidCancelOrder(String OrderSerial, String PhoneNumber, Callback callback) {
        // This method takes the serial before the phone number, the reverse of
        // AndroidGetOrderISRobed, yet both fill the same "phone" and "serial" keys.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "AndroidCancelOrder");
        jsonObject.put("phone", PhoneNumber);
        jsonObject.put("serial", OrderSerial);
        StartRequest(callback, jsonObject);
    }

    //    检测乘客是否还有未完成的订单
    public static void PCheckUnFinishOrder(String PhoneNumber, Callback callback) {
        // Only the passenger phone number is sent.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "PCheckUnFinishOrder");
        jsonObject.put("phone", PhoneNumber);
        StartRequest(callback, jsonObject);
    }

}
