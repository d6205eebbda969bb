/*
 * Stand-in for the QuickSDK logout callback.
 */
package com.quicksdk.notifier;

public interface LogoutNotifier
{
    void onSuccess();

    void onFailed(String message, String trace);
}
