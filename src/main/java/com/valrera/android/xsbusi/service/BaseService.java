/*
 * Fetches a config of type T from the game server and caches it, for subclasses that only name the
 * request action. checkConfigUpdate posts an empty request unless a config is already held.
 * postRequest runs the HTTP exchange on a new thread, decodes the reply into the handler's type,
 * and calls one handler method on the main thread.
 */
package com.valrera.android.xsbusi.service;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.valrera.android.sdk.manager.AdID;
import com.valrera.android.xsbusi.module.BaseRespBean;
import com.valrera.android.xsbusi.utils.XSSDKDebug;

import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseService<T extends BaseRespBean> {
    private static final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Marks a fetch in flight: it is set before the request and cleared by every answer. An
     * override of onUpdateConfigSuccess must call super, or the flag stays true.
     */
    private boolean updating;
    protected T config;

    public interface RequestHandler<R extends BaseRespBean> {
        void onPostRequestSuccess(String action, R data, String msg);

        void onPostRequestServerError(String action, String code, String msg);

        void onPostRequestFail(String action, int code, String msg);
    }

    protected abstract String getRequestAction();

    protected boolean isUpdateBlocked() {
        return false;
    }

    protected boolean isExpired() {
        return config == null;
    }

    protected void onUpdateConfigSuccess() {
        updating = false;
    }

    public boolean isServiceReady() {
        return !isExpired();
    }

    protected void reportConfigError() {
        XSSDKDebug.onError("ERROR_" + getClass().getSimpleName().toUpperCase() + "_CONFIG");
    }

    public void checkConfigUpdate() {
        // && binds before ||, so this returns when a config is held, or when a fetch is in flight
        // and the subclass makes isUpdateBlocked true; by default, a second call during a fetch
        // sends a second request.
        if (!isExpired() || updating && isUpdateBlocked()) {
            return;
        }
        updating = true;
        postRequest(getRequestAction(), new HashMap<>(), new RequestHandler<T>() {
            @Override
            public void onPostRequestSuccess(String action, T data, String msg) {
                // Only success replaces config; an error keeps the old value, which is null on a
                // first fetch.
                config = data;
                onUpdateConfigSuccess();
            }

            @Override
            public void onPostRequestServerError(String action, String code, String msg) {
                updating = false;
            }

            @Override
            public void onPostRequestFail(String action, int code, String msg) {
                updating = false;
            }
        });
    }

    // POSTs params as JSON to the game server off the main thread, answering on it
    protected <R extends BaseRespBean> void postRequest(final String action, Map<String, Object> params, final RequestHandler<R> handler) {
        // The handler's class must implement RequestHandler with a type argument, or this cast
        // throws ClassCastException on the caller's thread. For checkConfigUpdate's handler the
        // argument is the variable T, so the following statement swaps in the subclass's real
        // argument.
        Type type = ((ParameterizedType) handler.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        // This needs the service to extend BaseService directly with a concrete argument; for
        // example, InitConfigService resolves to InitConfig.
        final Type replyType = type instanceof TypeVariable ? ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0] : type;
        final String body = gson.toJson(params);
        new Thread(() -> {
            Runnable answer;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(AdID.getAdID("server") + action).openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.getBytes("UTF-8"));
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    answer = () -> handler.onPostRequestFail(action, status, "HTTP " + status);
                } else {
                    R reply = gson.fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), replyType);
                    // Any other code, null included, goes to onPostRequestServerError. An empty
                    // body decodes to null, throws NullPointerException here, and ends as a
                    // failure.
                    answer = "0".equals(reply.code) ? () -> handler.onPostRequestSuccess(action, reply, reply.msg)
                            : () -> handler.onPostRequestServerError(action, reply.code, reply.msg);
                }
            } catch (Exception e) {
                // Connection, I/O and decoding errors all become code -1 with the exception's
                // text.
                answer = () -> handler.onPostRequestFail(action, -1, e.toString());
            }
            mainHandler.post(answer);
        }).start();
    }
}
