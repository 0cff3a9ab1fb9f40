package com.fenlazo.libs.core.thread;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务:在线程池中执行 {@link #doInBackground()},IO异常时报告失败
 */
public abstract class Task implements Runnable {

	/**
	 * 失败原因
	 */
	public enum TaskFailed {
		/** 网络错误(连接失败、读写失败) */
		NETWORK_ERROR,
		/** 服务器错误(返回非200) */
		SERVER_ERROR
	}

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "fenlazo-task");
			t.setDaemon(true);
			return t;
		}
	});

	public void execute() {
		EXECUTOR.execute(this);
	}

	@Override
	public final void run() {
		try {
			doInBackground();
		} catch (IOException e) {
			e.printStackTrace();
			if (Thread.currentThread().isInterrupted()) {
				onTaskCancelled();
			} else {
				onTaskFailed(TaskFailed.NETWORK_ERROR);
			}
		}
	}

	protected abstract void doInBackground() throws IOException;

	/**
	 * 线程被中断
	 */
	protected abstract void onTaskCancelled();

	protected abstract void onTaskFailed(TaskFailed reason);
}
