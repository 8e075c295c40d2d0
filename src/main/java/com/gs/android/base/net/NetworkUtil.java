/*
 * Sends one form POST per call on a new thread and reports back through the callback on the main
 * looper. post encodes the params, writes them, and parses the reply as a JSON object. execute
 * then takes code, message and data from it. Any exception, including a missing code or message
 * field, becomes code -1 with the exception text.
 */
package com.gs.android.base.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gs.android.base.net.model.SimpleHttpCallback;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class NetworkUtil {
    private static final int TIMEOUT_MS = 15000;
    private static final int IO_ERROR = -1;

    /**
     * Posts the params as a form off the main thread and answers on the main thread.
     */
    public static <T> void execute(String host, String path, Map<String, String> params, SimpleHttpCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code;
            String message;
            JsonElement data;
            try {
                JsonObject answer = post(host + path, params);
                code = answer.get("code").getAsInt();
                message = answer.get("message").getAsString();
                data = answer.get("data");
            } catch (Exception e) {
                code = IO_ERROR;
                // String.valueOf turns a null exception message into the text null.
                message = String.valueOf(e.getMessage());
                data = null;
            }
            // Copies into final locals because the lambda below can only capture effectively final
            // values.
            final int finalCode = code;
            final String finalMessage = message;
            final JsonElement finalData = data;
            // The callback runs on the main thread, so it may update views or show toasts.
            main.post(() -> callback.deliver(finalCode, finalMessage, finalData));
        }).start();
    }

    private static JsonObject post(String url, Map<String, String> params) throws Exception {
        Uri.Builder form = new Uri.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Null values are sent as empty strings, and pairs go out in HashMap order, for
                // example uid=7&access_key= when the key is null.
                form.appendQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        String body = form.build().getEncodedQuery();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // getEncodedQuery returns null for an empty form, so an empty body is written in
                // that case.
                out.write(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP status of 400 or above makes getInputStream throw, which execute turns into
            // code -1.
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } finally {
            // Disconnects whether the exchange succeeded or threw.
            connection.disconnect();
        }
    }
}
