/*
 * Stand-in for the Pangle (bytedance openadsdk) ad SDK, written for this project:
 * a plain local replacement with no network that lets the app's ad code run.
 */
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String id;
    private final String name;

    public FilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
