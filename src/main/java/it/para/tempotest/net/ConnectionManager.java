/*
 * One ConnectionManager is shared through getInstance. push and didComplete are synchronized on
 * it, so both lists change under one lock. Each push starts at most one connection, and each
 * didComplete frees a slot and starts at most one more; a connection that never reports completion
 * keeps its slot.
 */
package it.para.tempotest.net;

import java.util.ArrayList;

/**
 * Runs each pushed connection on a thread of its own, at most MAX_CONNECTIONS at once. The others
 * wait in the order they were pushed, and didComplete starts the next one.
 */
public class ConnectionManager {
	private static final int MAX_CONNECTIONS = 5;

	private static ConnectionManager instance = null;
	private ArrayList<HttpConnection> active = new ArrayList<HttpConnection>();
	private ArrayList<HttpConnection> queue = new ArrayList<HttpConnection>();

	public static synchronized ConnectionManager getInstance() {
		if (instance == null) instance = new ConnectionManager();
		return instance;
	}

	public synchronized void push(HttpConnection connection) {
		queue.add(connection);
		// Example: with five running, a sixth push only queues, and it starts when one of the five
		// reaches didComplete.
		if (active.size() < MAX_CONNECTIONS) {
			startNext();
		}
	}

	public synchronized void didComplete(HttpConnection connection) {
		active.remove(connection);
		startNext();
	}

	private void startNext() {
		// Called only from the synchronized methods, so it also runs under the lock.
		if (!queue.isEmpty()) {
			HttpConnection next = queue.remove(0);
			active.add(next);
			Thread thread = new Thread(next);
			thread.start();
		}
	}
}
