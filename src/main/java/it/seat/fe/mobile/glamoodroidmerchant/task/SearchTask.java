/*
 * Runs a search request in the background while a progress dialog shows on the caller's context.
 * onPreExecute opens the dialog, and doInBackground parses args[0] into a request, sends it
 * through an HttpConnector and parses the XML reply. onPostExecute passes the result or the
 * failure to each listener and then dismisses the dialog.
 */
package it.seat.fe.mobile.glamoodroidmerchant.task;

import android.content.Context;
import android.os.AsyncTask;

import it.seat.fe.mobile.glamoodroidmerchant.model.Request;
import it.seat.fe.mobile.glamoodroidmerchant.model.Response;
import it.seat.fe.mobile.glamoodroidmerchant.service.Config;
import it.seat.fe.mobile.glamoodroidmerchant.service.ConnectorException;
import it.seat.fe.mobile.glamoodroidmerchant.service.GlamooFunctions;
import it.seat.fe.mobile.glamoodroidmerchant.service.HttpConnector;

import java.util.ArrayList;
import java.util.List;

public class SearchTask extends AsyncTask<String, Void, Response> {

	private int name;
	/**
	 * Supplied by the caller and used only to show the progress dialog.
	 */
	private Context context;
	private List<TaskListener> listeners = new ArrayList<TaskListener>();

	public SearchTask(int name, Context context) {
		this.name = name;
		this.context = context;
	}

	public void addListener(TaskListener listener) {
		this.listeners.add(listener);
	}

	@Override
	protected void onPreExecute() {
		GlamooFunctions.setProgressDialog(context, "Attendere",
				"Caricamento in corso...", false);
		super.onPreExecute();
	}

	@Override
	protected Response doInBackground(String... args) {

		Response res = null;
		Request request = Request.fromString(args[0]);

		try {
			HttpConnector connector = new HttpConnector(Config.getInstance(),
					"it.seat.fe.mobile.http.glamoo");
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

		// A non-null response is handed over as a plain Object, so listeners must check name to
		// know which type to cast it to.
		if (null != result) {
			for (TaskListener l : this.listeners) {
				l.onTaskCompleted(this.name, result);
			}
		} else {
			for (TaskListener l : this.listeners) {
				l.onTaskFailed(this.name);
			}
		}

		GlamooFunctions.dismissProgressDialog();
	}

}
