package com.oblalio.core.interfaces;

/**
 * 通用回调。Callbacks may arrive on a worker thread; callers marshal UI work themselves.
 */
public interface UnionCallBack<T> {

    void onSuccess(T data);

    /**
     * @param msg human readable message, often shown to the user as a toast
     */
    void onFailure(String msg);
}
