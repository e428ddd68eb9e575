package com.lanravo.activity;

/**
 * The album a track is added to a playlist with; the list screens give every track a new, empty
 * one, and nothing reads it back.
 */
public class Album {

	public Album() {
	}
}
