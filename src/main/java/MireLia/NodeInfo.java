/*
 * Gives a random UUID in its 36-character text form, chosen when the class is initialized.
 */
package MireLia;

import java.util.UUID;

class NodeInfo {
	// Made once per process and kept in memory, so every call gives the same id.
	private static final String nodeId = UUID.randomUUID().toString();

	public static String getNodeId() {
		return nodeId;
	}
}
