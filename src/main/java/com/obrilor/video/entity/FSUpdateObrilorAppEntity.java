package com.obrilor.video.entity;

/**
 * Update reply: flag "none" means no newer apk; otherwise version, md5, info (text for the user),
 * name (apk file name) and url describe it.
 */
public class FSUpdateObrilorAppEntity extends FSBaseEntity {
	private static final long serialVersionUID = 1L;
	private String flag;
	private String version;
	private String md5;
	private String info;
	private String name;
	private String url;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
