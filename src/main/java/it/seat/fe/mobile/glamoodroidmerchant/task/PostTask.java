/*
 * Posts a request to the service in the background and reports the parsed response. onPreExecute
 * shows a progress dialog, and doInBackground turns args[0] into a request, sends it and parses
 * the XML reply. onPostExecute then notifies every listener before closing the dialog.
 */
package it.seat.fe.mobile.glamoodroidmerchant.task;

import android.content.Context;
import android.os.AsyncTask;

import it.seat.fe.mobile.glamoodroidmerchant.GlamooApplication;
import it.seat.fe.mobile.glamoodroidmerchant.model.Request;
import it.seat.fe.mobile.glamoodroidmerchant.model.Response;
import it.seat.fe.mobile.glamoodroidmerchant.service.Config;
import it.seat.fe.mobile.glamoodroidmerchant.service.ConnectorException;
import it.seat.fe.mobile.glamoodroidmerchant.service.GlamooFunctions;
import it.seat.fe.mobile.glamoodroidmerchant.service.HttpConnector;

import java.util.ArrayList;
import java.util.List;

public class PostTask extends AsyncTask<String, Void, Response> {

	private int name;
	/**
	 * Taken from GlamooApplication when the task is built, rather than passed in as SearchTask
	 * does.
	 */
	private Context context = GlamooApplication.getContext();
	private List<TaskListener> listeners = new ArrayList<TaskListener>();

	public PostTask(int name) {
		this.name = name;
	}

	public void addListener(TaskListener listener) {
		this.listeners.add(listener);
	}

	@Override
	protected void onPreExecute() {
		GlamooFunctions.setProgressDialog(context, "Attendere", "Caricamento in corso...", false);
		super.onPreExecute();
	}

	@Override
	protected Response doInBackground(String... args) {

		Response res = null;
		// Outside the try, so an empty args array throws here instead of reaching onTaskFailed.
		Request request = Request.fromString(args[0]);
		
		try {
			HttpConnector connector = new HttpConnector(Config.getInstance(), "it.seat.fe.mobile.http.glamoo");
			String xresponse = connector.process(request);
			res = Response.fromXml(xresponse);
		} catch (ConnectorException e) {
			e.printStackTrace();
			res = null;
		}
		return res;
	}

	@Override
	protected void onPostExecute(Response result) {
		if (null != result) {
			for (TaskListener l : this.listeners) {
				l.onTaskCompleted(this.name, result);
			}
		} else {
			for (TaskListener l : this.listeners) {
				l.onTaskFailed(this.name);
			}
		}
		// Runs after the listeners in both branches, so the dialog is still showing while each
		// callback runs.
		GlamooFunctions.dismissProgressDialog();

	}

}
