/*
 * Fetches a user in the background. doInBackground turns the first argument into a request, sends
 * it through an HttpConnector and parses the XML reply. onPostExecute then calls every registered
 * listener on the UI thread and closes the progress dialog.
 */
package it.seat.fe.mobile.glamoodroidmerchant.task;

import android.os.AsyncTask;

import it.seat.fe.mobile.glamoodroidmerchant.model.Request;
import it.seat.fe.mobile.glamoodroidmerchant.model.User;
import it.seat.fe.mobile.glamoodroidmerchant.service.Config;
import it.seat.fe.mobile.glamoodroidmerchant.service.GlamooFunctions;
import it.seat.fe.mobile.glamoodroidmerchant.service.HttpConnector;

import java.util.ArrayList;
import java.util.List;

public class LoadUserTask extends AsyncTask<String, Void, User>{
	
	/**
	 * Id handed back to the listeners so one listener can tell which task answered, normally a
	 * TaskListener constant.
	 */
	private int name;
	private List<TaskListener> listeners = new ArrayList<TaskListener>();
	
	public LoadUserTask(int name) {
		this.name=name;
	}
	
	public void addListener(TaskListener listener) {
		this.listeners.add(listener);
	}
	
	@Override
	protected User doInBackground(String... args) {
		
		User res = null;
		Request request = Request.fromString(args[0]);
		
		// Any exception from connecting or parsing leaves res null, which onPostExecute reports as
		// onTaskFailed.
		try {
			HttpConnector connector = new HttpConnector(Config.getInstance(), "it.seat.fe.mobile.http.sso");
			String response = connector.process(request);
			res = User.fromXml(response);
		} catch (Exception e) {
			GlamooFunctions.startErrorActivity(null, null, "Errore nella risposta del servizio");
		}
		
		return res;
	}

	@Override
	protected void onPostExecute(User result) {
		if(null!=result){
			for(TaskListener l : this.listeners) {
				l.onTaskCompleted(this.name, result);
			}
		}
		else {
			for(TaskListener l : this.listeners) {
				l.onTaskFailed(this.name);
			}
		}
		
		GlamooFunctions.dismissProgressDialog();
	}

}
