/*
 * Response wrapper holding one UpdateInfo alongside the BaseResponse fields.
 */
package com.obrevex.mobi.model;

/**
 * 更新状态
 */
public class UpdateResponse extends BaseResponse {
	private UpdateInfo updateInfo;

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}
}
