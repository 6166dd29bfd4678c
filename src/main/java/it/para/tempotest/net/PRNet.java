package it.para.tempotest.net;

import android.content.Context;

import it.para.tempotest.db.PRDB;
import it.para.tempotest.net.HttpConnection.PRNetStep;
import it.para.tempotest.objects.PRItem;

import java.util.Vector;

public class PRNet {
	public interface PRNetInterface {
		void netDidFinishWithItems(PRNet net, Vector<PRItem> items);
		void netDidReceiveData(PRNet net, float percent);
		void netDidFinishItem(PRNet net, PRItem item);
		void netDidFinish(PRNet net);
		void netDidFail(PRNet net);
	}

	public PRNetStep _step = null;
	public Context _context = null;

	public PRNet(PRNetInterface aDelegate, PRDB aDb) {
	}

	public void updateCatalog(String timeStamp) {}
	public void updateImages(String timeStamp) {}
	public void updatePDFs(String timeStamp) {}
	public void updateTexts(String timeStamp) {}
	public void updateResellers(String timeStamp) {}
	public void downloadData(String url, Context ctx, int size) {}
	public void getMapRoute(String url) {}
}
