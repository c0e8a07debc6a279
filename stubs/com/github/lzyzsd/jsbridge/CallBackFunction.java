// Stand-in for the JsBridge library's CallBackFunction: callers only pass it around, never invoke it.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
}
