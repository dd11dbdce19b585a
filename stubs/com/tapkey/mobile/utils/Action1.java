// Stand-in for the outside library's one-argument action, which may throw E.
package com.tapkey.mobile.utils;

public interface Action1<T, E extends Throwable>
{
    void invoke(T t) throws E;
}
