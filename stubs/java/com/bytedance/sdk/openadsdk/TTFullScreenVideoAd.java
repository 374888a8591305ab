/*
 * Stand-in for the Pangle (bytedance openadsdk) ad SDK, written for this project:
 * a plain local replacement with no network that lets the app's ad code run.
 */
package com.bytedance.sdk.openadsdk;

/** Only declared as a field type by the app; the stand-in serves no full-screen video. */
public interface TTFullScreenVideoAd {
}
