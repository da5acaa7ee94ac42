package com.quaviza.error;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The host's Context as the library sees it: assets for the bundled fonts and the decoders, and
 * the application context for the TIFF decoder. The program creates one from its Activity.
 */
public class AppContext extends ContextWrapper {

	public AppContext(Context base) {
		super(base);
	}

	/**
	 * The wrapped Context itself, as handed to the constructor.
	 */
	public Context getContext() {
		return getBaseContext();
	}
}
