/*
 * Read-only ad record with weight, type, show mode, stay time, image, jump link and lists of
 * tracking URLs. Its news kind is the value NewsDataUtils compares with a channel name when
 * choosing ads for that channel.
 */
package com.obrevex.mobi.model;

import java.util.List;

public class PlatAd {

	/** 广告权重  */
	private int platWeight;

	/** 广告类型 */
	private int platAdType;

	/** 展现方式 */
	private int platShowType;

	/** 广告编号 */
	private int platAdId;

	/** 停留时间 */
	private int platStayTimes;

	/** 是否展现完毕需要点击 */
	private int platIsNeedClick;

	/** 图片链接 */
	private String platPicUrl;

	/** 广告名称 */
	private String platAdName;

	/** 跳转地址 */
	private String platSkipUrl;

	/** 点击监测地址列表 */
	private List<String> platClickUrls;

	/** 展现监测地址列表 */
	private List<String> platShowUrls;

	/** 完成上报地址列表 */
	private List<String> platDownloadUrls;

	/** 新闻频道   */
	private String platNewsKind;


	public int getPlatWeight() {
		return platWeight;
	}

	public int getPlatAdType() {
		return platAdType;
	}

	public int getPlatShowType() {
		return platShowType;
	}

	public int getPlatAdId() {
		return platAdId;
	}

	public int getPlatStayTimes() {
		return platStayTimes;
	}

	public int getPlatIsNeedClick() {
		return platIsNeedClick;
	}

	public String getPlatPicUrl() {
		return platPicUrl;
	}

	public String getPlatAdName() {
		return platAdName;
	}

	public String getPlatSkipUrl() {
		return platSkipUrl;
	}

	public List<String> getPlatClickUrls() {
		return platClickUrls;
	}

	public List<String> getPlatShowUrls() {
		return platShowUrls;
	}

	public List<String> getPlatDownloadUrls() {
		return platDownloadUrls;
	}

	/**
	 * Compared by exact equality when filtering; a null kind never matches a channel.
	 */
	public String getPlatNewsKind(){
		return this.platNewsKind;
	}
}
