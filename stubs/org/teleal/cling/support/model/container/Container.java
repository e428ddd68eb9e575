/*
 * Stand-in for Cling 1.0's Container (no registry serves Cling): a DIDL-Lite container, its child
 * count as set and the containers and items it holds.
 */
package org.teleal.cling.support.model.container;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.item.Item;

import java.util.ArrayList;
import java.util.List;

public class Container extends DIDLObject {

	private Integer childCount;
	private final List<Container> containers = new ArrayList<Container>();
	private final List<Item> items = new ArrayList<Item>();

	public Container() {
	}

	public Container(String id, String parentID, String title, String creator, DIDLObject.Class clazz,
			Integer childCount) {
		super(id, parentID, title, creator, clazz);
		this.childCount = childCount;
	}

	public Integer getChildCount() {
		return childCount;
	}

	public void setChildCount(Integer childCount) {
		this.childCount = childCount;
	}

	public List<Container> getContainers() {
		return containers;
	}

	public void addContainer(Container container) {
		containers.add(container);
	}

	public List<Item> getItems() {
		return items;
	}

	public void addItem(Item item) {
		items.add(item);
	}
}
