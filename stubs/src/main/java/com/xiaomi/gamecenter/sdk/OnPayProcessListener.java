/* Stand-in for the Xiaomi game-center SDK, which can't be had here: see MiCommplatform. */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
