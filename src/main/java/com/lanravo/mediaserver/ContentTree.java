package com.lanravo.mediaserver;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.WriteStatus;
import org.teleal.cling.support.model.container.Container;

import java.util.HashMap;
import java.util.Map;

/**
 * The media server's content, one tree per process: the root container (id "0") and every node
 * added, by id. The content directory browses it and the HTTP server finds files in it.
 */
public class ContentTree {

	private static final Map<String, ContentNode> contentMap = new HashMap<String, ContentNode>();

	private static final ContentNode rootNode = createRootNode();

	private static ContentNode createRootNode() {
		Container root = new Container("0", "-1", "GNaP MediaServer root directory", "GNaP MediaServer",
				new DIDLObject.Class("object.container"), Integer.valueOf(0));
		root.setRestricted(true);
		root.setWriteStatus(WriteStatus.NOT_WRITABLE);
		ContentNode node = new ContentNode("0", root);
		contentMap.put("0", node);
		return node;
	}

	public static ContentNode getRootNode() {
		return rootNode;
	}

	/** The node with this id, or null. */
	public static ContentNode getNode(String id) {
		return contentMap.get(id);
	}

	public static void addNode(String id, ContentNode node) {
		contentMap.put(id, node);
	}
}
