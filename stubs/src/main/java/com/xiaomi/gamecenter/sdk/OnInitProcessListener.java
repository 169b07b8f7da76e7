/* Stand-in for the Xiaomi game-center SDK, which can't be had here: see MiCommplatform. */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> notEnabledFunctions, int resultCode);
}
