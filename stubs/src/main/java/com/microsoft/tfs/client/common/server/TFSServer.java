// Stand-in for Team Explorer, written from this plug-in's calls.
package com.microsoft.tfs.client.common.server;

import com.microsoft.tfs.core.TFSTeamProjectCollection;

public class TFSServer {

	private final TFSTeamProjectCollection connection;

	public TFSServer(TFSTeamProjectCollection connection) {
		this.connection = connection;
	}

	public TFSTeamProjectCollection getConnection() {
		return connection;
	}
}
