package com.evvivo.lingyue.api;

/** Result of a backend call; both methods are called on the main thread. */
public interface ResultCallback<T> {
    void onSucc(T result);

    void onFail(String message);
}
