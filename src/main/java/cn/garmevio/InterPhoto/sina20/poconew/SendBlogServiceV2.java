/*
 * Posts a blog entry with one picture as multipart. The text fields go first, then the optional
 * title and location, then the file part header, after which QUtil streams the picture and closes
 * the body.
 */
package cn.garmevio.InterPhoto.sina20.poconew;

import cn.garmevio.InterPhoto.sina20.QUtil;

import java.io.File;
import java.util.Map;

/**
 * 发图文到 POCO 博客
 */
public class SendBlogServiceV2 {

	private static final String SEND_BLOG_URL = "http://img.example/mypoco/mtmpfile/MobileAPI/Blog/send_blog.php";

	/**
	 * 以 pocoId 的身份发出 content 与 picture，返回服务端的结果码，"0000" 为成功。title、lat、lon 不为 null 时一并发出，
	 * headers 为附加的请求头
	 */
	public static String sendBlog(String content, String pocoId, String title, File picture, int blogType, String lat,
			String lon, Map<String, String> headers) throws Exception {
		String boundary = "----InterPhotoBlog" + System.currentTimeMillis();
		StringBuilder body = new StringBuilder();
		body.append(QUtil.part(boundary, "content", content));
		body.append(QUtil.part(boundary, "poco_id", pocoId));
		body.append(QUtil.part(boundary, "type", String.valueOf(blogType)));
		if (title != null) {
			body.append(QUtil.part(boundary, "title", title));
		}
		// Location goes out only when both coordinates are given.
		if (lat != null && lon != null) {
			body.append(QUtil.part(boundary, "lat", lat));
			body.append(QUtil.part(boundary, "long", lon));
		}
		body.append(QUtil.filePart(boundary, "pic", picture.getName()));
		// The filename sent is the picture's own name, while the bytes come from its absolute
		// path. trim removes whitespace around the result code.
		return QUtil.Http_post(SEND_BLOG_URL, "utf-8", body.toString(), boundary, headers, picture.getAbsolutePath()).trim();
	}
}
