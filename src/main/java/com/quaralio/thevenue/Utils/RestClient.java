/*
 * Runs a JSON POST off the UI thread and routes the result to the callback set by
 * setRestClientInterface, read at the moment doPostRequest is called. A worker thread calls
 * WebInterface and posts the outcome to the main looper, where deliver inspects the "status"
 * field. Only one callback is stored, so each screen must set its own right before its request.
 */
package com.quaralio.thevenue.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Asynchronous JSON POST. The request runs on a background thread and the answer comes back on
 * the UI thread through the one global callback: onSuccess(body) when "status" is "1",
 * onFail(msg) otherwise, onNetworkError when offline or when the request fails.
 */
public class RestClient {

    private static RestClient instance;
    private static getRestClientInterface restClientInterface;

    public static RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    public static void setRestClientInterface(getRestClientInterface clientInterface) {
        restClientInterface = clientInterface;
    }

    public void doPostRequest(Context context, final String url, final String json) {
        // The callback set just before this call answers this request.
        final getRestClientInterface callback = restClientInterface;
        // The offline check runs on the calling thread, so in that case onNetworkError fires
        // synchronously before doPostRequest returns and no thread starts.
        if (!Utils.getInstance().isConnectivity(context)) {
            callback.onNetworkError("No Internet Connection");
            return;
        }
        // Bound to the main looper, so every callback runs on the UI thread, whichever thread made
        // the call.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String response = WebInterface.getInstance().doPostRequest(url, json);
                    Utils.getInstance().d("RestClient " + url + " : " + response);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(callback, response);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into the text "null".
                            callback.onNetworkError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private void deliver(getRestClientInterface callback, String response) {
        String msg;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString returns "" for a missing key and turns a numeric 1 into "1", so both
            // "status":"1" and "status":1 count as success.
            if (jsonObject.optString("status").equals("1")) {
                callback.onSuccess(response);
                return;
            }
            // A missing "msg" passes "" to onFail.
            msg = jsonObject.optString("msg");
        } catch (JSONException e) {
            // A body that is not JSON, such as an HTML error page, goes to onFail exactly as it
            // came.
            msg = response;
        }
        callback.onFail(msg);
    }

    public interface getRestClientInterface {
        void onSuccess(String response);

        void onFail(String response);

        void onNetworkError(String response);
    }
}
