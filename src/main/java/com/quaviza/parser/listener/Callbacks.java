package com.quaviza.parser.listener;

/**
 * Hooks a parser calls when it starts and when it ends a source.
 */
public interface Callbacks {

	void onStart();

	void onEnd();
}
