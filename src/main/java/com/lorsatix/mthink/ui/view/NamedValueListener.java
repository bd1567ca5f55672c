/*
 * Callback that receives a view together with a selected name and value pair.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

public interface NamedValueListener {
	void onPairSelected(View v, String name, String value);
}
