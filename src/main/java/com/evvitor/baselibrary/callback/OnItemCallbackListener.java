/*
 * Callback for a drag move between two positions and a swipe at one position.
 */
package com.evvitor.baselibrary.callback;

/**
 * 拖动、侧滑
 */
public interface OnItemCallbackListener {
    void onMove(int fromPosition, int toPosition);

    void onSwipe(int position);
}
