/*
 * Reply of the episode request, parsed by FSDas into a list of Episode objects.
 */
package com.obrilor.video.entity;

import java.io.Serializable;
import java.util.List;

/** Episode list of a media. */
public class FSMediaEpisodeEntity extends FSBaseEntity {
	private static final long serialVersionUID = 1L;
	private List<Episode> episodes;

	public List<Episode> getEpisodes() {
		return episodes;
	}

	public void setEpisodes(List<Episode> episodes) {
		this.episodes = episodes;
	}

	/**
	 * One episode; num is kept as a string exactly as the reply gives it, so ordering or
	 * arithmetic on it needs parsing first.
	 */
	public static class Episode implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String num;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
