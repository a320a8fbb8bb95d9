/*
 * Public mutable fields describing an available app update, including the download url, size and
 * md5/crc32 checksums.
 */
package com.obrevex.mobi.model;

/**
 * 告诉程序更新
 */
public class UpdateInfo {
	public long id;
	public String name;
	public int versionCode;
	public String version;
	public int status;
	public String channel;
	public String url;
	public long size;
	public String md5;
	public String crc32;
	public String updatelog;

}
