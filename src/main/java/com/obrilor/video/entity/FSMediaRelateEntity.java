/*
 * Reply of the relate request; FSDas parses its medias array into Media items.
 */
package com.obrilor.video.entity;

import java.util.List;

/** Media related to a media. */
public class FSMediaRelateEntity extends FSBaseEntity {
	private static final long serialVersionUID = 1L;
	private List<Media> medias;

	public List<Media> getMedias() {
		return medias;
	}

	public void setMedias(List<Media> medias) {
		this.medias = medias;
	}
}
