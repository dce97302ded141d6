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
 * cart (shop-data.json's carts, then what the product page added) and its checkout's buttons and
 * Alipay link. Its log service
 * (webapi/log/upload) keeps what the cart's debug log uploads, as received.
 * The payment info of offline payments (getPaymentInfo) comes from the data's paymentInfo, by shop
 * and payment type; shop 3 has none. Each member's cards (memberCards) are listed with their images,
 * served here (card-*.png; a card whose image file is missing gets a 404), and one of them is chosen
 * as the card in use. The member zone's calls: the member with their card (vipMembers), their trades
 * summed up (trades), whether their LINE account is bound, a LINE login (for a member whose profile
 * is complete) and a LINE binding to their card, each with an access token of the data's lineUsers.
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
    private final Map<String, String> lineLogins = new HashMap<>(); // member -> LINE user they logged in with
    private final Map<Long, String> lineBindings = new HashMap<>(); // member card id -> LINE user bound to it
    private final Map<String, String> selectedCards = new HashMap<>(); // member -> code of the card in use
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

    public int brandId() { return ((Number) data.get("brandId")).intValue(); }

    public void stop() { http.stop(0); }

    /** The shop's settings, by the key of the app's preferences ("com.torlanix.shared.preference"). */
    public Map<String, Object> settings() { return map(data.get("shopSettings")); }

    /** The collection of the coupon by the member, or null: {couponSlaveId, locationCode}. */
    public synchronized Map<String, Object> collected(String accountId, long couponId) {
        return collected.get(accountId + "/" + couponId);
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        if (x.getRequestURI().getPath().startsWith("/membercard/images/")) { image(x); return; }
        Map<String, String> query = form(x.getRequestURI().getRawQuery());
        query.putAll(form(new String(x.getRequestBody().readAllBytes(), UTF_8)));
        String path = x.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        if (x.getRequestMethod().equals("GET") && path.equals("v2/shoppingcart") && String.valueOf(shopId()).equals(query.get("shopId"))) {
            send(x, 200, "text/html; charset=utf-8", cartPage(x.getRequestHeaders().getFirst("Cookie")));
            return;
        }
        Map<String, Object> answer;
        int status = 200;
        if (x.getRequestMethod().equals("GET") && path.equals("webapi/payment/info")) answer = paymentInfo(query); // for each shop it lists
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/vipmember/linebinding")) answer = lineBinding(query); // by brand
        else if (!String.valueOf(shopId()).equals(query.get("shopId"))) answer = fail("Unknown shop.");
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/ecoupon/v2/locations")) answer = locations(query);
        else if (x.getRequestMethod().equals("POST") && path.equals("webapi/ecoupon/v2/collect")) answer = collect(query);
        else if (x.getRequestMethod().equals("POST") && path.equals("webapi/member/login")) answer = signIn(query);
        else if (x.getRequestMethod().equals("POST") && path.equals("webapi/log/upload")) answer = uploadLog(query);
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/membercard/list")) answer = memberCards(query.get("accountId"));
        else if (x.getRequestMethod().equals("POST") && path.equals("webapi/membercard/select")) answer = selectMemberCard(query);
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/vipmember/info")) answer = vipMember(account(x));
        else if (x.getRequestMethod().equals("GET") && path.equals("webapi/vipmember/tradessummary")) answer = tradesSummary(account(x));
        else if (x.getRequestMethod().equals("POST") && path.equals("webapi/member/line/login")) answer = lineLogin(account(x), query);
        else if (x.getRequestMethod().equals("POST") && path.equals("webapi/vipmember/line/bind")) answer = bindLine(account(x), query);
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
            List<Object> items = new ArrayList<>((List<?>) map(data.get("carts")).getOrDefault(account, List.of()));
            for (Map<String, Object> line : carts.getOrDefault(account, List.of())) { // what the product page added
                Map<String, Object> product = product(String.valueOf(line.get("salePageId")));
                items.add(Map.of("title", product.get("title"), "qty", line.get("qty"), "price", product.get("price")));
            }
            for (Object i : items) {
                Map<String, Object> item = map(i);
                int qty = ((Number) item.get("qty")).intValue(), amount = qty * ((Number) item.get("price")).intValue();
                total += amount;
                page.append("<li>").append(item.get("title")).append(" x ").append(qty).append(" NT$").append(amount).append("</li>\n");
            }
            page.append("</ul>\n<p>Total NT$").append(total).append("</p>\n");
            // the checkout's payment events (app.bridge) and Alipay's H5 payment
            String card = "card-" + account, order = "TG-" + account + "-" + total;
            page.append("<button data-bridge=\"cartItems\" data-payload='").append(JSON.toJson(Map.of("cartItemList", items))).append("'>Send my cart</button>\n");
            page.append("<button data-bridge=\"profileSync\" data-payload='{\"nonce\":\"nonce-").append(account).append("\",\"cardInfo\":\"VISA 4242\",\"remember\":true,\"status\":\"new\",\"cardId\":\"").append(card).append("\"}'>Remember my card</button>\n");
            page.append("<button data-bridge=\"profileUpdate\" data-payload='{\"status\":\"verified\",\"cardInfo\":\"VISA 4242\",\"apiType\":\"bind\",\"cardId\":\"").append(card).append("\"}'>Card verified</button>\n");
            page.append("<button data-bridge=\"profileRemove\" data-payload='{\"cardId\":\"").append(card).append("\"}'>Forget my card</button>\n");
            page.append("<button data-bridge=\"pay\" data-payload='{\"payload\":\"").append(base).append("easywallet/pay?order=").append(order).append("\"}'>Pay with Easy Wallet</button>\n");
            page.append("<button data-bridge=\"submitResult\" data-payload='{\"isSuccess\":true,\"tradesOrderId\":\"").append(order).append("\"}'>Place the order</button>\n");
            page.append("<a href=\"https://mapi.alipay.com/gateway.do?service=alipay.wap.create.direct.pay.by.user&amp;out_trade_no=").append(order)
                .append("&amp;total_fee=").append(total).append("\">Pay with Alipay</a>\n");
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

    /** The payment info lines that the data's paymentInfo gives the shop for the payment type; none for a type it lacks. */
    private Map<String, Object> paymentInfo(Map<String, String> query) {
        Object shop = map(data.get("paymentInfo")).get(query.get("shopId"));
        if (shop == null) return fail("Unknown shop.");
        Object lines = map(shop).get(query.get("paymentType"));
        return ok("", lines == null ? List.of() : lines);
    }

    /** The member's cards (the data's memberCards), each with its image's address here, the one in use marked. */
    private Map<String, Object> memberCards(String accountId) {
        if (member(accountId) == null) return fail("Sign in to see your member cards.");
        List<Object> cards = new ArrayList<>();
        for (Object c : (List<?>) data.get("memberCards")) {
            if (!map(c).get("accountId").equals(accountId)) continue;
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("cardCode", map(c).get("cardCode"));
            card.put("name", map(c).get("name"));
            card.put("imageUrl", base + "membercard/images/" + map(c).get("image"));
            card.put("isSelected", map(c).get("cardCode").equals(selectedCard(accountId)));
            cards.add(card);
        }
        return ok("", cards);
    }

    /** Makes one of the member's cards the one in use. */
    private Map<String, Object> selectMemberCard(Map<String, String> query) {
        String accountId = query.get("accountId");
        for (Object c : (List<?>) data.get("memberCards")) {
            if (map(c).get("accountId").equals(accountId) && map(c).get("cardCode").equals(query.get("cardCode"))) {
                selectedCards.put(accountId, query.get("cardCode"));
                return memberCards(accountId);
            }
        }
        return fail("You have no such member card.");
    }

    /** The code of the member's card in use: the one chosen here, else the data's first marked selected. */
    public synchronized String selectedCard(String accountId) {
        if (selectedCards.containsKey(accountId)) return selectedCards.get(accountId);
        for (Object c : (List<?>) data.get("memberCards")) {
            if (map(c).get("accountId").equals(accountId) && Boolean.TRUE.equals(map(c).get("selected"))) return (String) map(c).get("cardCode");
        }
        return null;
    }

    /** A card image of this folder (card-*.png); a missing one is not found. */
    private void image(HttpExchange x) throws IOException {
        String name = x.getRequestURI().getPath().substring("/membercard/images/".length());
        Path file = Path.of("stubs/servers/standin/shop", name);
        byte[] body = name.matches("card-[a-z]+\\.png") && Files.exists(file) ? Files.readAllBytes(file) : null;
        x.getResponseHeaders().set("Content-Type", "image/png");
        x.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) x.getResponseBody().write(body);
        x.close();
    }

    /** Whether the data's number is the request's (the data's numbers are read as doubles). */
    private static boolean sameNumber(Object number, String value) {
        return value != null && value.matches("-?\\d+") && ((Number) number).longValue() == Long.parseLong(value);
    }

    private static String account(HttpExchange x) { return x.getRequestHeaders().getFirst("X-Account-Id"); }

    /** The data's vipMembers entry of the member, or null. */
    private Map<String, Object> vip(String accountId) {
        for (Object m : (List<?>) data.get("vipMembers")) {
            if (map(m).get("accountId").equals(accountId)) return map(m);
        }
        return null;
    }

    /** The member's profile as the shop's sign-in keeps it on the device (com.login.member.* keys); empty for a guest. */
    public Map<String, String> memberProfile(String accountId) {
        Map<String, String> profile = new LinkedHashMap<>();
        Map<String, Object> vip = vip(accountId);
        if (vip != null) map(vip.get("profile")).forEach((k, v) -> profile.put("com.login.member." + k, (String) v));
        return profile;
    }

    /** The signed-in member with their member card. */
    private Map<String, Object> vipMember(String accountId) {
        Map<String, Object> vip = vip(accountId);
        if (vip == null) return fail("Sign in to see the member zone.");
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("memberId", vip.get("memberId"));
        member.put("name", vip.get("name"));
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", vip.get("cardId"));
        card.put("name", vip.get("cardName"));
        Map<String, Object> datum = new LinkedHashMap<>();
        datum.put("vipMember", member);
        datum.put("vipShopMemberCard", card);
        Map<String, Object> answer = ok("", null);
        answer.remove("data");
        answer.put("datum", datum);
        return answer;
    }

    /** Whether the brand's member has a LINE account: logged in with it, or bound to their card. */
    private Map<String, Object> lineBinding(Map<String, String> query) {
        if (!sameNumber(data.get("brandId"), query.get("brandId"))) return fail("Unknown brand.");
        for (Object m : (List<?>) data.get("vipMembers")) {
            Map<String, Object> vip = map(m);
            if (!sameNumber(vip.get("memberId"), query.get("memberId"))) continue;
            return ok("", lineLogin((String) vip.get("accountId")) != null || lineBinding(((Number) vip.get("cardId")).longValue()) != null);
        }
        return fail("No member has this id.");
    }

    /** The member's purchases at the shop's stores (the data's trades), summed up. */
    private Map<String, Object> tradesSummary(String accountId) {
        if (vip(accountId) == null) return fail("Sign in to see your purchases.");
        int count = 0, total = 0;
        Set<Object> stores = new HashSet<>();
        for (Object t : (List<?>) data.get("trades")) {
            if (!map(t).get("accountId").equals(accountId)) continue;
            count++;
            total += ((Number) map(t).get("amount")).intValue();
            stores.add(map(t).get("locationCode"));
        }
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("tradesCount", count);
        summary.put("totalAmount", total);
        summary.put("storeCount", stores.size());
        return ok("", summary);
    }

    /** The LINE user that the access token was issued to (the data's lineUsers), or null. */
    private String lineUser(String accessToken) {
        for (Object u : (List<?>) data.get("lineUsers")) {
            if (map(u).get("accessToken").equals(accessToken)) return (String) map(u).get("userId");
        }
        return null;
    }

    /** A member whose profile has a phone number, its country code and a country profile id logs in with LINE. */
    private Map<String, Object> lineLogin(String accountId, Map<String, String> query) {
        Map<String, Object> vip = vip(accountId);
        if (vip == null) return fail("Sign in first.");
        Map<String, Object> profile = map(vip.get("profile"));
        if (!profile.containsKey("cellphone") || !profile.containsKey("country.code") || !profile.containsKey("country.profile.id")) {
            return fail("Complete your profile to log in with LINE.");
        }
        String user = lineUser(query.get("accessToken"));
        if (user == null) return fail("Your LINE login has expired. Log in with LINE again.");
        lineLogins.put(accountId, user);
        return ok("You are logged in with LINE.", null);
    }

    /** Binds the LINE account to the member's own card. */
    private Map<String, Object> bindLine(String accountId, Map<String, String> query) {
        Map<String, Object> vip = vip(accountId);
        if (vip == null || !sameNumber(vip.get("cardId"), query.get("vipShopMemberCardId"))) return fail("This member card is not yours.");
        String user = lineUser(query.get("accessToken"));
        if (user == null) return fail("Your LINE login has expired. Log in with LINE again.");
        lineBindings.put(((Number) vip.get("cardId")).longValue(), user);
        return ok("Your LINE account is now bound to your member card.", null);
    }

    /** The LINE user that the member logged in with, or null. */
    public synchronized String lineLogin(String accountId) { return lineLogins.get(accountId); }

    /** The LINE user bound to the member card, or null. */
    public synchronized String lineBinding(long cardId) { return lineBindings.get(cardId); }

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
