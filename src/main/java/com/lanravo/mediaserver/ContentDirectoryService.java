package com.lanravo.mediaserver;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.support.contentdirectory.AbstractContentDirectoryService;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

/**
 * The media server's ContentDirectory: a Browse answers with a node of the ContentTree
 * (METADATA) or with the containers and items its container holds (DIRECT_CHILDREN).
 */
public class ContentDirectoryService extends AbstractContentDirectoryService {

	@Override
	public DIDLContent browse(String objectID, BrowseFlag browseFlag) throws ActionException {
		ContentNode node = ContentTree.getNode(objectID);
		if (node == null) {
			throw new ActionException("No such object: " + objectID);
		}
		DIDLContent didl = new DIDLContent();
		if (browseFlag == BrowseFlag.METADATA) {
			if (node.isItem()) {
				didl.addItem(node.getItem());
			} else {
				didl.addContainer(node.getContainer());
			}
		} else if (!node.isItem()) {
			for (Container container : node.getContainer().getContainers()) {
				didl.addContainer(container);
			}
			for (Item item : node.getContainer().getItems()) {
				didl.addItem(item);
			}
		}
		return didl;
	}
}
