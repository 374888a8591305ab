package com.sollalor.pifu.adutil;

/**
 * Receives rewarded-ad outcomes: a close, a verified reward amount, or a load or play error.
 */
public interface OnRewardListener {
    public void onAdClose();
    public void onRewardNum(int num);
    public void onVideoError();
}
