/*
 * Tracks whether calls arrive in a burst. startDelay marks the timer active and posts message 0 to
 * its handler after 450 ms; each new call cancels the pending message first, so the timer turns
 * inactive only 450 ms after the last call. The handler is bound to the Looper of the thread that
 * builds the timer, so that thread needs one.
 */
package com.alrorio.tutorg.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 防抖动计时器
 */
public final class DebounceTimer {
	private long delayMillis = 450;
	private DelayHandler handler;
	private boolean active = false;

	public final boolean isActive() {
		return active;
	}

	protected final void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * 持续延时
	 */
	public final void startDelay() {
		this.active = true;
		// Removing the pending message restarts the window: calls at 0 ms and 300 ms keep the
		// timer active until 750 ms.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, delayMillis);
	}

	/**
	 * 防抖动延时Handler
	 */
	public static final class DelayHandler extends Handler {
		private DebounceTimer timer;
		public static final int WHAT_ENABLE = 0;
		public static final int WHAT_DISABLE = 1;

		public DelayHandler(WeakReference<DebounceTimer> reference) {
			timer = reference.get();
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case WHAT_ENABLE:
					if (timer != null)
						timer.setActive(false);
					break;
				case WHAT_DISABLE:
					if (timer != null)
						timer.setActive(true);
					break;
			}
		}
	}

	public DebounceTimer() {
		handler = new DelayHandler(new WeakReference<DebounceTimer>(this));
	}
}
