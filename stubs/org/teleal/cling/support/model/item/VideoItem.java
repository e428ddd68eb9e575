/*
 * Stand-in for Cling 1.0's VideoItem (no registry serves Cling): an item of class
 * "object.item.videoItem".
 */
package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.Res;

public class VideoItem extends Item {

	public VideoItem(String id, String parentID, String title, String creator, Res... resources) {
		super(id, parentID, title, creator, new DIDLObject.Class("object.item.videoItem"), resources);
	}
}
