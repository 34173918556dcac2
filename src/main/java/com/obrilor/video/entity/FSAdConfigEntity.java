/*
 * Carries an advertising configuration response: one String per ad slot plus an int report flag,
 * each read and written through a plain getter and setter pair. The constructor sets the inherited
 * return code and message to success values, so a new instance reads as a successful result until
 * a caller overwrites them. The report field can be read two ways: as a raw number through
 * getReport(), or as a yes/no through isReport(), which treats only the value 1 as enabled. No
 * method here parses, validates or relates the string values; other code fills and reads the
 * object.
 */
package com.obrilor.video.entity;

public class FSAdConfigEntity extends FSBaseEntity {

    /**
     * Declared explicitly so the serialized form keeps the same identifier when the class body
     * changes, instead of one computed from the class shape.
     */
    private static final long serialVersionUID = -172038755997833960L;

    /**
     * Every slot value is an unparsed String that stays null until its setter is called.
     */
    private String launch_pic_ad;// ：开机小图；
    private String icon_ad;// ：入口icon；
    
    private String frontpage_focus_ad;// ：首页焦点图；
    private String moviepage_fouce_ad;// ：电影频道焦点图；
    private String tvpage_fouce_ad;// ：电视剧频道焦点图；
    private String cartoonpage_fouce_ad;// ：卡通频道焦点图；
    private String varietypage_fouce_ad;// ：综艺频道焦点图；
    
    
    private String frontpage_video_ad;// ：首页大图视频；
    private String moviepage_video_ad;// ：电影频道大图视频；
    private String tvpage_video_ad;// ：TV频道大图视频
    private String cartoonpage_video_ad;// ：卡通频道大图视频
    private String varietypage_video_ad;// ：综艺频道大图视频
    private String playpage_banner_ad;//播放页内语幕广告
    private String playpage_vedio_ad;//播放页内语视频广告
    private String ak_preroll_ad;
    
    private String online_preroll_ad;// ：在线视频片前贴片；
    private String local_preroll_ad;// ：本地贴片广告位
    private String online_pause_ad;// ：在线视频暂停广告；
    private String local_pause_ad;// ：本地视频暂停广告；
    
    private String guide_pic_ad;// 导流小图；
    private String exit_tips_ad; // ：工具关闭提示广告
    /**
     * Held as an opaque string like the slot fields; nothing in this class reads its contents.
     */
    private String mma_config;
    private String ad_preload_url;// 广告预加载；
    
    /**
     * The p_-prefixed fields form a second set whose suffixes repeat earlier field names. Each has
     * its own accessors, and no code here copies values between the two sets or falls back from
     * one to the other.
     */
    private String p_launch_pic_ad;// ：开机小图；
    private String p_frontpage_focus_ad;// ：首页焦点图；
    private String p_icon_ad;// ：入口icon；
    private String p_online_preroll_ad;// ：在线视频片前贴片；
    private String p_local_preroll_ad;// ：本地贴片广告位
    private String p_online_pause_ad;// ：在线视频暂停广告；
    private String p_local_pause_ad;// ：本地视频暂停广告；
    private String p_mma_config;
    private String p_ad_preload_url;// 广告预加载；
    
    /**
     * Declared last but handled like every other slot: a plain String with its own getter and
     * setter.
     */
    private String frontpage_feed_ad;// ：信息流广告数据；
    
    /**
     * Starts at 0, so isReport() is false on a fresh instance until setReport(1) is called.
     */
    private int report =   0;
    /**
     * An instance final field rather than a static one, so each object carries its own copy of the
     * constant 1; it is the only value isReport() accepts as enabled.
     */
    private final int REPORT_TRUE = 1 ;
    
	/**
	 * Writing through super ensures a response object built locally already reports success before
	 * any other field is filled.
	 */
	public FSAdConfigEntity()
	{
	    super.setRetcode("200");
	    super.setRetmsg("OK");
	}
	
	/**
	 * The accessors below store and return the reference as given, with no null check, trimming or
	 * copying; a getter returns null for any slot whose setter was never called.
	 */
	public String getLaunch_pic_ad() {
		return launch_pic_ad;
	}

	public void setLaunch_pic_ad(String launch_pic_ad) {
		this.launch_pic_ad = launch_pic_ad;
	}

	public String getIcon_ad() {
		return icon_ad;
	}

	public void setIcon_ad(String icon_ad) {
		this.icon_ad = icon_ad;
	}


	public String getFrontpage_focus_ad() {
		return frontpage_focus_ad;
	}

	public void setFrontpage_focus_ad(String frontpage_focus_ad) {
		this.frontpage_focus_ad = frontpage_focus_ad;
	}

	public String getMoviepage_fouce_ad() {
		return moviepage_fouce_ad;
	}

	public void setMoviepage_fouce_ad(String moviepage_fouce_ad) {
		this.moviepage_fouce_ad = moviepage_fouce_ad;
	}

	public String getTvpage_fouce_ad() {
		return tvpage_fouce_ad;
	}

	public void setTvpage_fouce_ad(String tvpage_fouce_ad) {
		this.tvpage_fouce_ad = tvpage_fouce_ad;
	}

	public String getCartoonpage_fouce_ad() {
		return cartoonpage_fouce_ad;
	}

	public void setCartoonpage_fouce_ad(String cartoonpage_fouce_ad) {
		this.cartoonpage_fouce_ad = cartoonpage_fouce_ad;
	}

	public String getVarietypage_fouce_ad() {
		return varietypage_fouce_ad;
	}

	public void setVarietypage_fouce_ad(String varietypage_fouce_ad) {
		this.varietypage_fouce_ad = varietypage_fouce_ad;
	}

	public String getFrontpage_video_ad() {
		return frontpage_video_ad;
	}

	public void setFrontpage_video_ad(String frontpage_video_ad) {
		this.frontpage_video_ad = frontpage_video_ad;
	}

	public String getMoviepage_video_ad() {
		return moviepage_video_ad;
	}

	public void setMoviepage_video_ad(String moviepage_video_ad) {
		this.moviepage_video_ad = moviepage_video_ad;
	}

	public String getTvpage_video_ad() {
		return tvpage_video_ad;
	}

	public void setTvpage_video_ad(String tvpage_video_ad) {
		this.tvpage_video_ad = tvpage_video_ad;
	}

	public String getCartoonpage_video_ad() {
		return cartoonpage_video_ad;
	}

	public void setCartoonpage_video_ad(String cartoonpage_video_ad) {
		this.cartoonpage_video_ad = cartoonpage_video_ad;
	}

	public String getVarietypage_video_ad() {
		return varietypage_video_ad;
	}

	public void setVarietypage_video_ad(String varietypage_video_ad) {
		this.varietypage_video_ad = varietypage_video_ad;
	}

	public String getOnline_preroll_ad() {
		return online_preroll_ad;
	}

	public void setOnline_preroll_ad(String online_preroll_ad) {
		this.online_preroll_ad = online_preroll_ad;
	}

	public String getLocal_preroll_ad() {
		return local_preroll_ad;
	}

	public void setLocal_preroll_ad(String local_preroll_ad) {
		this.local_preroll_ad = local_preroll_ad;
	}

	public String getOnline_pause_ad() {
		return online_pause_ad;
	}

	public void setOnline_pause_ad(String online_pause_ad) {
		this.online_pause_ad = online_pause_ad;
	}

	public String getLocal_pause_ad() {
		return local_pause_ad;
	}

	public void setLocal_pause_ad(String local_pause_ad) {
		this.local_pause_ad = local_pause_ad;
	}

	public String getGuide_pic_ad() {
		return guide_pic_ad;
	}

	public void setGuide_pic_ad(String guide_pic_ad) {
		this.guide_pic_ad = guide_pic_ad;
	}

	public String getFrontpage_feed_ad() {
		return frontpage_feed_ad;
	}

	public void setFrontpage_feed_ad(String frontpage_feed_ad) {
		this.frontpage_feed_ad = frontpage_feed_ad;
	}

	public String getExit_tips_ad() {
		return exit_tips_ad;
	}

	public void setExit_tips_ad(String exit_tips_ad) {
		this.exit_tips_ad = exit_tips_ad;
	}

	public String getMma_config() {
		return mma_config;
	}

	public void setMma_config(String mma_config) {
		this.mma_config = mma_config;
	}

	/**
	 * Static because it exposes the class constant and not any per-instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAd_preload_url() {
		return ad_preload_url;
	}

	public void setAd_preload_url(String ad_preload_url) {
		this.ad_preload_url = ad_preload_url;
	}

	public String getPlaypage_banner_ad() {
		return playpage_banner_ad;
	}

	public void setPlaypage_banner_ad(String playpage_banner_ad) {
		this.playpage_banner_ad = playpage_banner_ad;
	}

	public String getPlaypage_vedio_ad() {
		return playpage_vedio_ad;
	}

	public void setPlaypage_vedio_ad(String playpage_vedio_ad) {
		this.playpage_vedio_ad = playpage_vedio_ad;
	}

	public String getAk_preroll_ad() {
		return ak_preroll_ad;
	}

	public void setAk_preroll_ad(String ak_preroll_ad) {
		this.ak_preroll_ad = ak_preroll_ad;
	}

	public String getP_launch_pic_ad() {
		return p_launch_pic_ad;
	}

	public void setP_launch_pic_ad(String p_launch_pic_ad) {
		this.p_launch_pic_ad = p_launch_pic_ad;
	}

	public String getP_frontpage_focus_ad() {
		return p_frontpage_focus_ad;
	}

	public void setP_frontpage_focus_ad(String p_frontpage_focus_ad) {
		this.p_frontpage_focus_ad = p_frontpage_focus_ad;
	}

	public String getP_icon_ad() {
		return p_icon_ad;
	}

	public void setP_icon_ad(String p_icon_ad) {
		this.p_icon_ad = p_icon_ad;
	}

	public String getP_online_preroll_ad() {
		return p_online_preroll_ad;
	}

	public void setP_online_preroll_ad(String p_online_preroll_ad) {
		this.p_online_preroll_ad = p_online_preroll_ad;
	}

	public String getP_local_preroll_ad() {
		return p_local_preroll_ad;
	}

	public void setP_local_preroll_ad(String p_local_preroll_ad) {
		this.p_local_preroll_ad = p_local_preroll_ad;
	}

	public String getP_online_pause_ad() {
		return p_online_pause_ad;
	}

	public void setP_online_pause_ad(String p_online_pause_ad) {
		this.p_online_pause_ad = p_online_pause_ad;
	}

	public String getP_local_pause_ad() {
		return p_local_pause_ad;
	}

	public void setP_local_pause_ad(String p_local_pause_ad) {
		this.p_local_pause_ad = p_local_pause_ad;
	}

	public String getP_mma_config() {
		return p_mma_config;
	}

	public void setP_mma_config(String p_mma_config) {
		this.p_mma_config = p_mma_config;
	}

	public String getP_ad_preload_url() {
		return p_ad_preload_url;
	}

	public void setP_ad_preload_url(String p_ad_preload_url) {
		this.p_ad_preload_url = p_ad_preload_url;
	}

	public int getReport() {
		return report;
	}

	/**
	 * Accepts any int without a range check; the values that matter for isReport() are only 1
	 * versus everything else.
	 */
	public void setReport(int report) {
		this.report = report;
	}

	/**
	 * Example: report 1 gives true; report 0, 2 or -1 gives false, since the comparison is exact
	 * equality with REPORT_TRUE.
	 */
	public boolean isReport() {
	    return report == REPORT_TRUE;
	}
	
}
