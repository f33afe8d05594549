// Stand-in for the maker's shared libraries (com.selvovo.*), written from this plug-in's calls.
package com.selvovo.client.associations.core;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

// String form: "TaskRelation[KIND|connector kind, URL-encoded|key]"; the key goes last, as it is.
public class TaskRelation {

	private static final String PREFIX = "TaskRelation[", SEP = "|", SUFFIX = "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private final TaskRelationKind kind;
	private final String connectorKind;
	private final String key;

	public TaskRelation(TaskRelationKind kind, String connectorKind, String key) {
		this.kind = kind;
		this.connectorKind = connectorKind;
		this.key = key;
	}

	public TaskRelationKind getKind() {
		return kind;
	}

	public String getConnectorKind() {
		return connectorKind;
	}

	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		return PREFIX + kind.name() + SEP + URLEncoder.encode(Objects.toString(connectorKind, ""), StandardCharsets.UTF_8) //$NON-NLS-1$
				+ SEP + Objects.toString(key, "") + SUFFIX; //$NON-NLS-1$
	}

	// null for anything that is not such a string form
	public static TaskRelation fromString(String s) {
		if (s == null || !s.startsWith(PREFIX) || !s.endsWith(SUFFIX)) {
			return null;
		}
		String[] parts = s.substring(PREFIX.length(), s.length() - SUFFIX.length()).split("\\|", 3); //$NON-NLS-1$
		if (parts.length != 3) {
			return null;
		}
		try {
			return new TaskRelation(TaskRelationKind.valueOf(parts[0]), URLDecoder.decode(parts[1], StandardCharsets.UTF_8),
					parts[2]);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
