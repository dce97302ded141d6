/*
 * Stand-in for the wallet SDK's server behind com.garravio.sdk.wallet.WalletApi: a small working
 * server on 127.0.0.1 (any free port) that keeps users, sessions, SMS codes, passcodes, grants,
 * payment methods, payment codes and transactions in memory, starting from wallet-users.json. It
 * also serves the two web pages the SDK opens: the add-card form and the payment page.
 * No SMS is sent; each code made is printed and can be read back with smsCode().
 */
package standin.wallet;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Supplier;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class WalletServer {

    /** An error answer: HTTP status and body {errorCode, message, data}. */
    static final class Fail extends RuntimeException {
        final int status;
        final String code;
        final Object data;

        Fail(int status, String code, String message, Object data) {
            super(message);
            this.status = status;
            this.code = code;
            this.data = data;
        }
    }

    record Reply(int status, String type, byte[] body, String location) {
    }

    private static final String DATA_FILE = "wallet-users.json";
    private static final String FINISHED = "https://wallet-payment-finished/";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long DAY = 86_400_000L;

    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);
    private final Map<String, Object> settings;
    private final Map<String, Object> theme;
    private final Map<String, Object> pending;                              // code -> pending payment
    private final List<Object> cardPrefixes;                                // card-number prefix -> brand, issuer, bank code
    private final List<Map<String, Object>> users;
    private final Map<String, String> sessions = new HashMap<>();           // access token -> uuid
    private final Map<String, Map<String, Object>> codes = new HashMap<>(); // uuid or login intent id -> SMS code
    private final Map<String, List<Long>> smsSent = new HashMap<>();        // uuid -> send times
    private final Map<String, String> lastSms = new HashMap<>();            // uuid -> last code made
    private final Map<String, String> candidates = new HashMap<>();         // uuid/kind -> first entry
    private final Map<String, Map<String, Object>> grants = new HashMap<>();
    private final Map<String, Map<String, Object>> payCodes = new HashMap<>();
    private final Map<String, Map<String, Object>> txns = new LinkedHashMap<>(); // by walletTransactionId
    private final Map<String, Reply> replies = new HashMap<>();             // idempotency key -> answer
    private HttpServer http;
    private String base;

    // The request being handled (one at a time: handle() is synchronized).
    private HttpExchange ex;
    private String path;
    private Map<String, String> query;
    private Map<String, Object> body;
    private List<String> args;

    @SuppressWarnings("unchecked")
    private WalletServer(Map<String, Object> data) {
        settings = map(data.get("settings"));
        theme = map(data.get("theme"));
        pending = map(data.get("pendingPayments"));
        cardPrefixes = list(data.get("cardNumberPrefixes"));
        users = (List<Map<String, Object>>) (List<?>) list(data.get("users"));
        for (Object p : pending.values()) {
            Map<String, Object> pay = map(p);
            Object minutes = pay.remove("validMinutes");
            if (minutes != null) pay.put("expiredAt", iso(now() + num(minutes) * 60_000L));
        }
    }

    // ---------------------------------------------------------------- public API

    public static WalletServer start() {
        InputStream in = WalletServer.class.getResourceAsStream(DATA_FILE);
        try {
            if (in == null) in = Files.newInputStream(Path.of("stubs/servers/standin/wallet", DATA_FILE));
            try (InputStream data = in) {
                return start(data);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static WalletServer start(InputStream data) {
        try {
            WalletServer server = new WalletServer(map(parse(new String(data.readAllBytes(), UTF_8))));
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

    public void stop() { http.stop(0); }

    /** The last SMS code made for the user with this cellphone or uuid (login intents included). */
    public synchronized String smsCode(String cellphoneOrUuid) {
        for (Map<String, Object> u : users) {
            if (cellphoneOrUuid.equals(u.get("uuid")) || cellphoneOrUuid.equals(cellphone(u))) {
                return lastSms.get(str(u, "uuid"));
            }
        }
        return null;
    }

    public synchronized String loginIntentCode(String loginIntentId) {
        return str(map(codes.get(loginIntentId)), "code");
    }

    /** The live user record (by uuid or multipass token); changes apply to the next request. */
    public synchronized Map<String, Object> user(String uuidOrMultipassToken) {
        return find(uuidOrMultipassToken);
    }

    /** The live settings map served by GET settings. */
    public synchronized Map<String, Object> settings() {
        return settings;
    }

    /** The live pending payments, by code; add one with keys amount, currency, tradeId, expiredAt, status. */
    public synchronized Map<String, Object> pendingPayments() {
        return pending;
    }

    /** Settles an offline payment code as paid at a till; returns the new walletTransactionId. */
    public synchronized String payWithCode(String transactionCode, int amount) {
        Map<String, Object> code = payCodes.get(transactionCode);
        if (code == null) throw new IllegalArgumentException("unknown payment code " + transactionCode);
        if (code.get("txn") != null) throw new IllegalStateException("payment code already used");
        if ((long) code.get("expiresAt") < now()) throw new IllegalStateException("payment code expired");
        Map<String, Object> u = find(str(code, "uuid"));
        Map<String, Object> pm = method(u, str(code, "method"));
        if (pm == null) throw new IllegalStateException("payment method was removed");
        if (!isCard(pm) && !debit(pm, amount)) throw new IllegalStateException("insufficient balance " + balance(pm));
        Map<String, Object> t = newTxn(u, pm, "T" + digits(14), amount, "Instore", "Success", null);
        code.put("txn", t.get("walletTransactionId"));
        return str(t, "walletTransactionId");
    }

    /** Does what the payment page's Confirm (true) or Cancel (false) button does. */
    public synchronized void settlePayment(String tradeId, boolean success) {
        Map<String, Object> t = txnByTrade(tradeId);
        if (t == null || !"Pending".equals(t.get("status"))) throw new IllegalStateException("not pending: " + tradeId);
        settle(t, success);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private synchronized void handle(HttpExchange x) throws IOException {
        Reply reply;
        try {
            ex = x;
            path = x.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            query = form(x.getRequestURI().getRawQuery());
            String raw = new String(x.getRequestBody().readAllBytes(), UTF_8);
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            body = raw.isBlank() ? new HashMap<>()
                    : type.contains("x-www-form-urlencoded") ? new HashMap<>(form(raw)) : map(parse(raw));
            reply = route();
        } catch (Fail f) {
            reply = jsonReply(f.status, m("errorCode", f.code, "message", f.getMessage(), "data", f.data));
        } catch (RuntimeException e) {
            reply = jsonReply(400, m("errorCode", "SystemError", "message", "bad request: " + e));
        }
        if (reply.location() != null) x.getResponseHeaders().set("Location", reply.location());
        if (reply.type() != null) x.getResponseHeaders().set("Content-Type", reply.type());
        int length = reply.body().length;
        x.sendResponseHeaders(reply.status(), length == 0 ? -1 : length);
        if (length > 0) x.getResponseBody().write(reply.body());
        x.close();
    }

    /** Matches the request's verb and path; '*' matches one segment, collected in args. */
    private boolean is(String verb, String pattern) {
        String[] want = pattern.split("/");
        String[] have = path.split("/");
        if (!ex.getRequestMethod().equals(verb) || want.length != have.length) return false;
        List<String> found = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) found.add(URLDecoder.decode(have[i], UTF_8));
            else if (!want[i].equals(have[i])) return false;
        }
        args = found;
        return true;
    }

    private Reply route() {
        if (is("GET", "settings")) return ok(settings);
        if (is("GET", "theme")) return ok(theme);
        if (is("POST", "users/multipass-login")) {
            return ok(login(byToken(str(body, "multipassToken")), bool(body, "verified")));  // verified: the host asks for the duplicate-login check
        }
        if (is("POST", "login-intents")) return ok(createIntent());
        if (is("POST", "login-intents/*")) return ok(confirmIntent(args.get(0)));
        if (is("GET", "pending-payments")) return ok(pendingPayment(query.get("code")));
        if (path.startsWith("wallet/")) return page();
        if (!path.startsWith("users/")) throw new Fail(404, "SystemError", "no such path: " + path, null);

        Map<String, Object> u = signedIn();
        boolean forbidSame = num(map(settings.get("passcodeValidate")).get("forbidSamePasscodeTimes")) > 0;
        String newPasscode = str(body, "newPasscode");
        if (is("GET", "users/*")) return ok(userWire(u));
        if (is("POST", "users/*/verifications")) return sendSms(needStatus(u, "VerificationRequired"), "activation");
        if (is("POST", "users/*/verifications/verify")) {
            checkSms(needStatus(u, "VerificationRequired"), "activation");
            u.put("status", "ActivationRequired");
            return done();
        }
        if (is("POST", "users/*/transaction-passcodes/request-verification")) {
            return sendSms(needStatus(u, "Active", "Restricted"), "reset");
        }
        if (is("POST", "users/*/transaction-passcodes/confirm-verification")) {
            checkSms(needStatus(u, "Active", "Restricted"), "reset");
            return ok(newGrant(u));
        }
        if (is("POST", "users/*/transaction-passcodes")) {
            return passcode(needStatus(u, "ActivationRequired"), "create", str(body, "passcode"), null, false);
        }
        if (is("PUT", "users/*/transaction-passcodes")) {
            return passcode(needStatus(u, "Active"), "change", newPasscode, "GrantIncorrect", true);
        }
        if (is("PUT", "users/*/transaction-passcodes/reset")) {
            return passcode(needStatus(u, "Active", "Restricted"), "reset", newPasscode, "GrantIncorrect", forbidSame);
        }
        if (is("POST", "users/*/grant")) return ok(grantByPasscode(u));
        if (is("GET", "users/*/payment-methods")) return ok(listMethods(u));
        if (is("POST", "users/*/payment-methods")) return ok(bindUrl(u));
        if (is("GET", "users/*/payment-methods/*")) return ok(instalments(u, args.get(1)));
        if (is("POST", "users/*/payment-methods/*/set-default")) return setDefault(u, args.get(1));
        if (is("POST", "users/*/payment-methods/*/void")) return voidMethod(u, args.get(1));
        if (is("POST", "users/*/payment-codes")) return once(u, () -> ok(paymentCode(u)));
        if (is("POST", "users/*/payments")) return once(u, () -> ok(pay(u)));
        if (is("POST", "users/*/stored-values")) return once(u, () -> ok(deposit(u)));
        if (is("GET", "users/*/recommendations")) return ok(recommend(u, query.get("transactionType")));
        if (is("GET", "users/*/transactions")) return ok(transaction(u));
        throw new Fail(404, "SystemError", "no such path: " + ex.getRequestMethod() + " " + path, null);
    }

    /** The same N1-IDEMPOTENCY-KEY again gets the first successful answer back. */
    private Reply once(Map<String, Object> u, Supplier<Reply> work) {
        String key = ex.getRequestHeaders().getFirst("N1-IDEMPOTENCY-KEY");
        if (key == null || key.isEmpty()) return work.get();
        String slot = u.get("uuid") + " " + path + " " + key;
        Reply seen = replies.get(slot);
        if (seen != null) return seen;
        Reply reply = work.get();
        replies.put(slot, reply);
        return reply;
    }

    private Reply ok(Object value) { return jsonReply(200, value); }

    private static Reply done() { return new Reply(204, null, new byte[0], null); }

    private Reply jsonReply(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8", JSON.toJson(value).getBytes(UTF_8), null);
    }

    private static Fail bad(String code, String message) { return new Fail(400, code, message, null); }

    // ---------------------------------------------------------------- login and sessions

    private Map<String, Object> byToken(String multipassToken) {
        for (Map<String, Object> u : users) {
            if (multipassToken != null && multipassToken.equals(u.get("multipassToken"))) return u;
        }
        throw new Fail(401, "TokenUnauthorized", "unknown multipass token", null);
    }

    private Map<String, Object> signedIn() {
        String uuid = URLDecoder.decode(path.split("/")[1], UTF_8);
        Map<String, Object> u = find(uuid);
        if (u == null || !uuid.equals(u.get("uuid"))) throw new Fail(404, "SystemError", "no such user " + uuid, null);
        String token = ex.getRequestHeaders().getFirst("N1-ACCESS-TOKEN");
        if (token == null || !uuid.equals(sessions.get(token))) {
            throw new Fail(401, "TokenUnauthorized", "missing or unknown access token for this user", null);
        }
        return u;
    }

    private Map<String, Object> login(Map<String, Object> u, boolean checkDuplicate) {
        if ("Abandoned".equals(u.get("status"))) throw new Fail(401, "TokenAbandoned", "this wallet was closed", null);
        if (bool(u, "loginVerificationRequired") && checkDuplicate) {
            throw bad("LoginVerificationRequired", "this login must be confirmed with an SMS code");
        }
        String token = "at-" + hex(16);
        sessions.put(token, str(u, "uuid"));
        return m("accessToken", token, "user", userWire(u));
    }

    private Map<String, Object> createIntent() {
        Map<String, Object> u = byToken(str(body, "multipassToken"));
        String id = "li-" + hex(12);
        makeCode(u, id, "login");
        String phone = cellphone(u);
        String masked = phone.length() < 7 ? phone
                : phone.substring(0, 4) + "***" + phone.substring(phone.length() - 3);
        return m("loginIntentId", id, "multipassToken", u.get("multipassToken"), "displayCellphone", masked);
    }

    private Map<String, Object> confirmIntent(String id) {
        Map<String, Object> intent = codes.get(id);
        checkCode(id, "login", "InvalidOperation", "ConsecutiveLoginAttemptFail");
        return login(find(str(intent, "uuid")), false);
    }

    private Map<String, Object> userWire(Map<String, Object> u) {
        return m("uuid", u.get("uuid"), "status", u.get("status"), "profile", u.get("profile"),
                "bundles", u.get("bundles") == null ? List.of() : u.get("bundles"));
    }

    private Map<String, Object> needStatus(Map<String, Object> u, String... allowed) {
        for (String status : allowed) if (status.equals(u.get("status"))) return u;
        throw bad("UserStatusIncorrect", "not allowed while the wallet is " + u.get("status"));
    }

    // ---------------------------------------------------------------- SMS codes

    private Reply sendSms(Map<String, Object> u, String purpose) {
        channel();
        Map<String, Object> rules = map(settings.get("verificationCodeValidate"));
        long now = now();
        List<Long> sent = smsSent.computeIfAbsent(str(u, "uuid"), k -> new ArrayList<>());
        sent.removeIf(t -> t < now - DAY);
        int window = num(rules.get("resendWindowSeconds"));
        if (!sent.isEmpty() && now - sent.get(sent.size() - 1) < window * 1000L) {
            throw bad("VerifiedCodeTempRestricted", "a code was sent less than " + window + " seconds ago");
        }
        if (sent.size() >= num(rules.get("sendLimitPerDay"))) throw bad("VerifiedCodeRestricted", "daily limit");
        sent.add(now);
        makeCode(u, str(u, "uuid"), purpose);
        return done();
    }

    private void checkSms(Map<String, Object> u, String purpose) {
        channel();
        checkCode(str(u, "uuid"), purpose, "VerifiedCodeInvalid", "VerifiedCodeRestricted");
    }

    private void channel() {
        if (!"sms".equalsIgnoreCase(str(body, "channel"))) throw bad("ChannelInvalid", "only sms is offered");
    }

    /** Makes and "sends" a code for u, kept under key (the uuid, or a login intent id). */
    private void makeCode(Map<String, Object> u, String key, String purpose) {
        int length = num(map(settings.get("verificationCodeValidate")).get("characterNumbers"));
        String code = digits(length > 0 ? length : 6);
        codes.put(key, m("code", code, "uuid", u.get("uuid"), "purpose", purpose, "sentAt", now(), "attempts", 0));
        lastSms.put(str(u, "uuid"), code);
        System.out.println("[wallet stand-in] SMS code " + code + " for " + cellphone(u));
    }

    /** Checks the request's code against the one kept under key; too many misses drop it with tooMany. */
    private void checkCode(String key, String purpose, String missing, String tooMany) {
        Map<String, Object> rules = map(settings.get("verificationCodeValidate"));
        Map<String, Object> sent = codes.get(key);
        if (sent == null || !purpose.equals(sent.get("purpose"))) throw bad(missing, "no code was sent");
        if ((long) sent.get("sentAt") + num(rules.get("validDurationMinutes")) * 60_000L < now()) {
            codes.remove(key);
            throw bad("VerifiedCodeInvalid", "the code has expired");
        }
        if (!sent.get("code").equals(str(body, "code"))) {
            sent.put("attempts", num(sent.get("attempts")) + 1);
            if (num(sent.get("attempts")) >= num(rules.get("retryLimit"))) {
                codes.remove(key);
                throw bad(tooMany, "too many wrong codes");
            }
            throw bad("VerifiedCodeIncorrect", "wrong code");
        }
        codes.remove(key);
    }

    // ---------------------------------------------------------------- passcodes and grants

    /**
     * First call (isConfirmation false) checks the rules and remembers the passcode; the second
     * must repeat it, then it is stored and the wallet becomes Active. A grant, when asked for, is
     * checked on both calls and used up by the second.
     */
    private Reply passcode(Map<String, Object> u, String kind, String passcode, String grantError, boolean forbidSame) {
        Map<String, Object> grant = grantError == null ? null : grantOf(u, grantError);
        String key = u.get("uuid") + "/" + kind;
        if (!bool(body, "isConfirmation")) {
            checkRules(u, passcode, forbidSame);
            candidates.put(key, passcode);
            return done();
        }
        if (passcode == null || !passcode.equals(candidates.get(key))) {
            throw bad("PasscodeConfirmedIncorrect", "the repeated passcode differs from the first one");
        }
        candidates.remove(key);
        if (grant != null) grant.put("used", true);
        u.put("passcode", passcode);
        u.put("passcodeAttempts", 0);
        u.put("status", "Active");
        return done();
    }

    /** Throws PasscodeInvalid naming every rule of settings.passcodeValidate that is broken. */
    private void checkRules(Map<String, Object> u, String passcode, boolean forbidSame) {
        Map<String, Object> rules = map(settings.get("passcodeValidate"));
        List<String> broken = new ArrayList<>();
        if (passcode == null || !passcode.matches("\\d{6}")) {
            broken.add("SixDigits");
        } else {
            boolean sameDigits = passcode.chars().distinct().count() == 1;
            if (!bool(rules, "allowDuplicatedNumbers") && sameDigits) broken.add("DuplicatedNumbers");
            if (!bool(rules, "allowConsecutiveNumbers") && consecutive(passcode)) broken.add("ConsecutiveNumbers");
            boolean inPhone = cellphone(u).contains(passcode);
            if (!bool(rules, "allowSameWithCellPhone") && inPhone) broken.add("SameWithCellPhone");
            if (forbidSame && passcode.equals(u.get("passcode"))) broken.add("SamePasscode");
        }
        if (!broken.isEmpty()) throw bad("PasscodeInvalid", "passcode not allowed: " + String.join(", ", broken));
    }

    private static boolean consecutive(String digits) {
        int step = digits.charAt(1) - digits.charAt(0);
        if (step != 1 && step != -1) return false;
        for (int i = 2; i < digits.length(); i++) if (digits.charAt(i) - digits.charAt(i - 1) != step) return false;
        return true;
    }

    private Map<String, Object> grantByPasscode(Map<String, Object> u) {
        int limit = num(map(settings.get("passcodeValidate")).get("retryLimit"));
        if ("Restricted".equals(u.get("status"))) throw passcodeFail("PasscodeRestricted", u, limit);
        needStatus(u, "Active");
        if (u.get("passcode") == null) throw bad("UserStatusIncorrect", "no passcode has been set");
        if (!u.get("passcode").equals(str(body, "passcode"))) {
            u.put("passcodeAttempts", num(u.get("passcodeAttempts")) + 1);
            if (num(u.get("passcodeAttempts")) >= limit) {
                u.put("status", "Restricted");
                throw passcodeFail("PasscodeRestricted", u, limit);
            }
            throw passcodeFail("UserPasscodeIncorrect", u, limit);
        }
        u.put("passcodeAttempts", 0);
        return newGrant(u);
    }

    private static Fail passcodeFail(String code, Map<String, Object> u, int limit) {
        String message = code.equals("PasscodeRestricted") ? "too many wrong passcodes" : "wrong passcode";
        return new Fail(400, code, message, m("retryLimit", limit, "attemptsCount", num(u.get("passcodeAttempts"))));
    }

    private Map<String, Object> newGrant(Map<String, Object> u) {
        String code = hex(16);
        long expires = now() + 5 * 60_000L;
        grants.put(code, m("uuid", u.get("uuid"), "expiresAt", expires, "used", false));
        return m("grant", m("code", code, "expiredAt", iso(expires)));
    }

    /** The request's grant {code}, if it is this user's, unused and unexpired; else errorCode. */
    private Map<String, Object> grantOf(Map<String, Object> u, String errorCode) {
        String code = str(map(body.get("grant")), "code");
        Map<String, Object> grant = code == null ? null : grants.get(code);
        if (grant == null || !grant.get("uuid").equals(u.get("uuid")) || bool(grant, "used")
                || (long) grant.get("expiresAt") < now()) {
            throw bad(errorCode, "the grant is unknown, used or expired");
        }
        return grant;
    }

    // ---------------------------------------------------------------- payment methods

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> methods(Map<String, Object> u) {
        if (!(u.get("paymentMethods") instanceof List)) u.put("paymentMethods", new ArrayList<>());
        return (List<Map<String, Object>>) u.get("paymentMethods");
    }

    private Map<String, Object> method(Map<String, Object> u, String id) {
        for (Map<String, Object> pm : methods(u)) if (pm.get("uuid").equals(id)) return pm;
        return null;
    }

    private static boolean isCard(Map<String, Object> pm) {
        return pm != null && "CreditCard".equals(pm.get("payType"));
    }

    private static int balance(Map<String, Object> pm) { return num(map(pm.get("payTypeData")).get("balance")); }

    /** Takes amount off a stored value's balance; false (and no change) when the balance is short. */
    private static boolean debit(Map<String, Object> pm, int amount) {
        if (balance(pm) < amount) return false;
        map(pm.get("payTypeData")).put("balance", balance(pm) - amount);
        return true;
    }

    private Map<String, Object> listMethods(Map<String, Object> u) {
        String payType = query.get("payType");
        Integer amount = intOf(query.get("amount"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> pm : methods(u)) {
            if (payType != null && !payType.equalsIgnoreCase(str(pm, "payType"))) continue;
            if ("transaction".equalsIgnoreCase(query.get("scope")) && bool(pm, "isExpired")) continue;
            if (amount != null && !isCard(pm) && balance(pm) < amount) continue;
            out.add(m("uuid", pm.get("uuid"), "payType", pm.get("payType"), "payTypeData", pm.get("payTypeData"),
                    "isDefault", bool(pm, "isDefault"), "isExpired", bool(pm, "isExpired"),
                    "bundledUtcDateTime", pm.getOrDefault("bundledUtcDateTime", ""),
                    "connections", pm.getOrDefault("connections", List.of())));
        }
        return m("data", out);
    }

    private Map<String, Object> instalments(Map<String, Object> u, String id) {
        Map<String, Object> pm = method(u, id);
        if (pm == null) throw bad("NotFound", "no such payment method");
        Integer amount = intOf(query.get("amount"));
        int total = amount == null ? 0 : amount;
        boolean plan = hasPlan(pm);
        List<Object> infos = new ArrayList<>();
        for (int n : plan ? new int[]{1, 3, 6} : new int[]{1}) {
            int each = (total + n - 1) / n;
            String text = n == 1 ? "Pay in full, TWD " + total : n + " instalments of TWD " + each + ", no interest";
            infos.add(m("numberOfInstalment", n, "interest", 0, "amount", each, "currency", "TWD",
                    "displayText", text));
        }
        return m("payType", pm.get("payType"), "details", m("paymentInfos", infos));
    }

    /** A card of a bank in settings' instalmentSupportedBanks, whose instalment plan was turned on. */
    private boolean hasPlan(Map<String, Object> pm) {
        return isCard(pm) && bool(pm, "instalmentPlan") && instalmentBank(map(pm.get("payTypeData")).get("issuer"));
    }

    private boolean instalmentBank(Object issuer) {
        return list(map(settings.get("paymentMethodSetting")).get("instalmentSupportedBanks")).contains(issuer);
    }

    private Map<String, Object> bindUrl(Map<String, Object> u) {
        String payType = str(body, "payType");
        if (payType == null || payType.isEmpty()) throw bad("PayTypeRequired", "payType is required");
        if (!"CreditCard".equalsIgnoreCase(payType)) throw bad("PayTypeUnsupported", "only CreditCard can be added");
        String provider = str(map(body.get("card")), "provider");
        boolean known = "Default".equalsIgnoreCase(provider);
        for (Object p : list(map(settings.get("paymentMethodSetting")).get("extraCardBindProviders"))) {
            known |= provider != null && provider.equals(map(p).get("provider"));
        }
        if (!known) throw bad("PaymentMethodInvalid", "unknown card provider " + provider);
        return m("redirectUrl", base + "wallet/credit-card?provider=" + enc(provider) + "&uuid=" + enc(str(u, "uuid")));
    }

    private Reply setDefault(Map<String, Object> u, String id) {
        Map<String, Object> pm = method(u, id);
        String payType = str(body, "payType");
        if (pm == null || (payType != null && !payType.equalsIgnoreCase(str(pm, "payType")))) {
            throw bad("NotFound", "no such payment method");
        }
        for (Map<String, Object> other : methods(u)) {
            if (other.get("payType").equals(pm.get("payType"))) other.put("isDefault", other == pm);
        }
        u.put("recommendedPayType", pm.get("payType"));
        return done();
    }

    private Reply voidMethod(Map<String, Object> u, String id) {
        Map<String, Object> pm = method(u, id);
        if (!isCard(pm)) throw bad("PaymentMethodIncorrect", "no such credit card");
        grantOf(u, "GrantIncorrect").put("used", true);
        methods(u).remove(pm);
        if (bool(pm, "isDefault")) {
            methods(u).stream().filter(WalletServer::isCard).findFirst().ifPresent(next -> next.put("isDefault", true));
        }
        return done();
    }

    private Map<String, Object> recommend(Map<String, Object> u, String type) {
        if ("Payment".equalsIgnoreCase(type)) {
            Object payType = u.get("recommendedPayType");
            Map<String, Object> preferred = methods(u).stream().filter(pm -> bool(pm, "isDefault")).findFirst()
                    .orElse(methods(u).isEmpty() ? null : methods(u).get(0));
            if (payType == null && preferred != null) payType = preferred.get("payType");
            return m("transactionType", "Payment", "data", m("payType", payType));
        }
        if ("Deposit".equalsIgnoreCase(type)) {
            boolean hasCard = methods(u).stream().anyMatch(WalletServer::isCard);
            return m("transactionType", "Deposit", "data", m("depositChannel", hasCard ? "Online" : "Instore"));
        }
        throw bad("TransactionTypeUnsupported", "transactionType must be Payment or Deposit");
    }

    // ---------------------------------------------------------------- payments and transactions

    private Map<String, Object> pendingPayment(String code) {
        Map<String, Object> p = map(pending.get(code));
        if (p.isEmpty()) throw bad("NotFound", "no pending payment with this code");
        Map<String, Object> out = new LinkedHashMap<>(p);
        if ("Pending".equals(p.get("status")) && expired(p)) out.put("status", "Cancel");
        return out;
    }

    private static boolean expired(Map<String, Object> p) {
        return p.get("expiredAt") != null && Instant.parse(str(p, "expiredAt")).toEpochMilli() < now();
    }

    private Map<String, Object> paymentCode(Map<String, Object> u) {
        Map<String, Object> grant = grantOf(u, "GrantIncorrect");
        Map<String, Object> pm = method(u, str(body, "paymentMethodUuid"));
        if (pm == null || bool(pm, "isExpired")) throw bad("AccountWrong", "no such usable payment method");
        grant.put("used", true);
        String code = "28" + digits(16);
        long expires = now() + 3 * 60_000L;
        payCodes.put(code, m("uuid", u.get("uuid"), "method", pm.get("uuid"), "expiresAt", expires));
        return m("transactionCode", code, "expiredAt", iso(expires));
    }

    private Map<String, Object> pay(Map<String, Object> u) {
        Map<String, Object> grant = grantOf(u, "GrantIncorrect");
        String tradeId = str(body, "tradeId");
        if (tradeId == null || tradeId.isEmpty()) throw bad("TradeIdRequired", "tradeId is required");
        Map<String, Object> p = null;
        for (Object candidate : pending.values()) if (tradeId.equals(map(candidate).get("tradeId"))) p = map(candidate);
        if (p == null || expired(p)) throw bad("TradeIdInvalid", "no open trade " + tradeId);
        Map<String, Object> earlier = txnByTrade(tradeId);
        if ("Success".equals(p.get("status")) || (earlier != null && "Pending".equals(earlier.get("status")))) {
            throw bad("TransactionExist", "trade " + tradeId + " is already paid or being paid");
        }
        Integer amount = intOf(body.get("amount"));
        if (amount == null || amount <= 0) throw bad("AmountMustGreaterThanZero", "amount must be greater than zero");
        if (!amount.equals(intOf(p.get("amount")))) throw bad("TradeIdInvalid", "amount differs from the trade's");
        if (!"TWD".equals(str(body, "currency"))) throw bad("CurrencyUnsupported", "only TWD is accepted");
        Map<String, Object> pm = method(u, str(body, "paymentMethodUuid"));
        if (pm == null) throw bad("MethodNotFound", "no such payment method");
        Integer instalment = intOf(body.get("instalment"));
        if (instalment != null && instalment > 1) {
            if (instalment != 3 && instalment != 6) throw bad("InvalidNumberOfInstallments", "instalments: 3 or 6");
            if (!hasPlan(pm)) {
                throw bad("NumberOfInstallmentsNotSupport", "this method has no instalment plan");
            }
        } else if (instalment != null && instalment < 0) {
            throw bad("InvalidNumberOfInstallments", "instalments: 3 or 6");
        }
        grant.put("used", true);
        String status;
        if (isCard(pm)) {
            status = bool(pm, "threeDSecure") ? "Pending" : "Success";
        } else {
            status = debit(pm, amount) ? "Success" : "Fail";   // a declined stored-value payment
        }
        Map<String, Object> t = newTxn(u, pm, tradeId, amount, "Online", status, isCard(pm) ? pm : null);
        t.put("_redirectUrl", p.getOrDefault("redirectUrl", ""));
        if (status.equals("Success")) {
            p.put("status", "Success");
            u.put("recommendedPayType", pm.get("payType"));
        }
        Map<String, Object> reply = pub(t);
        reply.remove("channel");
        reply.remove("transactionTypeData");
        reply.put("paymentUrl", status.equals("Pending") ? base + "wallet/pay/" + enc(tradeId) : null);
        reply.put("redirectUrl", p.getOrDefault("redirectUrl", ""));
        return reply;
    }

    private Map<String, Object> deposit(Map<String, Object> u) {
        Map<String, Object> grant = grantOf(u, "GrantIncorrect");
        Map<String, Object> limits = map(settings.get("storedValuesSetting"));
        if (limits.isEmpty()) throw bad("StoredValuesSettingRequired", "stored values are not set up");
        Map<String, Object> target = method(u, str(body, "target"));
        Map<String, Object> from = method(u, str(body, "payFrom"));
        if (target == null || isCard(target)) throw bad("InvalidOperation", "target must be a stored value");
        if (!isCard(from)) throw bad("InvalidOperation", "payFrom must be one of the user's credit cards");
        if (map(target.get("payTypeData")).get("balance") == null) throw bad("AccountBalanceIsNull", "no balance");
        Integer amount = intOf(body.get("amount"));
        int value = amount == null ? 0 : amount;
        String currency = str(body, "currency");
        if (limits.get("currency") != null && !limits.get("currency").equals(currency)) {
            throw bad("InvalidOperation", "deposits are in " + limits.get("currency"));
        }
        int lower = num(limits.get("depositLowerLimit")), upper = num(limits.get("depositUpperLimit"));
        int total = num(limits.get("depositTotalLimit"));
        if (value <= 0 || value < lower) throw bad("DepositLessThanLowerLimit", "at least " + lower);
        if (upper > 0 && value > upper) throw bad("DepositMoreThanUpperLimit", "at most " + upper);
        if (total > 0 && balance(target) + value > total) {
            throw bad("DepositMoreThanTotalLimit", "the balance may not pass " + total);
        }
        grant.put("used", true);
        Map<String, Object> t = newTxn(u, target, "D" + digits(14), value, "Online", "Pending", from);
        t.put("_deposit", true);
        t.put("_redirectUrl", "");
        return m("paymentUrl", base + "wallet/pay/" + t.get("tradeId"), "status", "Pending",
                "tradeId", t.get("tradeId"), "walletTransactionId", t.get("walletTransactionId"),
                "amount", value, "currency", currency,
                "target", target.get("uuid"), "payFrom", from.get("uuid"));
    }

    private Map<String, Object> newTxn(Map<String, Object> u, Map<String, Object> pm, String tradeId, int amount,
                                       String channel, String status, Map<String, Object> card) {
        String id = "wt-" + hex(12);
        Map<String, Object> cardData = null;
        if (card != null) {
            Map<String, Object> d = map(card.get("payTypeData"));
            cardData = m("cardBrand", d.get("cardBrand"), "cardCode", d.get("cardCode"), "firstSix", d.get("firstSix"),
                    "lastFour", d.get("lastFour"), "issuer", d.get("issuer"), "provider", d.get("provider"));
        }
        Map<String, Object> t = m("status", status, "tradeId", tradeId, "amount", amount, "currency", "TWD",
                "paymentMethodUuid", pm.get("uuid"), "walletTransactionId", id, "payType", pm.get("payType"),
                "payTypeData", new LinkedHashMap<>(map(pm.get("payTypeData"))),
                "finishedAt", status.equals("Pending") ? null : iso(now()), "channel", channel,
                "transactionTypeData", cardData, "_uuid", u.get("uuid"));
        txns.put(id, t);
        return t;
    }

    private Map<String, Object> txnByTrade(String tradeId) {
        Map<String, Object> last = null;
        for (Map<String, Object> t : txns.values()) if (t.get("tradeId").equals(tradeId)) last = t;
        return last;
    }

    /** Finishes a Pending payment or deposit; returns where the payment page goes next. */
    private String settle(Map<String, Object> t, boolean success) {
        t.put("status", success ? "Success" : "Fail");
        t.put("finishedAt", iso(now()));
        if (success && bool(t, "_deposit")) {
            Map<String, Object> target = method(find(str(t, "_uuid")), str(t, "paymentMethodUuid"));
            if (target != null) {
                map(target.get("payTypeData")).put("balance", balance(target) + num(t.get("amount")));
                t.put("payTypeData", new LinkedHashMap<>(map(target.get("payTypeData"))));
            }
        } else if (success) {
            for (Object p : pending.values()) {
                if (t.get("tradeId").equals(map(p).get("tradeId"))) map(p).put("status", "Success");
            }
        }
        return FINISHED + "?redirectUrl=" + enc(str(t, "_redirectUrl")) + (success ? "" : "&err=Cancel");
    }

    private Map<String, Object> transaction(Map<String, Object> u) {
        String idType = query.get("idType"), id = query.get("id");
        if (idType == null || id == null || id.isEmpty()) throw bad("InputsRequired", "idType and id are required");
        if ("QRCode".equalsIgnoreCase(idType)) {
            Map<String, Object> code = payCodes.get(id);
            if (code == null || !code.get("uuid").equals(u.get("uuid"))) throw bad("NotFound", "no such payment code");
            if (code.get("txn") != null) return pub(txns.get(str(code, "txn")));
            Map<String, Object> pm = map(method(u, str(code, "method")));
            return m("status", (long) code.get("expiresAt") < now() ? "Cancel" : "Pending", "tradeId", "", "amount", 0,
                    "currency", "TWD", "paymentMethodUuid", code.get("method"), "walletTransactionId", "",
                    "payType", pm.getOrDefault("payType", ""), "payTypeData", pm.get("payTypeData"),
                    "channel", "Instore");
        }
        if ("WalletTransactionId".equalsIgnoreCase(idType)) {
            Map<String, Object> t = txns.get(id);
            if (t == null || !t.get("_uuid").equals(u.get("uuid"))) throw bad("NotFound", "no such transaction");
            return pub(t);
        }
        throw bad("QueryTypeInvalid", "idType must be QRCode or WalletTransactionId");
    }

    // ---------------------------------------------------------------- web pages

    private Reply page() {
        if (is("GET", "wallet/credit-card")) return html("Add a credit card", cardForm());
        if (is("POST", "wallet/credit-card")) {
            String err = addCard();
            return redirect(base + "wallet/payment-method-callback/finish" + (err.isEmpty() ? "" : "?err=" + enc(err)));
        }
        if (is("GET", "wallet/payment-method-callback/finish")) {
            String err = query.getOrDefault("err", "");
            return html("Credit card", err.isEmpty() ? "<p>Card saved.</p>" : "<p>Not saved: " + esc(err) + "</p>");
        }
        if (is("GET", "wallet/pay/*")) return html("Payment", payPage(txnByTrade(args.get(0))));
        if (is("POST", "wallet/pay/*")) {
            Map<String, Object> t = txnByTrade(args.get(0));
            if (t == null || !"Pending".equals(t.get("status"))) return html("Payment", payPage(t));
            return redirect(settle(t, "confirm".equals(body.get("action"))));
        }
        throw new Fail(404, "SystemError", "no such page: " + path, null);
    }

    private String cardForm() {
        String uuid = query.getOrDefault("uuid", "");
        return "<form method=post>"
                + "<input type=hidden id=uuid name=uuid value=\"" + esc(uuid) + "\">"
                + "<input type=hidden id=accessToken name=accessToken>"
                + "<input type=hidden id=mode name=mode value=Add><input type=hidden id=pmu name=paymentMethodUuid>"
                + "<div id=card><p>Card number <input id=cardNumber name=cardNumber></p>"
                + "<p>Expiry <input name=expiry size=5 placeholder=MM/YY> CVC <input name=cvc size=4></p></div>"
                + "<button id=save type=submit>Save</button></form>"
                + "<script>try{var a=window.android;if(a){var u=JSON.parse(a.getAppInfo('{\"eventType\":\"User\"}'));"
                + "uuid.value=u.uuid;accessToken.value=u.accessToken;"
                + "var c=JSON.parse(a.getAppInfo('{\"eventType\":\"CreditCardPage\"}'));"
                + "mode.value=c.type||'Add';pmu.value=c.paymentMethodUuid||'';card.hidden=mode.value=='Instalment';}}catch(e){}</script>";
    }

    /** Adds the card posted by the form (or turns on a card's instalment plan); returns why it is refused, a message for the user, "" when fine. */
    private String addCard() {
        Map<String, Object> u = find(str(body, "uuid"));
        if (u == null) return "This wallet account was not found.";
        String token = str(body, "accessToken");
        if (token != null && !token.isEmpty() && !u.get("uuid").equals(sessions.get(token))) return "Your session has expired. Please sign in again.";
        if ("Instalment".equalsIgnoreCase(str(body, "mode"))) {
            Map<String, Object> pm = method(u, str(body, "paymentMethodUuid"));
            if (!isCard(pm)) return "This card is no longer in your wallet.";
            Map<String, Object> d = map(pm.get("payTypeData"));
            if (!bool(d, "canApplyForInstalmentPlan") || !instalmentBank(d.get("issuer"))) return "Instalments are not offered for this card.";
            d.put("canApplyForInstalmentPlan", false);
            pm.put("instalmentPlan", true);
            return "";
        }
        String number = String.valueOf(body.get("cardNumber")).replaceAll("\\D", "");
        if (!luhn(number)) return "The card number is not valid.";
        for (Map<String, Object> pm : methods(u)) {
            Map<String, Object> d = map(pm.get("payTypeData"));
            boolean same = number.startsWith(str(d, "firstSix")) && number.endsWith(str(d, "lastFour"));
            if (isCard(pm) && same) return "This card is already in your wallet.";
        }
        Map<String, Object> bin = null;   // the longest prefix of the data file's cardNumberPrefixes
        for (Object p : cardPrefixes) {
            String prefix = str(map(p), "prefix");
            if (number.startsWith(prefix) && (bin == null || prefix.length() > str(bin, "prefix").length())) bin = map(p);
        }
        if (bin == null) return "Cards from this issuer are not supported.";
        boolean first = methods(u).stream().noneMatch(pm -> isCard(pm) && bool(pm, "isDefault"));
        String provider = query.getOrDefault("provider", "Default");
        methods(u).add(m("uuid", "pm-" + hex(12), "payType", "CreditCard",
                "payTypeData", m("cardBrand", bin.get("cardBrand"), "cardCode", bin.get("cardCode"),
                        "firstSix", number.substring(0, 6), "lastFour", number.substring(number.length() - 4),
                        "issuerBankCode", bin.get("issuerBankCode"), "issuer", bin.get("issuer"), "provider", provider,
                        "canApplyForInstalmentPlan", instalmentBank(bin.get("issuer"))),
                "isDefault", first, "isExpired", false, "bundledUtcDateTime", iso(now()),
                "connections", new ArrayList<>()));
        return "";
    }

    private static boolean luhn(String number) {
        if (number.length() < 13 || number.length() > 19) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private String payPage(Map<String, Object> t) {
        if (t == null) return "<p>No payment with this trade id.</p>";
        String what = (bool(t, "_deposit") ? "Top up TWD " : "Pay TWD ") + t.get("amount");
        if (!"Pending".equals(t.get("status"))) return "<p>" + what + ": " + t.get("status") + ".</p>";
        Object lastFour = t.get("transactionTypeData") == null ? "" : map(t.get("transactionTypeData")).get("lastFour");
        return "<p>" + what + " with card **** " + esc(String.valueOf(lastFour)) + "</p>"
                + "<form method=post><button id=confirm name=action value=confirm>Confirm</button> "
                + "<button id=cancel name=action value=cancel>Cancel</button></form>";
    }

    private static Reply html(String title, String content) {
        String page = "<!doctype html><html><head><meta charset=utf-8>"
                + "<meta name=viewport content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + content + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(UTF_8), null);
    }

    private static Reply redirect(String location) { return new Reply(303, null, new byte[0], location); }

    // ---------------------------------------------------------------- small helpers

    private Map<String, Object> find(String uuidOrToken) {
        for (Map<String, Object> u : users) {
            if (u.get("uuid").equals(uuidOrToken) || u.get("multipassToken").equals(uuidOrToken)) return u;
        }
        return null;
    }

    private static String cellphone(Map<String, Object> u) {
        return Objects.toString(map(u.get("profile")).get("cellphone"), "");
    }

    private static Object parse(String text) {
        try {
            return norm(JSON.fromJson(text));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies parsed JSON into mutable maps and lists, with whole numbers as Integer or Long. */
    private static Object norm(Object value) {
        if (value instanceof Map<?, ?> in) {
            Map<String, Object> out = new LinkedHashMap<>();
            in.forEach((k, v) -> out.put(String.valueOf(k), norm(v)));
            return out;
        }
        if (value instanceof List<?> in) {
            List<Object> out = new ArrayList<>();
            in.forEach(v -> out.add(norm(v)));
            return out;
        }
        if (value instanceof Double d && d == Math.rint(d) && !d.isInfinite()) {
            return Math.abs(d) <= Integer.MAX_VALUE ? (Object) d.intValue() : (Object) d.longValue();
        }
        return value;
    }

    /** Leaves out internal keys (those starting with "_"). */
    private static Map<String, Object> pub(Map<String, Object> record) {
        Map<String, Object> out = new LinkedHashMap<>(record);
        out.keySet().removeIf(k -> k.startsWith("_"));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    private static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return out;
    }

    private static String str(Map<String, Object> from, String key) {
        return from.get(key) == null ? null : from.get(key).toString();
    }

    private static boolean bool(Map<String, Object> from, String key) {
        return Boolean.TRUE.equals(from.get(key)) || "true".equals(from.get(key));
    }

    private static int num(Object value) { return intOf(value) == null ? 0 : intOf(value); }

    /** Whole number from JSON or a query string; null when absent or not a number. */
    private static Integer intOf(Object value) {
        if (value instanceof Number n) return n.intValue();
        try {
            return value == null ? null : (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            out.put(URLDecoder.decode(key, UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return out;
    }

    private static String enc(String value) { return URLEncoder.encode(value == null ? "" : value, UTF_8); }

    private static String esc(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static long now() { return System.currentTimeMillis(); }

    private static String iso(long millis) {
        return Instant.ofEpochMilli(millis).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static String hex(int bytes) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bytes; i++) out.append(String.format("%02x", RANDOM.nextInt(256)));
        return out.toString();
    }

    private static String digits(int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) out.append(RANDOM.nextInt(10));
        return out.toString();
    }
}
