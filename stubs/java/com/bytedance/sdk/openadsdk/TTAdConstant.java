/*
 * Stand-in for the Pangle (bytedance openadsdk) ad SDK, written for this project:
 * a plain local replacement with no network that lets the app's ad code run.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
