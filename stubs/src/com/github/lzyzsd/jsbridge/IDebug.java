/* Stand-in for the JsBridge library (no registry serves it): where the bridge logs its traffic. */
package com.github.lzyzsd.jsbridge;

public interface IDebug {
    void d(String tag, String message);
}
