/*
 * Obtains an OAuth response in the background, using the same connector key as LoadUserTask. The
 * reply is parsed from XML, and onPostExecute reports the result to each listener on the UI thread
 * and then closes the progress dialog.
 */
package it.seat.fe.mobile.glamoodroidmerchant.task;

import android.os.AsyncTask;

import it.seat.fe.mobile.glamoodroidmerchant.model.OauthResponse;
import it.seat.fe.mobile.glamoodroidmerchant.model.Request;
import it.seat.fe.mobile.glamoodroidmerchant.service.Config;
import it.seat.fe.mobile.glamoodroidmerchant.service.GlamooFunctions;
import it.seat.fe.mobile.glamoodroidmerchant.service.HttpConnector;

import java.util.ArrayList;
import java.util.List;

public class RetreiveTokenTask extends AsyncTask<String, Void, OauthResponse>{

	private int name;
	private List<TaskListener> listeners = new ArrayList<TaskListener>();
	
	public RetreiveTokenTask(int name) {
		this.name=name;
	}
	
	public void addListener(TaskListener listener) {
		this.listeners.add(listener);
	}
	
	@Override
	protected OauthResponse doInBackground(String... args) {
		
		OauthResponse res = null;
		// Not inside the try, so a missing first argument throws rather than reaching
		// onTaskFailed.
		Request request = Request.fromString(args[0]);
		
		try {
			HttpConnector connector = new HttpConnector(Config.getInstance(), "it.seat.fe.mobile.http.sso");
			String response = connector.process(request);
			res = OauthResponse.fromXml(response);
		} catch (Exception e) {
			GlamooFunctions.startErrorActivity(null, null, "Errore nella risposta del servizio");
		}
		
		return res;
	}

	@Override
	protected void onPostExecute(OauthResponse result) {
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
