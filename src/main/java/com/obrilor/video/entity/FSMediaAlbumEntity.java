/*
 * Reply of the child homepage request, parsed by FSDas into a list of Block objects, each holding
 * its videos.
 */
package com.obrilor.video.entity;

import java.util.List;

/** Homepage reply: its blocks of videos. */
public class FSMediaAlbumEntity extends FSBaseEntity {
	private static final long serialVersionUID = 1L;
	private List<Block> blocks;

	public List<Block> getBlocks() {
		return blocks;
	}

	public void setBlocks(List<Block> blocks) {
		this.blocks = blocks;
	}
}
