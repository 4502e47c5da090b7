// Stand-in for the taxi app's own server, the one JSON endpoint (InterFace.aspx) that
// Util/HttpFactory posts {"method": ...} to. It answers the passenger app's methods from the
// taxis in taxis.tsv beside this file and from the orders it keeps, and plays the drivers' side
// (their own app) through three more methods that only runs and tests use: DriverRobOrder,
// DriverUploadLocation and DriverFinishOrder.
// Run alone: java taxiserver.TaxiServer PORT (listens on 127.0.0.1).
package taxiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Keeps taxis and orders in memory; answer and notices are synchronized, so HTTP requests and
 * direct calls change them one at a time. Each answer first marks open orders older than three
 * minutes as expired, then dispatches on the method, and any request that throws meanwhile, such
 * as one that is not JSON, gets status 400. An order goes from open to taken when a driver it was
 * sent to robs it, then to finished; open or taken orders can be cancelled, and a passenger may
 * hold only one of them. Serials count up from one in eight digits for each server.
 */
public class TaxiServer {
    private static final String OPEN = "open", TAKEN = "taken", CANCELLED = "cancelled", FINISHED = "finished",
            EXPIRED = "expired";
    /** The waiting screen's countdown: an order no driver took by then has ended. */
    private static final long ORDER_MILLIS = 3 * 60 * 1000;

    private final HttpServer http;
    private final Map<String, Taxi> taxis = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Random random = new Random();
    private int lastSerial;

    static class Taxi {
        String phone, plate, name, company, adcode;
        int count;
        double lat, lng;
    }

    static class Order {
        String serial, passenger, state = OPEN;
        long submitted;
        Taxi driver;
        final List<List<String>> notices = new ArrayList<>();
    }

    public static void main(String[] args) throws IOException {
        TaxiServer server = start(Integer.parseInt(args[0]));
        System.out.println("Taxi server stand-in: http://127.0.0.1:" + server.getPort() + "/InterFace.aspx");
    }

    /** Listens on 127.0.0.1; port 0 takes a free one. */
    public static TaxiServer start(int port) throws IOException {
        return new TaxiServer(port);
    }

    private TaxiServer(int port) throws IOException {
        loadTaxis();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                int status = 200;
                try {
                    String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    body = answer(JSON.parseObject(request)).toJSONString().getBytes(StandardCharsets.UTF_8);
                } catch (RuntimeException e) {
                    status = 400;
                    body = fail("请求格式不正确").toJSONString().getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The drivers told of an order, one list for each time it was sent; none before it exists. */
    public synchronized List<List<String>> notices(String serial) {
        Order order = orders.get(serial);
        return order == null ? new ArrayList<List<String>>() : new ArrayList<>(order.notices);
    }

    public synchronized JSONObject answer(JSONObject q) {
        expireOrders();
        switch (q.getString("method")) {
            case "GetConfirmCodeByTencent":
                return confirmCode(q.getString("phone"), "短信");
            case "GetVoiceConfirmCodeByTencent":
                return confirmCode(q.getString("phone"), "语音");
            case "GetAllTaxiLocation":
                return taxisOfArea(q.getString("adcode"), q.getDoubleValue("lat"), q.getDoubleValue("lng"));
            case "PCheckUnFinishOrder":
                return unfinishedOrder(q.getString("phone")) != null ? ok().fluentPut("msg", "您有未完成的订单")
                        : fail("没有未完成的订单");
            case "NewAndroidSubMitOrder":
                return submit(q.getString("p"), JSON.parseArray(q.getString("car"), String.class));
            case "AndroidReSubMitOrder":
                return resubmit(q.getString("serial"), JSON.parseArray(q.getString("cardata"), String.class));
            case "AndroidGetOrderISRobed":
                return robbed(passengerOrder(q.getString("phone"), q.getString("serial")));
            case "AndroidGetDriverLocation": {
                Taxi taxi = taxis.get(q.getString("driver"));
                return taxi == null ? fail("没有这位司机") : ok().fluentPut("lat", taxi.lat).fluentPut("lng", taxi.lng);
            }
            case "AndroidCancelOrder":
                return cancel(passengerOrder(q.getString("phone"), q.getString("serial")));
            case "DriverRobOrder":
                return rob(q.getString("driver"), orders.get(q.getString("serial")));
            case "DriverUploadLocation": {
                Taxi taxi = taxis.get(q.getString("driver"));
                if (taxi == null) {
                    return fail("没有这位司机");
                }
                taxi.lat = q.getDoubleValue("lat");
                taxi.lng = q.getDoubleValue("lng");
                return ok();
            }
            case "DriverFinishOrder":
                return finish(q.getString("driver"), orders.get(q.getString("serial")));
            default:
                return fail("未知的方法");
        }
    }

    private JSONObject confirmCode(String phone, String channel) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        System.out.println("[" + channel + " -> " + phone + "] 您的验证码是" + code);
        return ok().fluentPut("yzm", code);
    }

    private JSONObject taxisOfArea(String adcode, final double lat, final double lng) {
        List<Taxi> found = new ArrayList<>();
        for (Taxi taxi : taxis.values()) {
            if (taxi.adcode.equals(adcode)) {
                found.add(taxi);
            }
        }
        if (found.isEmpty()) {
            return fail("附近无车可用或本地区暂未开通");
        }
        found.sort(Comparator.comparingDouble(t -> metres(t, lat, lng)));
        JSONArray data = new JSONArray();
        for (Taxi taxi : found) {
            data.add(new JSONObject().fluentPut("phonenumber", taxi.phone).fluentPut("busnumber", taxi.plate)
                    .fluentPut("drivername", taxi.name).fluentPut("lat", taxi.lat).fluentPut("lng", taxi.lng)
                    .fluentPut("dis", Math.round(metres(taxi, lat, lng))));
        }
        return ok().fluentPut("data", data);
    }

    private JSONObject submit(String passenger, List<String> drivers) {
        if (unfinishedOrder(passenger) != null) {
            return fail("您上一个订单还没有处理完成");
        }
        if (drivers.isEmpty()) {
            return fail("没有可以通知的出租车");
        }
        Order order = new Order();
        order.serial = String.format("%08d", ++lastSerial);
        order.passenger = passenger;
        order.submitted = System.currentTimeMillis();
        orders.put(order.serial, order);
        tell(order, drivers);
        return ok().fluentPut("msg", order.serial);
    }

    private JSONObject resubmit(String serial, List<String> drivers) {
        Order order = orders.get(serial);
        if (order == null || !order.state.equals(OPEN)) {
            return fail("订单不存在或已结束");
        }
        tell(order, drivers);
        return ok();
    }

    private void tell(Order order, List<String> drivers) {
        order.notices.add(drivers);
        System.out.println("订单" + order.serial + "已通知: " + drivers);
    }

    private JSONObject robbed(Order order) {
        if (order == null || order.driver == null || !order.state.equals(TAKEN)) {
            return fail("暂无司机接单");
        }
        Taxi taxi = order.driver;
        return ok().fluentPut("name", taxi.name).fluentPut("busnumber", taxi.plate).fluentPut("phone", taxi.phone)
                .fluentPut("company", taxi.company).fluentPut("count", taxi.count)
                .fluentPut("lat", taxi.lat).fluentPut("lng", taxi.lng);
    }

    private JSONObject cancel(Order order) {
        if (order == null || !(order.state.equals(OPEN) || order.state.equals(TAKEN))) {
            return fail("订单不存在或已结束");
        }
        order.state = CANCELLED;
        return ok();
    }

    private JSONObject rob(String driver, Order order) {
        if (order == null || !order.state.equals(OPEN)) {
            return fail("订单已被接走或已取消");
        }
        if (!wasTold(order, driver)) {
            return fail("这个订单没有通知这位司机");
        }
        order.driver = taxis.get(driver);
        order.state = TAKEN;
        return ok();
    }

    private JSONObject finish(String driver, Order order) {
        if (order == null || !order.state.equals(TAKEN) || !order.driver.phone.equals(driver)) {
            return fail("这位司机没有这个进行中的订单");
        }
        order.state = FINISHED;
        order.driver.count++;
        return ok();
    }

    private void expireOrders() {
        long now = System.currentTimeMillis();
        for (Order order : orders.values()) {
            if (order.state.equals(OPEN) && now - order.submitted >= ORDER_MILLIS) {
                order.state = EXPIRED;
            }
        }
    }

    private static boolean wasTold(Order order, String driver) {
        for (List<String> notice : order.notices) {
            if (notice.contains(driver)) {
                return true;
            }
        }
        return false;
    }

    private Order unfinishedOrder(String passenger) {
        for (Order order : orders.values()) {
            if (order.passenger.equals(passenger) && (order.state.equals(OPEN) || order.state.equals(TAKEN))) {
                return order;
            }
        }
        return null;
    }

    private Order passengerOrder(String passenger, String serial) {
        Order order = orders.get(serial);
        return order != null && order.passenger.equals(passenger) ? order : null;
    }

    /** Metres on a local flat approximation, good at a city's scale. */
    private static double metres(Taxi taxi, double lat, double lng) {
        double north = (taxi.lat - lat) * 110574;
        double east = (taxi.lng - lng) * 111320 * Math.cos(Math.toRadians(lat));
        return Math.hypot(north, east);
    }

    private static JSONObject ok() {
        return new JSONObject().fluentPut("result", true);
    }

    private static JSONObject fail(String msg) {
        return new JSONObject().fluentPut("result", false).fluentPut("msg", msg);
    }

    /** phone, plate, name, company, order count, area code, latitude, longitude; '#' starts a comment. */
    private void loadTaxis() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                TaxiServer.class.getResourceAsStream("taxis.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t");
                Taxi taxi = new Taxi();
                taxi.phone = f[0];
                taxi.plate = f[1];
                taxi.name = f[2];
                taxi.company = f[3];
                taxi.count = Integer.parseInt(f[4]);
                taxi.adcode = f[5];
                taxi.lat = Double.parseDouble(f[6]);
                taxi.lng = Double.parseDouble(f[7]);
                taxis.put(taxi.phone, taxi);
            }
        }
    }
}
