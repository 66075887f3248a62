/*
 * Shape of the JSON reply: artist details plus that artist's PaintArt items.
 */
package com.melverio.art.lib;

public class ArtistFull {
	public Artist info;
	public PaintArt[] arts;
}
