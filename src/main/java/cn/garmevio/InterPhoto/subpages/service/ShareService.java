/*
 * Only stores the Context passed to its constructor.
 */
package cn.garmevio.InterPhoto.subpages.service;

import android.content.Context;

/**
 * 分享服务
 */
public class ShareService {

	private Context context;

	public ShareService(Context context) {
		this.context = context;
	}
}
