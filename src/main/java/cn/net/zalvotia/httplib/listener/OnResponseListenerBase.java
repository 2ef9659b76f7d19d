package cn.net.zalvotia.httplib.listener;

/**
 * Result of a request sent through HttpBaseUtils: onSuccess gets the parsed response bean,
 * onFail gets null.
 */
public interface OnResponseListenerBase {

    <T> void onSuccess(T t);

    <T> void onFail(T t);
}
