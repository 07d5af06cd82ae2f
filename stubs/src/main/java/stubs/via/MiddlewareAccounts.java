/*
 * Keeps the users of accounts.json in memory and answers the account routes that MiddlewareServer
 * hands it. Login matches the email case-insensitively and compares the password. Registration and
 * Google registration add a user with an id counted from the number of users. Every successful one
 * issues a random customer token mapped to the lower-cased email. That token, sent in the
 * request's token header, selects the user for offers, consent, receipts and extendCustomerToken,
 * which here only checks it. Request bodies are parsed into the program's Account messages by
 * reflection, and answers are built through MiddlewareServer.build or sent as JSON. A receipt
 * grants its offer when the decoded purchase JSON names the order id and offer id it is sent with,
 * has state 0 and has a token; nothing is checked with Google Play.
 */
package stubs.via;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the account side of the "via" middleware (served by MiddlewareServer under
 * account/...): users, offers and terms come from stubs/via/accounts.json. A login checks the stored
 * user and password, a registration adds a user in memory, a social login or registration does so for
 * the Google account of the access token it sends (GoogleOAuth), customer tokens are issued and checked,
 * consents are kept per user, and a validated Android receipt grants its offer to the user it is
 * sent for. Messages are the program's protobuf classes (tv.accedo.via.proto.Account), found on the
 * class path when the program runs; offers and consents are JSON, as the program reads them.
 */
final class MiddlewareAccounts {
    private static final String ACCOUNT = "tv.accedo.via.proto.Account$";

    private final Map<String, JSONObject> mUsers = new LinkedHashMap<>();
    private final Map<String, String> mTokens = new LinkedHashMap<>();
    private final JSONArray mOffers;
    private final JSONArray mTerms;
    private final GoogleOAuth mGoogle;

    MiddlewareAccounts(String data, GoogleOAuth google) throws JSONException {
        mGoogle = google;
        JSONObject accounts = new JSONObject(data);
        JSONArray users = accounts.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            mUsers.put(user.getString("email").toLowerCase(), user);
        }
        mOffers = accounts.getJSONArray("offers");
        mTerms = accounts.getJSONArray("terms");
    }

    synchronized void handle(HttpExchange exchange, String endpoint, byte[] body) throws Exception {
        JSONObject user = mUsers.get(String.valueOf(mTokens.get(exchange.getRequestHeaders().getFirst("token"))));
        switch (endpoint) {
            case "login": {
                Object credentials = parse("Credentials", body);
                JSONObject known = mUsers.get(get(credentials, "getEmail").toLowerCase());
                if (known == null || !known.getString("password").equals(get(credentials, "getPassword"))) {
                    MiddlewareServer.error(exchange, 401, "Invalid email or password");
                } else {
                    MiddlewareServer.send(exchange, authenticated(known));
                }
                break;
            }
            case "register": {
                Object credentials = parse("Credentials", body);
                String email = get(credentials, "getEmail");
                if (mUsers.containsKey(email.toLowerCase())) {
                    MiddlewareServer.error(exchange, 409, "An account with this email already exists");
                } else {
                    MiddlewareServer.send(exchange, authenticated(addUser(email, get(credentials, "getPassword"), email)));
                }
                break;
            }
            case "socialLogin":
            case "socialRegister": {
                // {"platform": "google", "google": {"accessToken": ...}}
                JSONObject social = new JSONObject(new String(body, StandardCharsets.UTF_8)).optJSONObject("google");
                JSONObject google = social == null ? null : mGoogle.account(social.optString("accessToken"));
                JSONObject known = google == null ? null : mUsers.get(google.getString("email").toLowerCase());
                if (google == null) {
                    MiddlewareServer.error(exchange, 401, "Social token is invalid");
                } else if (endpoint.equals("socialLogin")) {
                    if (known == null) {
                        MiddlewareServer.error(exchange, 401, "No account for this Google account");
                    } else {
                        MiddlewareServer.send(exchange, authenticated(known));
                    }
                } else if (known != null) {
                    MiddlewareServer.error(exchange, 409, "An account with this email already exists");
                } else {
                    // the user signs in with Google: the password is one nobody knows
                    MiddlewareServer.send(exchange, authenticated(addUser(google.getString("email"), UUID.randomUUID().toString(),
                            google.getString("displayName"))));
                }
                break;
            }
            case "reset":
                MiddlewareServer.send(exchange, booleanResult(mUsers.containsKey(new String(body, StandardCharsets.UTF_8).trim().toLowerCase())));
                break;
            case "extendCustomerToken":
                if (user == null) {
                    MiddlewareServer.error(exchange, 401, "Customer token is invalid");
                } else {
                    MiddlewareServer.send(exchange, new byte[0]);
                }
                break;
            case "offers":
                if (user == null) {
                    MiddlewareServer.error(exchange, 401, "Customer token is invalid");
                } else {
                    MiddlewareServer.sendJson(exchange, new JSONObject().put("data", offers(user)));
                }
                break;
            case "consent":
                if ("POST".equals(exchange.getRequestMethod())) {
                    if (user == null) {
                        MiddlewareServer.error(exchange, 401, "Customer token is invalid");
                        return;
                    }
                    JSONArray consents = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONArray("data");
                    for (int i = 0; i < consents.length(); i++) {
                        JSONObject consent = consents.getJSONObject(i);
                        JSONObject term = consent.getJSONObject("terms");
                        user.getJSONObject("consent").put(term.getString("name"),
                                consent.getBoolean("accepted") ? term.getString("version") : "");
                    }
                    MiddlewareServer.send(exchange, new byte[0]);
                } else {
                    MiddlewareServer.sendJson(exchange, new JSONObject().put("data", terms(user)));
                }
                break;
            case "validateAndroidReceipt":
                if (user == null) {
                    MiddlewareServer.error(exchange, 401, "Customer token is invalid");
                } else {
                    MiddlewareServer.send(exchange, booleanResult(validate(user, parse("AndroidReceipt", body))));
                }
                break;
            default:
                MiddlewareServer.error(exchange, 404, "No such endpoint: account/" + endpoint);
        }
    }

    /**
     * A receipt is valid when its purchase data (Base64 of the store's purchase JSON) is a purchased order of a purchasable offer, under
     * the order id and offer id that it is sent with; the offer is then granted to the user.
     */
    private boolean validate(JSONObject user, Object receipt) throws Exception {
        JSONObject purchase;
        try {
            purchase = new JSONObject(new String(Base64.getMimeDecoder().decode(get(receipt, "getReceiptData")), StandardCharsets.UTF_8));
        } catch (JSONException | IllegalArgumentException e) {
            return false;
        }
        String offerId = get(receipt, "getSubscriptionId");
        JSONObject offer = offer(offerId);
        if (offer == null || !offer.optBoolean("purchasable")
                || !purchase.optString("orderId").equals(get(receipt, "getTransactionId"))
                || !purchase.optString("productId").equalsIgnoreCase(offerId)
                || purchase.optInt("purchaseState", -1) != 0 || purchase.optString("purchaseToken").isEmpty()) {
            return false;
        }
        user.getJSONArray("entitled").put(offer.getString("id"));
        return true;
    }

    /** The logged-in user of the session token as the other routes see a viewer ({"id", "offers"}), or null. */
    synchronized JSONObject viewer(String token) throws JSONException {
        JSONObject user = mUsers.get(String.valueOf(mTokens.get(token)));
        return user == null ? null : new JSONObject().put("id", user.getString("id")).put("offers", offers(user));
    }

    private JSONObject offer(String id) throws JSONException {
        for (int i = 0; i < mOffers.length(); i++) {
            if (mOffers.getJSONObject(i).getString("id").equalsIgnoreCase(id)) {
                return mOffers.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONArray offers(JSONObject user) throws JSONException {
        JSONArray entitled = user.getJSONArray("entitled");
        JSONArray offers = new JSONArray();
        for (int i = 0; i < mOffers.length(); i++) {
            JSONObject offer = new JSONObject(mOffers.getJSONObject(i).toString());
            boolean isEntitled = false;
            for (int j = 0; j < entitled.length(); j++) {
                isEntitled |= entitled.getString(j).equals(offer.getString("id"));
            }
            offers.put(offer.put("entitled", isEntitled));
        }
        return offers;
    }

    /**
     * The current terms, each with whether the user accepted it and whether it changed since the
     * version the user accepted.
     */
    private JSONArray terms(JSONObject user) throws JSONException {
        JSONArray terms = new JSONArray();
        for (int i = 0; i < mTerms.length(); i++) {
            JSONObject term = mTerms.getJSONObject(i);
            String accepted = user == null ? "" : user.getJSONObject("consent").optString(term.getString("name"));
            terms.put(new JSONObject().put("terms", term).put("accepted", accepted.equals(term.getString("version")))
                    .put("updated", !accepted.isEmpty() && !accepted.equals(term.getString("version"))));
        }
        return terms;
    }

    /** A new user, with no offer and no consent yet. */
    private JSONObject addUser(String email, String password, String displayName) throws JSONException {
        JSONObject added = new JSONObject().put("id", "user-" + (mUsers.size() + 1)).put("email", email)
                .put("password", password).put("displayName", displayName)
                .put("entitled", new JSONArray()).put("consent", new JSONObject());
        mUsers.put(email.toLowerCase(), added);
        return added;
    }

    private byte[] authenticated(JSONObject user) throws Exception {
        String token = UUID.randomUUID().toString();
        mTokens.put(token, user.getString("email").toLowerCase());
        JSONObject userData = new JSONObject();
        for (String field : new String[]{"id", "displayName", "firstName", "lastName", "country", "email"}) {
            userData.put(field, user.optString(field));
        }
        return MiddlewareServer.build("Account$Authenticated", new JSONObject().put("token", token).put("userData", userData));
    }

    private static byte[] booleanResult(boolean result) throws Exception {
        return MiddlewareServer.build("Account$BooleanResult", new JSONObject().put("result", result));
    }

    private static Object parse(String message, byte[] body) throws Exception {
        return Class.forName(ACCOUNT + message).getMethod("parseFrom", byte[].class).invoke(null, (Object) body);
    }

    private static String get(Object message, String getter) throws Exception {
        return (String) message.getClass().getMethod(getter).invoke(message);
    }
}
