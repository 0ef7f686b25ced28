/* Stand-in for VK ID's authorization failures: a cancel by the user, or a failure with its reason. */
package com.vk.id;

public abstract class VKIDAuthFail {
    private final String description;

    VKIDAuthFail(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public static final class Canceled extends VKIDAuthFail {
        Canceled() {
            super("Auth canceled");
        }
    }

    public static final class Failed extends VKIDAuthFail {
        Failed(String description) {
            super(description);
        }
    }
}
