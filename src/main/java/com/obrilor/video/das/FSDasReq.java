/*
 * Lists the requests the app makes to the content server, each tying a path to the entity class
 * its JSON reply is parsed into. FSDas.get reads getPath and getEntity, appends the encoded
 * parameters to the path and hands the class to the parser.
 */
package com.obrilor.video.das;

import com.obrilor.video.config.FSConfig;
import com.obrilor.video.entity.FSBaseEntity;
import com.obrilor.video.entity.FSChannelsEntity;
import com.obrilor.video.entity.FSMediaAlbumEntity;
import com.obrilor.video.entity.FSMediaEpisodeEntity;
import com.obrilor.video.entity.FSMediaPlayEntity;
import com.obrilor.video.entity.FSMediaRelateEntity;
import com.obrilor.video.entity.FSUpdateObrilorAppEntity;
import com.obrilor.video.entity.FSVideoPlayEntity;

/**
 * DAS requests: each a path on the DAS_ADDRESS setting and the entity its reply parses into.
 */
public enum FSDasReq {
	PO_CHILD_CHANNEL_HOMEPAGE("/po/child/homepage", FSMediaAlbumEntity.class),
	PO_CHANNEL_V7("/po/channel/v7", FSChannelsEntity.class),
	PM_MEDIA_EPISODE("/pm/media/episode", FSMediaEpisodeEntity.class),
	PM_MEDIA_RELATE("/pm/media/relate", FSMediaRelateEntity.class),
	PM_MEDIA_PLAY("/pm/media/play", FSMediaPlayEntity.class),
	PV_VIDEO_PLAY("/pv/video/play", FSVideoPlayEntity.class),
	UD_UPDATE1("/ud/update", FSUpdateObrilorAppEntity.class),
	/**
	 * Click reports parse into the base entity, so only retcode and retmsg are read from their
	 * replies.
	 */
	RT_OPERATION_BLK_CLICK("/rt/operation/blkclick", FSBaseEntity.class),
	RT_OPERATION_SITE_CLICK("/rt/operation/siteclick", FSBaseEntity.class);

	private final String path;
	private final Class<? extends FSBaseEntity> entity;

	FSDasReq(String path, Class<? extends FSBaseEntity> entity) {
		this.path = path;
		this.entity = entity;
	}

	/**
	 * The address is read from FSConfig on every call rather than stored, so a later change to the
	 * DAS_ADDRESS setting reaches the next request.
	 */
	public String getPath() {
		return FSConfig.getInstance().getString(FSConfig.ConfigID.DAS_ADDRESS) + path;
	}

	public Class<? extends FSBaseEntity> getEntity() {
		return entity;
	}
}
