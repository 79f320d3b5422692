/*
 * Sends a GET to a given address on the shared thread pool and ignores the reply.
 */
package cn.garmevio.InterPhoto.ad;

import cn.garmevio.InterPhoto.util.ThreadPoolUtil;
import cn.garmevio.InterPhoto.util.UrlConnectionUtil;

/**
 * 广告统计链接的请求
 */
public class UrlRequestUtil {

	/**
	 * 在线程池中请求统计链接，不阻塞界面线程；请求失败只打印
	 */
	public static void requestUrl(final String url) throws Exception {
		ThreadPoolUtil.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The body is never read; the stream is closed as soon as get returns.
					UrlConnectionUtil.get(url).close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
