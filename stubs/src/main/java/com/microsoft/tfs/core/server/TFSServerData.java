// Stand-in for the TFS server: holds its state, read from stubs/tfs-server.properties.
package com.microsoft.tfs.core.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.microsoft.tfs.core.exceptions.TECoreException;
import com.microsoft.tfs.core.exceptions.TFSUnauthorizedException;
import com.microsoft.tfs.core.httpclient.Credentials;
import com.microsoft.tfs.core.httpclient.UsernamePasswordCredentials;

public class TFSServerData {

	private static TFSServerData current;
	private final String source;
	private final Properties data = new Properties();

	private TFSServerData(File file, String source) {
		this.source = source;
		try (InputStream in = new FileInputStream(file)) {
			data.load(in);
		} catch (IOException e) {
			throw new TECoreException("TF400324: The server is not available: " + file + " cannot be read."); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** The server as its data file now stands: system property tfs.server.data, else stubs/tfs-server.properties. */
	public static synchronized TFSServerData getDefault() {
		String path = System.getProperty("tfs.server.data"); //$NON-NLS-1$
		File file = new File(path != null ? path : "stubs/tfs-server.properties"); //$NON-NLS-1$
		File beside = new File("../stubs/tfs-server.properties"); //$NON-NLS-1$
		if (path == null && !file.isFile() && beside.isFile()) {
			file = beside;
		}
		String source = file.getAbsolutePath() + '@' + file.lastModified();
		if (current == null || !current.source.equals(source)) {
			current = new TFSServerData(file, source);
		}
		return current;
	}

	public String getValue(String key) {
		return data.getProperty(key, "").trim(); //$NON-NLS-1$
	}

	/** A comma separated list, without blanks. */
	public List<String> getList(String key) {
		List<String> list = new ArrayList<String>();
		for (String item : getValue(key).split("\\s*,\\s*")) { //$NON-NLS-1$
			if (item.length() > 0) {
				list.add(item);
			}
		}
		return list;
	}

	/** A | separated record. */
	public String[] getRecord(String key) {
		return getValue(key).split("\\s*\\|\\s*"); //$NON-NLS-1$
	}

	/** Checks the collection URL and the user ("name" or "DOMAIN\name"); returns domain, name, display name. */
	public String[] authenticate(URI uri, Credentials credentials) {
		if (!trim(String.valueOf(uri)).equalsIgnoreCase(trim(getValue("collection.url")))) { //$NON-NLS-1$
			throw new TECoreException("TF31002: Unable to connect to this Team Foundation Server: " + uri //$NON-NLS-1$
					+ " (no such team project collection)."); //$NON-NLS-1$
		}
		if (credentials instanceof UsernamePasswordCredentials) {
			UsernamePasswordCredentials user = (UsernamePasswordCredentials) credentials;
			String name = String.valueOf(user.getUsername());
			int slash = name.indexOf('\\');
			for (String known : getList("users")) { //$NON-NLS-1$
				String[] account = getRecord("user." + known); //$NON-NLS-1$
				if (known.equalsIgnoreCase(name.substring(slash + 1))
						&& (slash < 0 || account[0].equalsIgnoreCase(name.substring(0, slash)))
						&& account[2].equals(user.getPassword())) {
					return new String[] { account[0], known, account[1] };
				}
			}
		}
		throw new TFSUnauthorizedException("TF30063: You are not authorized to access " + uri + "."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String trim(String url) {
		return url.replaceAll("/+$", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
