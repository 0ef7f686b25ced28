/* Stand-in for HMS JOS's games entry: hands out the buoy and players clients. */
package com.huawei.hms.jos.games;

import android.app.Activity;

public final class Games {
    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
