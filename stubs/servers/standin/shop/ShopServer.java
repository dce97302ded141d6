/*
 * Stand-in for the shop's web API behind network.WebApiService: a small working server on 127.0.0.1
 * (any free port) serving the coupon calls of the store chooser (getAvailableLocations,
 * collectAssignLocationCoupon), computed from the stores and coupons of shop-data.json. A member
 * can collect a coupon once, for one store that has it in stock; each collection takes one from
 * that store's stock. Members (shop-data.json's members) sign in by their account (the sign-in
 * stand-in's call) and, named by the app's X-Account-Id header, get the multipass token of their
 * wallet user (wallet-users.json); a guest gets none.
 * The screens that LiveDataObserver acts on (H16) read: a store's coupons (each member's taken ones
 * marked), the promotion list's extra tabs, the custom pages (top bar, bottom navigation, frequently
 * used), the brands and their sale pages, the shop's panel, and a search's categories with the
 * number of products whose names hold the keyword.
 * The shop's settings (shop-data.json's shopSettings: the sidebar's LINE online CRM code, invite and
 * referee switches, currencies) are what the host app keeps in its preferences (settings()).
 * Later host issues add their calls here.
 */
package standin.shop;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ShopServer {

    private static final String DATA_FILE = "shop-data.json";
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);
    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> collected = new LinkedHashMap<>(); // member/couponId -> collection
    private long nextSlaveId = 9001;
    private HttpServer http;
    private String base;

    private ShopServer(Map<String, Object> data) {
        this.data = data;
    }

    public static ShopServer start() {
        try (InputStream in = Files.newInputStream(Path.of("stubs/servers/standin/shop", DATA_FILE))) {
            ShopServer server = new ShopServer(map(JSON.fromJson(new String(in.readAllBytes(), UTF_8))));
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.http.createContext("/", server::handle);
            server.http.start();
            server.base = "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() { return base; }

    public int shopId() { return ((Number) data.get("shopId")).intValue(); }

    public void stop() { http.stop(0); }

    /** The shop's settings, by the key of the app's preferences ("com.torlanix.shared.preference"). */
    public Map<String, Object> settings() { return map(data.get("shopSettings")); }

    /** The collection of the coupon by the member, or null: {couponSlaveId, locationCode}. */
    public synchronized Map<String, Object> collected(String accountId, long couponId) {
        return collected.get(accountId + "/" + couponId);
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        Map<String, String> query = form(x.getRequestURI().getRawQuery());
        query.putAll(form(new String(x.getRequestBody().readAllBytes(), UTF_8)));
        String path = x.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, Object> answer;
        int status = 200;
        if (!String.valueOf(shopId()).equals(query.get("shopId"))) answer = fail("Unknown shop.");
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/ecoupon/v2/locations")) answer = locations(query);
        else if (x.getRequestMethod().equals("POST") && path.equals("webapi/ecoupon/v2/collect")) answer = collect(query);
        else if (x.getRequestMethod().equals("POST") && path.equals("webapi/member/login")) answer = signIn(query);
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/member/multipass")) answer = multipass(x.getRequestHeaders().getFirst("X-Account-Id"));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/ecoupon/store/list")) answer = storeCoupons(query.get("accountId"));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/promotion/tabs")) answer = ok("", data.get("promotionTabs"));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/customui/page")) answer = ok("", map(data.get("customUIPages")).get(query.get("name")));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/brand/list")) answer = ok("", data.get("brands"));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/brand/salepages")) answer = brandSalePages(query.get("brandId"));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/shop/panel")) answer = ok("", data.get("shopPanel"));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/search/categories")) answer = searchCategories(query.getOrDefault("keyword", ""));
        else { answer = fail("Not found: " + path); status = 404; }
        byte[] body = JSON.toJson(answer).getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(status, body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    /** The stores whose stock lists the coupon, with its quantity at each. */
    private Map<String, Object> locations(Map<String, String> query) {
        Map<String, Object> coupon = coupon(query.get("couponId"));
        if (coupon == null) return fail("This coupon does not exist.");
        Map<String, Object> stock = map(coupon.get("stock"));
        List<Object> found = new ArrayList<>();
        for (Object s : (List<?>) data.get("stores")) {
            Map<String, Object> store = new LinkedHashMap<>(map(s));
            if (!stock.containsKey(store.get("locationCode"))) continue;
            store.put("qty", stock.get(store.get("locationCode")));
            found.add(store);
        }
        return ok("", found);
    }

    private Map<String, Object> collect(Map<String, String> query) {
        Map<String, Object> coupon = coupon(query.get("couponId"));
        if (coupon == null) return fail("This coupon does not exist.");
        String key = query.getOrDefault("accountId", "") + "/" + query.get("couponId");
        if (collected.containsKey(key)) return fail("You have already collected this coupon.");
        Map<String, Object> stock = map(coupon.get("stock"));
        String code = query.get("locationCode");
        Number qty = (Number) stock.get(code);
        if (qty == null) return fail("This coupon can't be used at that store.");
        if (qty.intValue() <= 0) return fail("This store has run out of this coupon.");
        stock.put(code, qty.intValue() - 1);
        Map<String, Object> slave = new LinkedHashMap<>();
        slave.put("couponSlaveId", nextSlaveId++);
        slave.put("locationCode", code);
        collected.put(key, slave);
        return ok("Collected " + coupon.get("name") + " for " + storeName(code) + ".", slave);
    }

    /** The store's coupons, each with its dates and whether the member has taken it (its takenBy lists them). */
    private Map<String, Object> storeCoupons(String accountId) {
        List<Object> feed = new ArrayList<>();
        for (Object c : (List<?>) data.get("storeCoupons")) {
            Map<String, Object> coupon = map(c);
            Map<String, Object> shown = new LinkedHashMap<>();
            shown.put("id", coupon.get("id"));
            shown.put("name", coupon.get("name"));
            shown.put("kind", coupon.get("kind"));
            shown.put("user_take_status", ((List<?>) coupon.get("takenBy")).contains(accountId));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("coupon", shown);
            item.put("start_date_timestamp", coupon.get("startDate"));
            item.put("end_date_timestamp", coupon.get("endDate"));
            feed.add(item);
        }
        return ok("", Map.of("feed", feed));
    }

    /** A brand's sale pages; an unknown brand has none. */
    private Map<String, Object> brandSalePages(String brandId) {
        for (Object b : (List<?>) data.get("brands")) {
            if (map(b).get("id").equals(brandId)) return ok("", map(b).get("salePages"));
        }
        return ok("", List.of());
    }

    /** The categories of the products whose names hold the keyword, each with how many, and the count in all. */
    private Map<String, Object> searchCategories(String keyword) {
        Map<Object, Integer> counts = new LinkedHashMap<>();
        int total = 0;
        for (Object p : (List<?>) data.get("products")) {
            if (!((String) map(p).get("name")).toLowerCase().contains(keyword.toLowerCase())) continue;
            counts.merge(((Number) map(p).get("categoryId")).intValue(), 1, Integer::sum);
            total++;
        }
        List<Object> categories = new ArrayList<>();
        for (Object c : (List<?>) data.get("categories")) {
            Integer count = counts.get(((Number) map(c).get("id")).intValue());
            if (count == null) continue;
            Map<String, Object> category = new LinkedHashMap<>(map(c));
            category.put("count", count);
            categories.add(category);
        }
        Map<String, Object> found = new LinkedHashMap<>();
        found.put("totalCount", total);
        found.put("categories", categories);
        return ok("", found);
    }

    /** A member signs in by their account: known to the shop, or refused. */
    private Map<String, Object> signIn(Map<String, String> query) {
        Map<String, Object> member = member(query.get("accountId"));
        return member == null ? fail("No member has this account.") : ok("Signed in.", member.get("accountId"));
    }

    /** The multipass token of the signed-in member's wallet user; none for a guest. */
    private Map<String, Object> multipass(String accountId) {
        Map<String, Object> member = member(accountId);
        if (accountId != null && !accountId.isEmpty() && member == null) return fail("No member has this account.");
        Map<String, Object> answer = ok("", null);
        answer.remove("data");
        answer.put("multipassToken", member == null ? null : member.get("walletToken"));
        return answer;
    }

    private Map<String, Object> member(String accountId) {
        for (Object m : (List<?>) data.get("members")) {
            if (map(m).get("accountId").equals(accountId)) return map(m);
        }
        return null;
    }

    private Map<String, Object> coupon(String id) {
        for (Object c : (List<?>) data.get("coupons")) {
            if (String.valueOf(((Number) map(c).get("couponId")).longValue()).equals(id)) return map(c);
        }
        return null;
    }

    private String storeName(String code) {
        for (Object s : (List<?>) data.get("stores")) {
            if (code.equals(map(s).get("locationCode"))) return (String) map(s).get("locationName");
        }
        return code;
    }

    private static Map<String, Object> ok(String message, Object value) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("returnCode", "API0001");
        answer.put("message", message);
        answer.put("data", value);
        return answer;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> answer = ok(message, null);
        answer.put("returnCode", "API0002");
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) { return (Map<String, Object>) o; }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isBlank()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return out;
    }
}
