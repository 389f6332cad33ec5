/*
 * Callback type handed to push status requests; implementers receive the resulting
 * PushNotification in updateUI.
 */
package com.pelvatix.myverizon.base;

import com.pelvatix.myverizon.push.data.PushNotification;

public interface AsyncInterface {
	abstract public void updateUI(PushNotification pdata);
}
