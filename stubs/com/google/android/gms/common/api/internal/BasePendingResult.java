/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.internal.BasePendingResult:
 * the PendingResult that the Cast stand-in completes with setResult; the callback is always run
 * from the main thread's queue, never inside the call that completes it.
 */
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

public class BasePendingResult<R extends Result> extends PendingResult<R> {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private R result;
	private ResultCallback<? super R> callback;

	@Override
	public synchronized void setResultCallback(ResultCallback<? super R> callback) {
		this.callback = callback;
		deliver();
	}

	public synchronized void setResult(R result) {
		this.result = result;
		deliver();
	}

	private void deliver() {
		final R r = result;
		final ResultCallback<? super R> c = callback;
		if (r == null || c == null) {
			return;
		}
		callback = null;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				c.onResult(r);
			}
		});
	}
}
