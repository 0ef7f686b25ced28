/* Stand-in for HMS JOS's JosAppsClient: init succeeds and opens the game services. */
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    private static boolean initialized;

    public Task<Void> init(AppParams appParams) {
        initialized = true;
        return Task.forResult(null);
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
