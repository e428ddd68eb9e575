/*
 * Stand-in for Cling 1.0's DIDLContent (no registry serves Cling): the containers and items a
 * Browse answers with. It travels as objects, not as DIDL-Lite XML, since the stand-in stack works
 * in this process.
 */
package org.teleal.cling.support.model;

import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

import java.util.ArrayList;
import java.util.List;

public class DIDLContent {

	private final List<Container> containers = new ArrayList<Container>();
	private final List<Item> items = new ArrayList<Item>();

	public void addContainer(Container container) {
		containers.add(container);
	}

	public List<Container> getContainers() {
		return containers;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public List<Item> getItems() {
		return items;
	}
}
