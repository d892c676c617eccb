package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stands in for the base callback of the OkHttpUtils library: parseNetworkResponse turns the
 * response into T on the network thread; the other methods are called on the main thread.
 */
public abstract class Callback<T> {

    /**
     * Called before the request is sent.
     */
    public void onBefore(Request request, int id) {
    }

    /**
     * This stub has only these four methods; the library's Callback also has onAfter, inProgress
     * and validateReponse.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
