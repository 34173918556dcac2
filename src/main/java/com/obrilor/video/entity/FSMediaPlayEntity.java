/*
 * Reply of the media play request: FSPlayEntity's play list plus the episode it belongs to.
 */
package com.obrilor.video.entity;

/** Play definitions of a media's episode. */
public class FSMediaPlayEntity extends FSPlayEntity {
	private static final long serialVersionUID = 1L;
	private String episode;

	public String getEpisode() {
		return episode;
	}

	public void setEpisode(String episode) {
		this.episode = episode;
	}
}
