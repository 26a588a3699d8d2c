/*
 * Holds a self-timer countdown state, IDLE until set, in a volatile field so setter writes reach
 * readers on other threads.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.SelfTimer;

/**
 * Implementation of {@link SelfTimer}.
 *
 */
public class ImplSelfTimer implements SelfTimer {

	private volatile State state = State.IDLE;

	@Override
	public State getCountDownState() {
		return state;
	}

	public void setCountDownState(State state) {
		this.state = state;
	}
}
