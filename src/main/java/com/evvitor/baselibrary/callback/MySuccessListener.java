/*
 * Success and failure callback with untyped varargs. Each caller decides what values it passes.
 */
package com.evvitor.baselibrary.callback;

public interface MySuccessListener {
    void success(Object... data);

    void fail(Object... data);
}
