package it.para.tempotest.net;

public class ConnectionManager {
	private static ConnectionManager instance = null;

	public static ConnectionManager getInstance() {
		if (instance == null) instance = new ConnectionManager();
		return instance;
	}

	public void push(HttpConnection connection) {}
	public void didComplete(HttpConnection connection) {}
}
