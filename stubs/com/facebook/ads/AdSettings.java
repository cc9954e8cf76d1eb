// Stand-in for the ad SDK's settings: no ad service answers here, so a test device is only accepted.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceHash) {
    }
}
