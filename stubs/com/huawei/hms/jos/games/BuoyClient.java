/* Stand-in for HMS JOS's BuoyClient: remembers that the float window is shown. */
package com.huawei.hms.jos.games;

public class BuoyClient {
    private static boolean shown;

    public void showFloatWindow() {
        shown = true;
    }

    public static boolean isFloatWindowShown() {
        return shown;
    }
}
