/*
 * Hands out a random one-time code per Google account and exchanges each code once for an access
 * token. Unlike Google's tokens, which lapse after the expires_in seconds, a token here never
 * expires.
 */
package stubs.via;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google's sign-in and its OAuth token endpoint (a sign-in service, not rebuilt; served
 * by MiddlewareServer under oauth2/v4/token, where the program's via.googleTokenUrl setting points):
 * a sign-in hands out a one-time server auth code for a Google account, the token route exchanges
 * such a code for an access token, and the middleware's social routes learn the account of a token.
 */
final class GoogleOAuth {
    private final Map<String, JSONObject> mCodes = new HashMap<>();
    private final Map<String, JSONObject> mTokens = new HashMap<>();

    /** The server auth code that a sign-in with this Google account hands the program. */
    synchronized String signIn(String email, String displayName) throws JSONException {
        String code = "4/" + UUID.randomUUID();
        mCodes.put(code, new JSONObject().put("email", email).put("displayName", displayName));
        return code;
    }

    /** The token request: an authorization_code grant (a form) answers an access token once per code. */
    synchronized void token(HttpExchange exchange, byte[] body) throws IOException, JSONException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
        }
        JSONObject account = "authorization_code".equals(form.get("grant_type")) ? mCodes.remove(form.get("code")) : null;
        JSONObject answer;
        int status = 200;
        if (account == null || form.getOrDefault("client_id", "").isEmpty()) {
            status = 400;
            answer = new JSONObject().put("error", "invalid_grant");
        } else {
            String token = "ya29." + UUID.randomUUID();
            mTokens.put(token, account);
            answer = new JSONObject().put("access_token", token).put("token_type", "Bearer").put("expires_in", 3599);
        }
        MiddlewareServer.sendJson(exchange, status, answer);
    }

    /** The Google account ({"email", "displayName"}) of an access token, or null. */
    synchronized JSONObject account(String accessToken) {
        return mTokens.get(accessToken);
    }
}
