// Stand-in for xUtils 2's ResponseInfo: carries the reply (text, or the downloaded file) to onSuccess.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
