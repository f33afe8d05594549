// Stand-in for Mylyn Commons (org.eclipse.mylyn.commons), written from this plug-in's calls.
package org.eclipse.mylyn.commons.net;

public enum AuthenticationType {
	/**
	 * Only REPOSITORY exists here; Mylyn also has HTTP, PROXY and CERTIFICATE.
	 */
	REPOSITORY
}
