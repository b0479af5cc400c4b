package com.dravotor.withmusic.listeners;

/**
 * Called once a piece of background work has finished, with its result.
 */
public interface ExecuteListener<T> {
    void onExecuted(T result);
}
