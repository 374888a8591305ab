/*
 * A callback with a single method, toVideo, which takes no arguments and returns nothing.
 */
package com.sollalor.pifu.adapter;

public interface ItemListener {
    public void toVideo();

}
