/*
 * Stand-in server, ad role: a plain stand-in for the ad service AdGallery reads
 * (com.pelvatix.ads.Config.urlFormat in assets/config.xml). /ads/<package>.xml is the ad feed
 * of the <ads> element of stubs/data.xml with that package; /ads/img/<name>.png is the ad's
 * thumbnail, a PNG of its colour made here; /ads/page/<name>.html is its interstitial page,
 * with a video link through the page's interstitial bridge and the ad's app link.
 */
package com.pelvatix.standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;

class AdRole {

	static void register() {
		StandInServer.role("/ads/", new StandInServer.Handler() {
			public void handle(StandInServer.Request req, HttpExchange ex) throws Exception {
				String name = req.path.substring(req.path.lastIndexOf('/') + 1, req.path.lastIndexOf('.'));
				Element ad = find("ad", "name", name);
				if (req.path.startsWith("/ads/img/") && ad != null)
					StandInServer.reply(ex, 200, "image/png", png(ad.getAttribute("color"), 240, 180));
				else if (req.path.startsWith("/ads/page/") && ad != null)
					StandInServer.reply(ex, 200, "text/html", page(ad));
				else if (find("ads", "package", name) != null)
					StandInServer.reply(ex, 200, "text/xml", feed(find("ads", "package", name)));
				else
					StandInServer.reply(ex, 404, "text/plain", "no such ad");
			}
		});
	}

	static String feed(Element ads) {
		StringBuilder out = new StringBuilder("<ads>");
		NodeList list = ads.getElementsByTagName("ad");
		for (int i = 0; i < list.getLength(); i++) {
			String name = ((Element) list.item(i)).getAttribute("name");
			out.append("<item><smallImg>").append(StandInServer.ROOT).append("/ads/img/").append(name)
					.append(".png</smallImg><webUri>").append(StandInServer.ROOT).append("/ads/page/").append(name)
					.append(".html</webUri></item>");
		}
		return out.append("</ads>").toString();
	}

	static String page(Element ad) {
		return "<html><body style=\"background:#" + ad.getAttribute("color") + ";color:#fff\"><h1>"
				+ ad.getAttribute("title") + "</h1><p>" + ad.getTextContent().trim() + "</p>"
				+ "<p><a href=\"javascript:interstitial.launchActionViewIntent('" + StandInServer.ROOT + "/ads/video/"
				+ ad.getAttribute("video") + "')\">Watch the video</a></p>"
				+ "<p><a href=\"" + ad.getAttribute("link") + "\">Get the app</a></p></body></html>";
	}

	/** The first element of the data file with that tag whose attribute has that value. */
	static Element find(String tag, String attr, String value) {
		NodeList list = StandInServer.data().getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++)
			if (((Element) list.item(i)).getAttribute(attr).equals(value))
				return (Element) list.item(i);
		return null;
	}

	/** A solid-colour PNG (colour RRGGBB) of the given size. */
	static byte[] png(String color, int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int rgb = Integer.parseInt(color, 16);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
