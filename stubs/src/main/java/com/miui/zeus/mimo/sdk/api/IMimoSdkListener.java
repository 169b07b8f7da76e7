/* Stand-in for the MiMo ad SDK, which can't be had here: see MimoSdk. */
package com.miui.zeus.mimo.sdk.api;

public interface IMimoSdkListener {
    void onSdkInitSuccess();

    void onSdkInitFailed();
}
