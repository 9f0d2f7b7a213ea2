/*
 * Callback that takes any number of arguments of any type. Caller and implementer must agree on
 * their order and types.
 */
package com.evvitor.baselibrary.callback;

public interface MyOnClickListener {
    void onClick(Object... data);
}
