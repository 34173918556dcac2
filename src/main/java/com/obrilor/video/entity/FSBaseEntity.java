/*
 * Holds the status fields every server reply shares and the nested item types that reply entities
 * build their lists from. FSDas parses a reply into a subclass with fastjson, which fills the
 * fields through these setters by name. It treats any retcode other than "200" as a failure and
 * passes retmsg on. Being Serializable lets entities and their items go through Java
 * serialization, such as in intent extras.
 */
package com.obrilor.video.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Base of every DAS reply: retcode "200" means success, retmsg says why not.
 */
public class FSBaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a string and compared with FSDas.RETCODE_OK; FSDas turns it into the error status
	 * with Integer.parseInt, giving 0 when it is not numeric.
	 */
	private String retcode;
	private String retmsg;

	public String getRetcode() {
		return retcode;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	public String getRetmsg() {
		return retmsg;
	}

	public void setRetmsg(String retmsg) {
		this.retmsg = retmsg;
	}

	/** What a video shows in a list: name, still image and tagline. */
	public static class Item implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private String still;
		private String aword;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getStill() {
			return still;
		}

		public void setStill(String still) {
			this.still = still;
		}

		public String getAword() {
			return aword;
		}

		public void setAword(String aword) {
			this.aword = aword;
		}
	}

	/** A video on the homepage. */
	public static class Content extends Item {
		private static final long serialVersionUID = 1L;
		private String mid;

		public String getMid() {
			return mid;
		}

		public void setMid(String mid) {
			this.mid = mid;
		}
	}

	/** A homepage block: its name and videos. */
	public static class Block implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private List<Content> contents;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<Content> getContents() {
			return contents;
		}

		public void setContents(List<Content> contents) {
			this.contents = contents;
		}
	}

	/** A related media. */
	public static class Media extends Item {
		private static final long serialVersionUID = 1L;
		private String id;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	/** One definition of a playable item. */
	public static class Play implements Serializable {
		private static final long serialVersionUID = 1L;
		private String code;
		private String name;
		private String infohash;
		private String filename;
		/**
		 * A long, so sizes past the int range fit; fastjson leaves it 0 when the reply has no
		 * filesize.
		 */
		private long filesize;
		private String fsp;
		private String http;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getInfohash() {
			return infohash;
		}

		public void setInfohash(String infohash) {
			this.infohash = infohash;
		}

		public String getFilename() {
			return filename;
		}

		public void setFilename(String filename) {
			this.filename = filename;
		}

		public long getFilesize() {
			return filesize;
		}

		public void setFilesize(long filesize) {
			this.filesize = filesize;
		}

		public String getFsp() {
			return fsp;
		}

		public void setFsp(String fsp) {
			this.fsp = fsp;
		}

		public String getHttp() {
			return http;
		}

		public void setHttp(String http) {
			this.http = http;
		}
	}
}
