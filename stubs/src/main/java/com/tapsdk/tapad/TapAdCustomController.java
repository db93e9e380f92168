// Stand-in for the TapAd SDK's privacy controller, which a game subclasses to allow or deny data use.
package com.tapsdk.tapad;

public abstract class TapAdCustomController {
    public boolean isCanUsePhoneState() {
        return true;
    }
}
