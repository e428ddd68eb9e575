/*
 * Stand-in for Cling 1.0's AbstractContentDirectoryService (no registry serves Cling): the
 * ContentDirectory service a media server implements; its browse answers the Browse action.
 */
package org.teleal.cling.support.contentdirectory;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;

public abstract class AbstractContentDirectoryService {

	public abstract DIDLContent browse(String objectID, BrowseFlag browseFlag) throws ActionException;
}
