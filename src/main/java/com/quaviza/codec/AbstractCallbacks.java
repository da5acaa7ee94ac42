/*
 * Gives Callbacks implementations empty start and end hooks, so subclasses override only what they
 * need.
 */
package com.quaviza.codec;

import com.quaviza.parser.listener.Callbacks;

public abstract class AbstractCallbacks implements Callbacks {

	@Override
	public void onStart() {
		// empty
	}

	@Override
	public void onEnd() {
		// empty
	}

}
