package com.calsazo.network;

import android.content.Context;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.user.UserSession;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import java.util.concurrent.Executors;

/**
 *
 *         网络请求助手
 */
public final class HttpHelper {

    /**
     * Both clients are shared by the whole process, so headers added through addCookie or
     * addHeaders stay on every later request from that client until removed.
     */
    private static AsyncHttpClient asyncClient;
    private static SyncHttpClient syncClient;
    static {
        asyncClient = new AsyncHttpClient();
        // one request at a time: the client hands all its requests one HttpContext, which holds each one's connection
        asyncClient.setThreadPool(Executors.newSingleThreadExecutor());
        syncClient = new SyncHttpClient();
    }

    /**
     * post请求
     * @param context
     * @param isSync
     * @param urlString
     *            网址
     * @param params
     *            请求参数,RequestParams params = new RequestParams();
     * @param asyncHttpResponseHandler
     *            请求返回处理类,AsyncHttpResponseHandler func = new AsyncHttpResponseHandler() {}
     */
    public static void post(Context context, boolean isSync, String urlString,
            RequestParams params, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        // isSync picks the client; the sync client runs the request on the calling thread. Common
        // params are always added for post.
        if (isSync)
            syncClient.post(context, urlString, addCommonParams(params, true),
                    asyncHttpResponseHandler);
        else
            asyncClient.post(context, urlString, addCommonParams(params, true),
                    asyncHttpResponseHandler);
    }

    /**
     * 添加用户通用参数
     * @param params
     * @param isNeedEncrypt
     * @return RequestParams
     */
    public static RequestParams addCommonParams(RequestParams params, boolean isNeedEncrypt){
        // Params are changed in place and the same object is returned. When params or the
        // application instance is null, nothing is added and the argument comes back unchanged.
        if (isNeedEncrypt && params != null && EDUApplication.getInstance() != null) {
            Context context = EDUApplication.getInstance();
            if(context != null){
                String userAgent = UserSession.getUserAgent(context);
                String token = UserSession.getToken(context);
                String cookie = UserSession.getCookie(context);
                params.put("user_agent", userAgent);
                params.put("bid", context.getPackageName());
                params.put("channel", UserSession.getChannel(context));
                params.put("cookie", cookie);
                params.put("token", token);
            }
        }
        return params;
    }

    /**
     * HttpClient Get执行类 - 异步执行HTTP GET请求的实现
     * @param url
     * @param params
     * @param responseHandler
     * void
     */
    public static void getWithParams(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        // get, head and getWithParams use the async client, add no common params and pass no
        // Context.
        asyncClient.get(url, params, responseHandler);
    }
    
    /**
     * HttpClient Head执行类 - 异步执行HTTP HEAD请求的实现
     * @param url
     * @param params
     * @param responseHandler
     * void
     */
    public static void head(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
    	asyncClient.head(url, params, responseHandler);
    }

    /**
     * 异步执行HTTP GET请求的实现
     * @param url
     * @param responseHandler
     * void
     */
    public static void get(String url, ResponseHandlerInterface responseHandler) {
        asyncClient.get(url, responseHandler);
    }
    

    /**
     * 取消当前上下文请求队列中的请求
     * @param context
     * void
     */
    public static void cancelRequests(Context context) {
        // Both clients are cancelled with interruption allowed, but only requests started with
        // this same Context match.
        syncClient.cancelRequests(context, true);
        asyncClient.cancelRequests(context, true);
    }
    
    /**
     * 添加cookie头信息
     * void
     */
    public static void addCookie(boolean isSync, String cookie) {
        // The cookie header stays on the shared client for all later requests.
        if (isSync)
            syncClient.addHeader("cookie", cookie);
        else
            asyncClient.addHeader("cookie", cookie);
    }

    /**
     * These headers go only to the sync client and stay there until removeHeaders is called.
     */
    public static void addHeaders(String blurval, String pushapi, String verClient) {
        syncClient.addHeader("blur_val", blurval);
        syncClient.addHeader("pushapi", pushapi);
        syncClient.addHeader("ver_client", verClient);
    }

    public static void removeHeaders() {
        syncClient.removeHeader("blur_val");
        syncClient.removeHeader("pushapi");
        syncClient.removeHeader("ver_client");
    }
}
