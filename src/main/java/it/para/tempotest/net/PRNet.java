/*
 * Each update call records its step in _step, wraps the action name and timestamp in a SOAP
 * envelope and sends it to the server URL from resources through a new HttpConnection. Results
 * come back as handler messages, and their what and obj pick the callback. downloadData hands the
 * current _step to its connection, so it has to come after the update whose result it follows and
 * before another update changes _step. Only download connections get the PRDB.
 */
package it.para.tempotest.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import it.para.tempotest.R;
import it.para.tempotest.db.PRDB;
import it.para.tempotest.net.HttpConnection.PRNetStep;
import it.para.tempotest.objects.PRItem;

import java.util.Vector;

/**
 * Talks to the catalogue server through HttpConnection and turns its messages into the delegate's
 * callbacks. The handler belongs to the thread that builds the PRNet, so the callbacks run there.
 * _context must be set before any call.
 */
public class PRNet {
	/**
	 * The delegate receives these on the handler's thread; handleMessage picks which one from the
	 * message.
	 */
	public interface PRNetInterface {
		void netDidFinishWithItems(PRNet net, Vector<PRItem> items);
		void netDidReceiveData(PRNet net, float percent);
		void netDidFinishItem(PRNet net, PRItem item);
		void netDidFinish(PRNet net);
		void netDidFail(PRNet net);
	}

	/**
	 * Null until the first update; written by update and read by downloadData, so it names the
	 * step of the last update called.
	 */
	public PRNetStep _step = null;
	public Context _context = null;
	private PRNetInterface delegate = null;
	private PRDB db = null;
	private Handler handler = null;

	public PRNet(PRNetInterface aDelegate, PRDB aDb) {
		delegate = aDelegate;
		db = aDb;
		// A thread without a Looper cannot create this handler, so the PRNet has to be built on
		// one that has a Looper, such as the main thread.
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case HttpConnection.DID_SUCCEED:
						// A PRItem holds the url of the step's zip, a Vector is a route, and
						// "data" means the step is done or had nothing new.
						if (msg.obj instanceof PRItem) {
							delegate.netDidFinishItem(PRNet.this, (PRItem) msg.obj);
						} else if (msg.obj instanceof Vector) {
							delegate.netDidFinishWithItems(PRNet.this, (Vector<PRItem>) msg.obj);
						} else {
							delegate.netDidFinish(PRNet.this);
						}
						break;
					case HttpConnection.DID_RECEIVE_DATA:
						// Progress arrives as a String in obj; text that is not a number makes
						// parseFloat throw on the handler's thread.
						delegate.netDidReceiveData(PRNet.this, Float.parseFloat((String) msg.obj));
						break;
					case HttpConnection.DID_ERROR:
						delegate.netDidFail(PRNet.this);
						break;
				}
			}
		};
	}

	/**
	 * Each public update pairs a server action with the step that its reply and later download
	 * belong to; for example updateCatalog sends action updateCatalog with step Catalogs.
	 */
	public void updateCatalog(String timeStamp) {
		update("updateCatalog", PRNetStep.Catalogs, timeStamp);
	}

	public void updateImages(String timeStamp) {
		update("updateImages", PRNetStep.Images, timeStamp);
	}

	public void updatePDFs(String timeStamp) {
		update("updatePdfs", PRNetStep.PDF, timeStamp);
	}

	public void updateTexts(String timeStamp) {
		update("updateTexts", PRNetStep.Text, timeStamp);
	}

	public void updateResellers(String timeStamp) {
		update("updateResellers", PRNetStep.Resellers, timeStamp);
	}

	/**
	 * Downloads and unpacks the zip of the current step; the catalog and reseller steps also
	 * fill the database.
	 */
	public void downloadData(String url, Context ctx, int size) {
		// Each download gets its own connection, along with the shared PRDB and the step last set
		// by update.
		HttpConnection connection = new HttpConnection(handler);
		connection.db = db;
		connection.data(url, _step, size, ctx);
	}

	public void getMapRoute(String url) {
		// Route requests carry no step and no db; their reply comes back as a Vector and so
		// reaches netDidFinishWithItems.
		new HttpConnection(handler).get(url);
	}

	/**
	 * The saved timestamp goes in the envelope; an empty one asks for everything.
	 */
	private void update(String action, PRNetStep step, String timeStamp) {
		_step = step;
		String url = _context.getString(R.string.para_server_url);
		// The action names both the opening and the closing body element and is also passed to
		// soap; the timestamp goes in as given. Example: updateTexts("123") gives
		// <updateTexts><timestamp>123</timestamp></updateTexts>.
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soapenv:Body><" + action + "><timestamp>" + timeStamp + "</timestamp></" + action + ">"
				+ "</soapenv:Body></soapenv:Envelope>";
		Log.i("PRNet", action + " " + timeStamp);
		new HttpConnection(handler).soap(url, action, envelope, step, _context);
	}
}
