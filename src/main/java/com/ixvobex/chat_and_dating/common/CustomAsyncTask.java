package com.ixvobex.chat_and_dating.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * AsyncTask base of the app's server tasks. Given a message, it shows a progress dialog from
 * onPreExecute until the task ends or is cancelled; without one (or without an activity) it shows
 * nothing.
 */
public abstract class CustomAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private Context context;
	private String title;
	private String message;
	private boolean cancelable;
	private ProgressDialog progressDialog;

	public CustomAsyncTask(Context context) {
		this.context = context;
	}

	public CustomAsyncTask(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	public CustomAsyncTask(Context context, String title, String message) {
		this.context = context;
		this.title = title;
		this.message = message;
	}

	/**
	 * A cancelable dialog cancels the task when the user dismisses it.
	 */
	public CustomAsyncTask(Context context, String message, boolean cancelable) {
		this.context = context;
		this.message = message;
		this.cancelable = cancelable;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (message == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(cancelable);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancel(true);
			}
		});
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		dismissProgressDialog();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		dismissProgressDialog();
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
