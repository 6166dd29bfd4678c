/*
 * Runs one HTTP request per instance and reports the outcome as Message objects to a Handler. A
 * request method such as get, soap or data stores the verb, URL, body and context, then hands the
 * instance to ConnectionManager.push. run() sends DID_START, executes the request with a fresh
 * DefaultHttpClient, chooses a response processor by method and finally calls didComplete. A SOAP
 * reply saves a "__timestamp__" preference. A later DATA download for the same step copies that
 * value into a step-specific key, but only after the zip has been written, unpacked on another
 * thread and, for Catalogs and Resellers, parsed into db.
 */
package it.para.tempotest.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import it.para.tempotest.db.PRDB;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.objects.PRItem;
import it.para.tempotest.parser.PRParser;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class HttpConnection implements Runnable {

	/**
	 * Private request kinds held in method and switched on by run(). Their numeric order matters
	 * because run() tests method < BITMAP to pick a response processor.
	 */
	private static final int GET = 0;
	private static final int POST = 1;
	private static final int PUT = 2;
	private static final int DELETE = 3;
	private static final int SOAP = 4;
	private static final int DATA = 5;
	private static final int BITMAP = 6;
	
	/**
	 * Public Message.what codes sent to handler. DID_START comes once per run. It is followed by
	 * DID_ERROR with the exception as obj, DID_RECEIVE_DATA with progress text, or DID_SUCCEED
	 * with a payload whose type depends on the request.
	 */
	public static final int DID_START = 0;
	public static final int DID_ERROR = 1;
	public static final int DID_SUCCEED = 2;
	public static final int DID_RECEIVE_DATA = 3;
	
	/**
	 * Download phase. It selects the SOAP return element name in processEntity and the preference
	 * key that processZipData writes.
	 */
	public static enum PRNetStep {
		Catalogs, 
        Images, 
        PDF,
        Text,
        Resellers
	};
	
	private String url;
	private int method;
	private String data;
	private String soapAction;
	private Context context;
	private PRNetStep step;
	private Handler handler;
	private HttpClient httpClient;
	/**
	 * Bytes received so far and the caller's expected total. Only DATA requests use them, to
	 * compute progress.
	 */
	private int currentSize;
	private int totalSize;
	/**
	 * Preference key where processEntity keeps the server timestamp until processZipData copies it
	 * to the step's own key.
	 */
	private static final String kTempZipFile = "temp.zip";
	private static final String kTempTimeStampKey = "__timestamp__";
	/**
	 * Must be set before a Catalogs or Resellers DATA request finishes unpacking. Otherwise
	 * processZipData only logs, and no DID_SUCCEED is sent.
	 */
	public PRDB db = null;
	
	public HttpConnection(Handler _handler) {
		handler = _handler;
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper, so this constructor needs a thread that
	 * has one, and all handler messages are delivered there.
	 */
	public HttpConnection() {
		this(new Handler());
	}
	
	/**
	 * Stores the request and queues this instance. Fields it does not set (soapAction, step,
	 * context, totalSize) keep whatever values they already had.
	 */
	public void create(int method, String url, String data) {
		this.method = method;
		this.url = url;
		this.data = data;
		ConnectionManager.getInstance().push(this);
	}
	
	public void get(String url) {
		create(GET, url, null);
	}
	
	public void post(String url, String data) {
		create(POST, url, data);
	}
	
	/**
	 * ctx is needed to save the response timestamp; with a null ctx processEntity only logs and
	 * skips the save.
	 */
	public void soap(String url, String spAction, String data, PRNetStep _step, Context ctx) {
		method = SOAP;
		this.url = url;
		this.data = data;
		soapAction = spAction;
		step = _step;
		context = ctx;
		ConnectionManager.getInstance().push(this);
	}
	
	public void put(String url, String data) {
		create(PUT, url, data);
	}
	
	public void delete(String url) {
		create(DELETE, url, null);
	}
	
	public void bitmap(String url) {
		create(BITMAP, url, null);
	}
	
	/**
	 * expectedSize becomes the divisor for progress reports. currentSize is reset to 0 so progress
	 * restarts for each data request on the same instance.
	 */
	public void data(String url, PRNetStep _step, int expectedSize, Context ctx) {
		method = DATA;
		this.url = url;
		this.data = null;
		step = _step;
		context = ctx;
		totalSize = expectedSize;
		currentSize = 0;
		ConnectionManager.getInstance().push(this);
	}
	
	/**
	 * Every result goes through handler, so receivers get it on the handler's thread, not on the
	 * thread running this method.
	 */
	public void run() {
		handler.sendMessage(Message.obtain(handler, DID_START));
		httpClient = new DefaultHttpClient();
		// Sets a 25000 ms (25 s) socket read timeout. If it expires, the exception is reported as
		// DID_ERROR.
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 25000);
		try {
			HttpResponse httpResponse = null;
			switch(method) {
				case GET:
					httpResponse = httpClient.execute(new HttpGet(url));
					break;
				case POST: {
					HttpPost httpPost = new HttpPost(url);
					httpPost.setEntity(new StringEntity(data));
					httpResponse = httpClient.execute(httpPost);
					break;
				}
				case PUT:{
					HttpPut httpPut = new HttpPut(url);
					httpPut.setEntity(new StringEntity(data));
					httpResponse = httpClient.execute(httpPut);
					break;
				}
				case DELETE:
					httpResponse = httpClient.execute(new HttpDelete(url));
					break;
				// DATA and BITMAP are plain GETs; they differ only in how the response body is
				// consumed below.
				case DATA:
				case BITMAP:
					httpResponse = httpClient.execute(new HttpGet(url));
					break;
				case SOAP: {
					HttpPost httppost = new HttpPost(url);
					// Encoded as the Content-Type below declares it.
					httppost.setEntity(new StringEntity(data, "UTF-8"));
					httppost.addHeader("SOAPAction", soapAction);
					httppost.addHeader("Content-Type", "text/xml; charset=utf-8");
					httppost.addHeader("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_5; en-US) AppleWebKit/534.10 (KHTML, like Gecko) Chrome/8.0.552.231 Safari/534.10");					
					httpResponse = httpClient.execute(httppost);
					break;
				}
			}
            // BITMAP (6) is the only code not below BITMAP, so it is decoded here and skipped by
            // the next test. DATA (5) goes to the zip writer, and GET, POST, PUT, DELETE and SOAP
            // (0 to 4) go to processEntity.
            if (method == BITMAP) {
                processBitmapEntity(httpResponse.getEntity());
            }
			if (!(method < BITMAP)) {
                // bitmaps are already handled above
            } else if (method == DATA) {
				processData(httpResponse.getEntity());
			} else {
				processEntity(httpResponse.getEntity());
			}

		} catch (Exception e) {
			// Any exception thrown while executing or processing ends up here, so no DID_SUCCEED
			// is sent for that request. Execution still continues to the client shutdown and
			// didComplete below.
			Log.i("HTTPConnecton ", " error : " + e.getMessage());
			handler.sendMessage(Message.obtain(handler, DID_ERROR, e));
		}
		// Each request has its own client, so its connections are released here.
		httpClient.getConnectionManager().shutdown();
		// Reached on both the success and the error path. For DATA it runs before the background
		// unzip finishes, so the final DID_SUCCEED can arrive after didComplete.
		ConnectionManager.getInstance().didComplete(this);
	}
	
	/**
	 * Reads the whole body as text and dispatches on method: GET yields a route list, and every
	 * other verb is parsed as a SOAP envelope.
	 */
	private void processEntity(HttpEntity entity) throws IllegalStateException,
			IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(
				entity.getContent()), 8192);
		String str = "";
		String line = null;
		// readLine drops line terminators, so lines are joined with no separator; a body of lines
		// "a", "b", "c" becomes "abc".
		while ((line = br.readLine()) != null) {
			str = str + line;
		}
		// For GET replies, the Vector of PRItem returned by parseMapRoute is the DID_SUCCEED
		// payload.
		if (method == GET) {
			PRParser _parser = new PRParser();
			Vector<PRItem> routes = _parser.parseMapRoute(str);
			handler.sendMessage(Message.obtain(handler, DID_SUCCEED, routes));
		} else {
			// Default element name. It is used for Catalogs and also when step is null, as after a
			// plain post or put on a fresh instance.
			String identifier = "updateCatalogReturn";
			if (step == PRNetStep.Images) {
				identifier = "updateImagesReturn";
			} else if (step == PRNetStep.PDF) {
				identifier = "updatePdfsReturn";
			} else if (step == PRNetStep.Text) {
				identifier = "updateTextsReturn";
			} else if (step == PRNetStep.Resellers) {
				identifier = "updateResellersReturn";
			}
			PRParser parser = new PRParser();
			PRItem item = parser.parseSOAPXML(str, identifier);
			// A non-empty item means the server returned data. Its "timestamp" value ("" if
			// missing) is saved for the later zip step.
			if (item.size() > 0) {
				String _timeStamp = item.getNonNilItem("timestamp");
				if (context != null) {
					PRHelper.save(kTempTimeStampKey, _timeStamp, context);
				} else {
					Log.i("net", "context null");
				}
				// Receivers tell the two outcomes apart by obj type: a PRItem here, or the String
				// "data" when nothing came back.
				handler.sendMessage(Message.obtain(handler, DID_SUCCEED, item));
			} else {
				handler.sendMessage(Message.obtain(handler, DID_SUCCEED, "data")); // no data available
			}
			
		}
	}
	
	/**
	 * Streams the body to temp.zip in the save folder in reads of up to 1024 bytes, sending
	 * progress after each read. It then starts PRUnzipper on a new thread; processZipData runs
	 * when that worker posts to internalHandler.
	 */
	private void processData(HttpEntity entity) throws IllegalStateException, IOException {
		byte data[] = new byte[1024];
		int count;
		// saveLocation ends with "/", so the file name is appended directly.
		String localFile = PRHelper.saveLocation(context) + kTempZipFile;
		OutputStream output = new BufferedOutputStream(new FileOutputStream(localFile), 8 * 1024);
		InputStream in = entity.getContent();
		try {
			while (true) {
				count = in.read(data);
				if (count == -1) {
					break;
				}
				currentSize += count;
				// Progress is a fraction sent as text. With totalSize 4096, a first full read
				// gives 1024/4096 = "0.25". It exceeds 1.0 if the server sends more than
				// expectedSize.
				float _prog = (float)currentSize / totalSize;
				handler.sendMessage(Message.obtain(handler, DID_RECEIVE_DATA, "" + _prog));
				output.write(data, 0, count);
			}
			output.flush();
		} finally {
			// Closed on a failed read or write as well; the response's connection is released
			// when run() shuts the client down.
			output.close();
		}
		// The archive is unpacked into the same folder that holds temp.zip.
		String _path = PRHelper.saveLocation(context);
		File f = new File(localFile);
		Thread workthread = new Thread(new PRUnzipper(f, _path, internalHandler));
		workthread.start();
	}

	/**
	 * Runs on the thread that owns internalHandler. Each branch copies "__timestamp__" into its
	 * step's key only after unpacking has run and, for Catalogs and Resellers, after parsing into
	 * db.
	 */
	private void processZipData() {
		if (step == PRNetStep.Catalogs) {
			if (db != null) {
				// parseCSV receives the folder the archive was unpacked into and writes through
				// this.db. The timestamp is committed only after that.
				PRParser parser = new PRParser(this.db);
				String _path = PRHelper.saveLocation(context);
				parser.parseCSV(_path);
				String _timeStamp = PRHelper.getSavedValue(kTempTimeStampKey, context);
				PRHelper.save("__catalog__", _timeStamp, context);
				handler.sendMessage(Message.obtain(handler, DID_SUCCEED, "data"));
			} else {
				Log.i("HTTPCon", "no db init");
			}
		} else if (step == PRNetStep.Images) {
			String _timeStamp = PRHelper.getSavedValue(kTempTimeStampKey, context);
			PRHelper.save("__images__", _timeStamp, context);
			handler.sendMessage(Message.obtain(handler, DID_SUCCEED, "data"));
		} else if (step == PRNetStep.PDF) {
			String _timeStamp = PRHelper.getSavedValue(kTempTimeStampKey, context);
			PRHelper.save("__pdf__", _timeStamp, context);
			handler.sendMessage(Message.obtain(handler, DID_SUCCEED, "data"));
		} else if (step == PRNetStep.Text) {
			String _timeStamp = PRHelper.getSavedValue(kTempTimeStampKey, context);
			PRHelper.save("__text__", _timeStamp, context);
			handler.sendMessage(Message.obtain(handler, DID_SUCCEED, "data"));
		} else if (step == PRNetStep.Resellers) {
			// Resellers take the same db-dependent path as Catalogs, using parseResellers instead
			// of parseCSV.
			if (db != null) {
				PRParser parser = new PRParser(this.db);
				String _path = PRHelper.saveLocation(context);
				parser.parseResellers(_path);
				String _timeStamp = PRHelper.getSavedValue(kTempTimeStampKey, context);
				PRHelper.save("__resellers__", _timeStamp, context);
				handler.sendMessage(Message.obtain(handler, DID_SUCCEED, "data"));
			} else {
				Log.i("HTTPCon", "no db init");
			}
		}
	}
	
	/**
	 * Created with the instance, so it is bound to the Looper of the thread that constructed this
	 * HttpConnection. Any message it receives, whatever its what code, triggers processZipData.
	 */
	private Handler internalHandler = new Handler() {
        public void handleMessage(Message msg) {
        	processZipData();
        }
    };
    
    /**
     * BufferedHttpEntity reads the whole body into memory before decoding.
     * BitmapFactory.decodeStream returns null for data it cannot decode, and that null is sent as
     * the DID_SUCCEED payload.
     */
    private void processBitmapEntity(HttpEntity entity) throws IOException {
        BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
        Bitmap bm = BitmapFactory.decodeStream(bufHttpEntity.getContent());
        handler.sendMessage(Message.obtain(handler, DID_SUCCEED, bm));
    }
}
