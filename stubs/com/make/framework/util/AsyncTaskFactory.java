// Stand-in for the maker's game framework: runs a task off the main thread, then its callback on the main looper.
package com.make.framework.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AsyncTaskFactory {
	/** Work done off the main thread; its result goes to the callback. */
	public interface SyncTask {
		Object doTask();
	}

	/** Called on the main looper with the task's result (null if the task failed). */
	public interface SyncCallback {
		void onTaskFinished(Object result);
	}

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AsyncTaskFactory");
			t.setDaemon(true);
			return t;
		}
	});

	public static AsyncTaskFactory getNewInstance() {
		return new AsyncTaskFactory();
	}

	public void addSyncTask(final SyncTask task, final SyncCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			public void run() {
				Object result = null;
				try {
					result = task.doTask();
				} catch (RuntimeException e) {
					Log.e("AsyncTaskFactory", "task failed", e);
				}
				final Object r = result;
				if (callback != null) {
					main.post(new Runnable() {
						public void run() {
							callback.onTaskFinished(r);
						}
					});
				}
			}
		});
	}
}
