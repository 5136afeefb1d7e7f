/*
 * Runs doInBackground on a new thread and posts the outcome through a main-looper handler, where
 * onCancelled or onPostExecute receives it and the state then becomes FINISHED; publishProgress
 * posts onProgressUpdate the same way unless the task is cancelled. cancel only sets a flag that
 * is read on the main thread at the end, so the work stops early only if doInBackground checks
 * isCancelled itself.
 */
package com.alrorio.tutorg.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * 后台任务：doInBackground 在工作线程执行，进度与结果回到主线程
 */
public abstract class AbstractDownloadTask<Params, Progress, Result>
{
	public enum TaskState
	{
		PENDING, RUNNING, FINISHED
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile TaskState state = TaskState.PENDING;
	private volatile boolean cancelled;

	public final AbstractDownloadTask<Params, Progress, Result> execute()
	{
		// Each instance runs once: calling execute again, even after it has finished, throws.
		if(state != TaskState.PENDING)
			throw new IllegalStateException("Cannot execute task: " + state);
		state = TaskState.RUNNING;
		new Thread("AbstractDownloadTask")
		{
			@Override
			public void run()
			{
				Result result = null;
				try
				{
					result = doInBackground();
				}
				finally
				{
					// Posting from finally runs the main-thread callback even when doInBackground
					// throws, with a null result; the exception still ends the worker thread.
					final Result r = result;
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if(isCancelled())
								onCancelled(r);
							else
								onPostExecute(r);
							state = TaskState.FINISHED;
						}
					});
				}
			}
		}.start();
		return this;
	}

	public final boolean cancel()
	{
		if(state == TaskState.FINISHED)
			return false;
		cancelled = true;
		return true;
	}

	public final boolean isCancelled()
	{
		return cancelled;
	}

	public final TaskState getState()
	{
		return state;
	}

	protected abstract Result doInBackground();

	protected final void publishProgress(final Progress... values)
	{
		if(!isCancelled())
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					onProgressUpdate(values);
				}
			});
	}

	protected void onProgressUpdate(Progress... values)
	{
	}

	protected void onPostExecute(Result result)
	{
	}

	protected void onCancelled(Result result)
	{
	}
}
