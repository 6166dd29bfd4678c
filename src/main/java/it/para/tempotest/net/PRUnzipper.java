package it.para.tempotest.net;

import android.os.Handler;

import java.io.File;

public class PRUnzipper implements Runnable {
	public PRUnzipper(File zipFile, String destination, Handler handler) {}
	public void run() {}
}
