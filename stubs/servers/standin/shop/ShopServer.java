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
 * number of products (searchProducts) whose names hold the keyword.
 * The shop's settings (shop-data.json's shopSettings: the sidebar's LINE online CRM code, invite and
 * referee switches, currencies) are what the host app keeps in its preferences (settings()).
 * The product page's calls: a sale page by id or code (shop-data.json's products; its status computed
 * from its SKUs' stock), its stock in the retail stores, a member's back-in-stock notices (for a
 * sold-out SKU) and the cart add (a SKU on sale, at most what is left of it; each add takes from its
 * stock), the cart kept per member account, or per device (guid) for a guest.
 * The cart page (v2/shoppingcart) as plain HTML for the member that its AUTH cookie names, with their
 * cart (shop-data.json's carts). Its log service (webapi/log/upload) keeps what the cart's debug log
 * uploads, as received.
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
    private final List<Map<String, String>> logUploads = new ArrayList<>(); // the log service's uploads, as received
    private long nextSlaveId = 9001;
    private final Map<String, List<Map<String, Object>>> carts = new LinkedHashMap<>(); // cart owner -> lines
    private final Map<String, Set<String>> notices = new LinkedHashMap<>(); // member/salePageId -> SKU ids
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
        if (x.getRequestMethod().equals("GET") && path.equals("v2/shoppingcart") && String.valueOf(shopId()).equals(query.get("shopId"))) {
            send(x, 200, "text/html; charset=utf-8", cartPage(x.getRequestHeaders().getFirst("Cookie")));
            return;
        }
        Map<String, Object> answer;
        int status = 200;
        if (!String.valueOf(shopId()).equals(query.get("shopId"))) answer = fail("Unknown shop.");
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/ecoupon/v2/locations")) answer = locations(query);
        else if (x.getRequestMethod().equals("POST") && path.equals("webapi/ecoupon/v2/collect")) answer = collect(query);
        else if (x.getRequestMethod().equals("POST") && path.equals("webapi/member/login")) answer = signIn(query);
        else if (x.getRequestMethod().equals("POST") && path.equals("webapi/log/upload")) answer = uploadLog(query);
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/member/multipass")) answer = multipass(x.getRequestHeaders().getFirst("X-Account-Id"));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/ecoupon/store/list")) answer = storeCoupons(query.get("accountId"));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/promotion/tabs")) answer = ok("", data.get("promotionTabs"));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/customui/page")) answer = ok("", map(data.get("customUIPages")).get(query.get("name")));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/brand/list")) answer = ok("", data.get("brands"));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/brand/salepages")) answer = brandSalePages(query.get("brandId"));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/shop/panel")) answer = ok("", data.get("shopPanel"));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/search/categories")) answer = searchCategories(query.getOrDefault("keyword", ""));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/salepage/v2/get")) answer = salePage(query.get("salePageId"));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/salepage/v2/nearbystocks")) answer = nearbyStocks(query.get("salePageId"));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/backinstock/list")) answer = notices(query);
        else if (x.getRequestMethod().equals("POST") && path.equals("webapi/backinstock/subscribe")) answer = subscribe(query);
        else if (x.getRequestMethod().equals("POST") && path.equals("webapi/cart/add")) answer = addToCart(query);
        else { answer = fail("Not found: " + path); status = 404; }
        send(x, status, "application/json; charset=utf-8", JSON.toJson(answer));
    }

    private static void send(HttpExchange x, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    /**
     * The cart page (v2/shoppingcart), as plain HTML: the member that its AUTH cookie names
     * ("auth-" and their account) with their cart (shop-data.json's carts), or a guest; its buttons
     * call the app through the page's JS interface (data-bridge, data-platform, data-receiver).
     */
    private String cartPage(String cookies) {
        String account = null;
        for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
            String c = cookie.trim();
            if (c.startsWith("AUTH=auth-")) account = c.substring("AUTH=auth-".length());
        }
        Map<String, Object> member = member(account);
        StringBuilder page = new StringBuilder("<html><head><title>Shopping cart</title></head><body>\n");
        int total = 0;
        if (member == null) {
            page.append("<p>Guest: sign in to check out</p>\n");
        } else {
            page.append("<p>Signed in as ").append(account).append("</p>\n<ul>\n");
            Object items = map(data.get("carts")).get(account);
            for (Object i : items == null ? List.of() : (List<?>) items) {
                Map<String, Object> item = map(i);
                int qty = ((Number) item.get("qty")).intValue(), amount = qty * ((Number) item.get("price")).intValue();
                total += amount;
                page.append("<li>").append(item.get("title")).append(" x ").append(qty).append(" NT$").append(amount).append("</li>\n");
            }
            page.append("</ul>\n<p>Total NT$").append(total).append("</p>\n");
        }
        page.append("<button data-bridge=\"googlePay\" data-payload='{\"apiVersion\":2,\"apiVersionMinor\":0,\"transactionInfo\":")
            .append("{\"totalPriceStatus\":\"FINAL\",\"totalPrice\":\"").append(total).append("\",\"currencyCode\":\"TWD\"}}'>Pay with Google Pay</button>\n");
        page.append("<button data-bridge=\"addToCart\" data-payload='{\"salePageId\":1001,\"skuId\":11,\"qty\":1}'>Add a mug</button>\n");
        page.append("<button data-bridge=\"navigation\" data-payload='{\"icon\":\"Close\"}'>Show close</button>\n");
        page.append("<button data-platform=\"login\" data-method=\"status\" data-payload='{}'>Am I signed in</button>\n");
        page.append("<button data-receiver=\"error\" data-payload='{\"message\":\"cart.js failed\",\"line\":42}'>Report an error</button>\n");
        return page.append("</body></html>\n").toString();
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
        for (Object p : (List<?>) data.get("searchProducts")) {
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

    /** The log uploads received so far, each {accountId, logs (a JSON array of {tag, message, time})}. */
    public synchronized List<Map<String, String>> logUploads() { return new ArrayList<>(logUploads); }

    /** The log service: keeps each upload as it came. */
    private Map<String, Object> uploadLog(Map<String, String> query) {
        Map<String, String> upload = new LinkedHashMap<>(query);
        upload.remove("shopId");
        logUploads.add(upload);
        return ok("", logUploads.size());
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

    /** The cart of the owner (a member's account, or a guest's guid): lines of {salePageId, skuId, qty}. */
    public synchronized List<Map<String, Object>> cart(String owner) {
        return new ArrayList<>(carts.getOrDefault(owner, List.of()));
    }

    /** The SKU ids of the sale page whose back-in-stock notice the member asked for. */
    public synchronized Set<String> notices(String memberCode, int salePageId) {
        return new TreeSet<>(notices.getOrDefault(memberCode + "/" + salePageId, Set.of()));
    }

    /** A product by id, or by code for a hidden page, as the page gets it: status from its stock, SKUs as set. */
    private Map<String, Object> salePage(String idOrCode) {
        Map<String, Object> product = product(idOrCode);
        if (product == null) return fail("This product does not exist.");
        Map<String, Object> page = new LinkedHashMap<>(product);
        List<Object> skus = new ArrayList<>();
        int stock = 0;
        for (Object o : (List<?>) product.get("skus")) {
            Map<String, Object> sku = map(o);
            Map<String, Object> set = new LinkedHashMap<>();
            set.put("SaleProductSKUId", sku.get("skuId"));
            set.put("PropertyNameSet", sku.get("name"));
            set.put("SellingQty", sku.get("stock"));
            skus.add(set);
            stock += ((Number) sku.get("stock")).intValue();
        }
        page.remove("skus");
        page.remove("storeStock");
        page.remove("layoutTemplateTitles");
        page.remove("additionalInfo");
        page.put("skuPropertySetList", skus);
        if (!page.containsKey("statusDef")) page.put("statusDef", stock > 0 ? "Normal" : "SoldOut");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("salePage", page);
        data.put("layoutTemplateTitles", product.getOrDefault("layoutTemplateTitles", List.of()));
        data.put("additionalInfo", product.getOrDefault("additionalInfo", Map.of()));
        return ok("", data);
    }

    /** The product's stock in each retail store that has some. */
    private Map<String, Object> nearbyStocks(String salePageId) {
        Map<String, Object> product = product(salePageId);
        if (product == null) return fail("This product does not exist.");
        Map<String, Object> stock = map(product.getOrDefault("storeStock", Map.of()));
        List<Object> found = new ArrayList<>();
        for (Object s : (List<?>) data.get("stores")) {
            Map<String, Object> store = map(s);
            Number qty = (Number) stock.get(store.get("locationCode"));
            if (qty == null || qty.intValue() <= 0) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("locationName", store.get("locationName"));
            row.put("address", store.get("address"));
            row.put("qty", qty);
            found.add(row);
        }
        return ok("", found);
    }

    private Map<String, Object> notices(Map<String, String> query) {
        if (member(query.get("memberCode")) == null) return fail("No member has this account.");
        return ok("", new ArrayList<>(notices.getOrDefault(query.get("memberCode") + "/" + query.get("salePageId"), Set.of())));
    }

    /** A member asks for (or cancels) the notice of a sold-out SKU; the SKU ids noticed after. */
    private Map<String, Object> subscribe(Map<String, String> query) {
        if (member(query.get("memberCode")) == null) return fail("Please sign in to be notified.");
        Map<String, Object> sku = sku(product(query.get("salePageId")), query.get("skuId"));
        if (sku == null) return fail("This product does not exist.");
        String key = query.get("memberCode") + "/" + query.get("salePageId");
        Set<String> ids = notices.computeIfAbsent(key, k -> new LinkedHashSet<>());
        if (!Boolean.parseBoolean(query.get("subscribe"))) ids.remove(query.get("skuId"));
        else if (((Number) sku.get("stock")).intValue() > 0) return fail("This item is in stock.");
        else ids.add(query.get("skuId"));
        return ok("", new ArrayList<>(ids));
    }

    /** Puts qty of a SKU in the owner's cart when the page is on sale and that many are left. */
    private Map<String, Object> addToCart(Map<String, String> query) {
        Map<String, Object> product = product(query.get("salePageId"));
        Map<String, Object> sku = sku(product, query.get("skuId"));
        if (product == null || sku == null) return fail("This product does not exist.");
        Object status = product.get("statusDef");
        if (status != null && !"Normal".equals(status)) return fail("This product is not on sale.");
        int qty = Integer.parseInt(query.getOrDefault("qty", "1"));
        int stock = ((Number) sku.get("stock")).intValue();
        if (qty < 1) return fail("Choose a quantity.");
        if (stock < qty) return fail(stock == 0 ? "This item is sold out." : "Only " + stock + " left.");
        String owner = query.getOrDefault("cartOwner", "");
        if (owner.isEmpty()) return fail("No cart.");
        sku.put("stock", stock - qty);
        List<Map<String, Object>> lines = carts.computeIfAbsent(owner, k -> new ArrayList<>());
        Map<String, Object> line = null;
        for (Map<String, Object> l : lines) if (l.get("skuId").equals(query.get("skuId"))) line = l;
        if (line == null) {
            line = new LinkedHashMap<>();
            line.put("salePageId", query.get("salePageId"));
            line.put("skuId", query.get("skuId"));
            line.put("qty", 0);
            lines.add(line);
        }
        line.put("qty", (Integer) line.get("qty") + qty);
        int count = 0;
        for (Map<String, Object> l : lines) count += (Integer) l.get("qty");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("title", product.get("title"));
        answer.put("price", product.get("price"));
        answer.put("cartCount", count);
        return ok("Added to your cart.", answer);
    }

    private Map<String, Object> product(String idOrCode) {
        if (idOrCode == null) return null;
        for (Object p : (List<?>) data.getOrDefault("products", List.of())) {
            Map<String, Object> product = map(p);
            if (idOrCode.equals(String.valueOf(((Number) product.get("salePageId")).intValue())) || idOrCode.equals(product.get("salePageCode"))) return product;
        }
        return null;
    }

    private static Map<String, Object> sku(Map<String, Object> product, String skuId) {
        if (product == null) return null;
        for (Object o : (List<?>) product.get("skus")) {
            if (String.valueOf(((Number) map(o).get("skuId")).intValue()).equals(skuId)) return map(o);
        }
        return null;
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
