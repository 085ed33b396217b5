package com.alteto.android.videoplayer;

/**
 * A user action on the player; {@link UserActionStandard} holds the standard codes.
 */
public interface UserAction {
}
