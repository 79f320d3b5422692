// Stand-in for the media files on the magazine's servers (covers, thumbnails, page pictures,
// app icons, advert pages and advert videos): made on the fly, so each path gets its own content.
package standin;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import javax.imageio.ImageIO;

/**
 * Makes media from the path alone: a solid picture coloured by a hash of the path and sized by
 * Catalogue.Kind, an MP4 header followed by path-seeded bytes, or an HTML page naming an advert.
 */
final class Pictures {
	private Pictures() {
	}

	/** A solid picture, its colour from the path, its size from the kind of picture. */
	static byte[] picture(String path) throws IOException {
		Catalogue.Kind kind = Catalogue.Kind.of(path);
		BufferedImage image = new BufferedImage(kind.width, kind.height, BufferedImage.TYPE_INT_RGB);
		Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), colour(path));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, path.toLowerCase().endsWith(".png") ? "png" : "jpeg", out);
		return out.toByteArray();
	}

	static int colour(String path) {
		int h = path.hashCode() * 0x9E3779B1;
		return (h ^ (h >>> 15)) & 0xFFFFFF;
	}

	/** A short MP4 header (an ftyp box) followed by bytes from the path. */
	static byte[] video(String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] ftyp = { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1' };
		out.write(ftyp, 0, ftyp.length);
		int seed = path.hashCode();
		for (int i = 0; i < 1000; i++) {
			seed = seed * 1103515245 + 12345;
			out.write(seed >>> 24);
		}
		return out.toByteArray();
	}

	/** A small page naming the advert whose adurl has this path. */
	static byte[] page(Catalogue.Article advert, String path) {
		String name = advert == null ? StandIn.escape(path) : StandIn.escape(advert.title) + "（广告 " + advert.id + "）";
		String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
				+ "<body><h1>" + name + "</h1><p>" + (advert == null ? "" : StandIn.escape(advert.info)) + "</p></body></html>\n";
		return html.getBytes(StandardCharsets.UTF_8);
	}
}
