/*
 * Keeps an application context in a static field, which setContext replaces on each call.
 */
package ru.pelraro.games.mobile.unique;

import android.content.Context;

public class Unique {

	private static Context context;

	public static void setContext(Context context) {
		Unique.context = context;
	}
}
