/*
 * Runs one block of work off the calling thread and reports back through a Handler bound to the
 * thread that built the worker. execute(executor) calls onPreExecute directly, then gives a
 * Runnable to the executor, and that Runnable runs doInBackground and posts SUCCESS or FAILURE.
 * postProgress posts PROGRESS messages from the worker thread. handleMessage turns these messages
 * into onPostExecute, onException or onProgress on the Handler's thread. Only execute() owns an
 * executor: a single-thread one that is shut down once the task ends.
 */
package com.pelvatix.util;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * Simple asynchronous worker class similar to AsyncTask. Implement it, then call execute() or
 * execute(executor). AsyncWorker.execute() (as well as AsyncTask.execute()) only submits the task
 * for execution. It will not run immediately. Control is returned immediately after calling this.
 * 
 *
 */

public abstract class AsyncWorker {

	private static final int SUCCESS = 0;
	private static final int FAILURE = 1;
	private static final int PROGRESS = 2;
	private ExecutorService executor;
	
	/**
	 * The no-argument Handler attaches to the Looper of the constructing thread, so the worker
	 * must be built on a thread with a Looper, usually the UI thread, for callbacks to land there.
	 */
	Handler callback = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:					// Task Completed Successfully. Do the Post Execute.
				// This is null when execute(Executor) was given an outside executor, and that
				// executor is left running for its owner.
				if (executor != null) {
					executor.shutdownNow();
				}
				AsyncWorker.this.onPostExecute();
				break;
			case FAILURE:
				if (executor != null) {		// Task Failed;
					executor.shutdownNow();
				}
				AsyncWorker.this.onException((Exception)msg.obj);
				break;
			case PROGRESS:		// Task Reported Progress; Execute the onProgress code.
				AsyncWorker.this.onProgress(msg.obj);
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Task to be performed in the background on a separate thread.
	 * 
	 * @throws Exception
	 */
	public abstract void doInBackground() throws Exception;
	
	/**
	 * 
	 * This function will be executed on the UI thread prior to 
	 * running in the background on a separate thread.
	 */
	public void onPreExecute() { }
	
	/**
	 * 
	 * This function will be executed on the UI thread after the background task
	 * has completed successfully.
	 * 
	 */
	public void onPostExecute() { }
	
	/**
	 *  
	 * This function will be executed on the UI thread whenever
	 * the background work calls postProgress
	 * 
	 * @param obj user data
	 */
	public void onProgress(Object obj) { }
	
	/**
	 * 
	 * This function will be executed on the UI thread if the background work
	 * throws an exception.
	 * 
	 * @param ex The exception caught.
	 */
	public void onException(Exception ex) {}
	
	/**
	 * Execute the given work on a single use background thread.
	 * 
	 */
	public final void execute() {
		executor = Executors.newSingleThreadExecutor();
		execute(executor);
	}
	
	/**
	 * Execute this work on the given executor.
	 * 
	 */
	public final void execute(Executor executor) {
		
		// call the onPreExecute callback. 
		onPreExecute();
		
		// Submit the runnable to the executor for later execution.
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					doInBackground();
					// This is sent only if doInBackground returns normally. Progress messages
					// posted earlier are already queued on the same Handler, so they arrive before
					// onPostExecute.
					callback.sendEmptyMessage(SUCCESS);
				} catch (Exception ex) {
					ex.printStackTrace();
					// Only Exception is caught here. An Error thrown by the work sends no message,
					// so neither completion callback runs.
					Message msg = callback.obtainMessage(FAILURE, ex);
					callback.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Signal a progress update. Calls onProgress.
	 * 
	 * @param obj
	 */
	protected final void postProgress(Object obj) {
		Message msg = callback.obtainMessage(PROGRESS, obj);
		callback.sendMessage(msg);
	}
}
