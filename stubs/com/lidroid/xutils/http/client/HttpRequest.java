// Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils.http.client): only the method enum the code names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
