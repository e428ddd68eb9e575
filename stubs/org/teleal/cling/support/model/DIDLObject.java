/*
 * Stand-in for Cling 1.0's DIDLObject (no registry serves Cling): an object of a content
 * directory (DIDL-Lite), a container or an item: its id, parent id, title, creator, UPnP class,
 * restriction, write status and resources.
 */
package org.teleal.cling.support.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class DIDLObject {

	/** A UPnP class such as "object.container" or "object.item.videoItem". */
	public static class Class {

		private final String value;

		public Class(String value) {
			this.value = value;
		}
	}

	private String id;
	private String parentID;
	private String title;
	private String creator;
	private boolean restricted;
	private WriteStatus writeStatus;
	private Class clazz;
	private List<Res> resources = new ArrayList<Res>();

	protected DIDLObject() {
	}

	protected DIDLObject(String id, String parentID, String title, String creator, Class clazz, Res... resources) {
		this.id = id;
		this.parentID = parentID;
		this.title = title;
		this.creator = creator;
		this.clazz = clazz;
		this.resources = new ArrayList<Res>(Arrays.asList(resources));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}

	public void setWriteStatus(WriteStatus writeStatus) {
		this.writeStatus = writeStatus;
	}

	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}

	/** The first resource, or null when there is none. */
	public Res getFirstResource() {
		return resources.isEmpty() ? null : resources.get(0);
	}
}
