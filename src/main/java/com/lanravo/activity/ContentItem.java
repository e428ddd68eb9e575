package com.lanravo.activity;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

/**
 * An entry of a browsed content directory, as the list screens hold it: a Container or an Item,
 * with the Service it was browsed from.
 */
public class ContentItem {

	private final Service service;
	private final Container container;
	private final Item item;

	public ContentItem(Container container, Service service) {
		this.service = service;
		this.container = container;
		this.item = null;
	}

	public ContentItem(Item item, Service service) {
		this.service = service;
		this.container = null;
		this.item = item;
	}

	public Container getContainer() {
		return container;
	}

	public Item getItem() {
		return item;
	}

	public boolean isContainer() {
		return container != null;
	}
}
