/*
 * Stand-in for the Pangle (bytedance openadsdk) ad SDK, written for this project:
 * a plain local replacement with no network that lets the app's ad code run.
 */
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
    private final String name;

    public PersonalizationPrompt(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
