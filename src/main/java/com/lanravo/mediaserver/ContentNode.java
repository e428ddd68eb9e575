package com.lanravo.mediaserver;

import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

/**
 * A node of the media server's content tree: its id with a Container, or with an Item and the
 * path of the file the item's resource serves.
 */
public class ContentNode {

	private final String id;
	private final Container container;
	private final Item item;
	private final String fullPath;

	public ContentNode(String id, Container container) {
		this.id = id;
		this.container = container;
		this.item = null;
		this.fullPath = null;
	}

	public ContentNode(String id, Item item, String fullPath) {
		this.id = id;
		this.container = null;
		this.item = item;
		this.fullPath = fullPath;
	}

	public Container getContainer() {
		return container;
	}

	public Item getItem() {
		return item;
	}

	public String getFullPath() {
		return fullPath;
	}

	public boolean isItem() {
		return item != null;
	}
}
