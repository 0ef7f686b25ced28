/*
 * Stand-in for the Cocos engine's CocosHelper (the engine hosts the plug-in and can't be had).
 * This host has no game thread: runOnGameThread runs the task at once on the calling thread.
 */
package com.cocos.lib;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
