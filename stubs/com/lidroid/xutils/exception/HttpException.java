// Stand-in for xUtils 2's HttpException: a failed request (no connection, timeout, or a non-2xx reply).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String msg) {
        super(msg);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
