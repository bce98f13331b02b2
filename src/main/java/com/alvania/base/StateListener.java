package com.alvania.base;

/**
 * Every callback is a no-op, so subclasses override only what they need.
 */
public abstract class StateListener {
    public void onConnected() {
    }

    public void onDisconnected() {
    }

    public void onConnecting() {
    }

    public void onFail() {
    }
}
