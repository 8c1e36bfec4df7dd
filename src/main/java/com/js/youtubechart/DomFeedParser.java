/*
 * Fetches an RSS feed from a URL, reads each item's title, link, description and pubDate into a
 * Message, and renders the messages as an HTML table of numbered cells, with a given number of
 * columns per row. Any failure while opening, parsing or reading the feed makes the whole result
 * the literal "". Callers must treat "" as a failure rather than as an empty chart. The image
 * source and link in each cell come from Message, which derives them from the fields read here.
 */
package com.js.youtubechart;

import android.text.TextUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a chart's RSS feed with a DOM parser and lays its videos out as an HTML page.
 */
public class DomFeedParser {

	/**
	 * Returns the page, or the literal "" when the feed cannot be fetched or parsed.
	 * A maxRecord of 0 keeps every item.
	 */
	public static String generatePage(String url, String title, int columns, int maxRecord, String selectedDate,
			String selectedDisplayDate) {
		List<Message> messages = new ArrayList<Message>();
		try {
			InputStream in = new URL(url).openStream();
			try {
				NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getElementsByTagName("item");
				// Stops at the end of the feed or after maxRecord items, whichever comes first.
				for (int i = 0; i < items.getLength() && (maxRecord == 0 || i < maxRecord); i++) {
					Message message = new Message();
					NodeList properties = items.item(i).getChildNodes();
					// Child names are matched without regard to case. Any other child, including a
					// whitespace text node, is skipped.
					for (int j = 0; j < properties.getLength(); j++) {
						Node property = properties.item(j);
						String name = property.getNodeName();
						String text = property.getTextContent();
						if (name.equalsIgnoreCase("title")) {
							message.setTitle(text);
						} else if (name.equalsIgnoreCase("link")) {
							message.setLink(text);
						} else if (name.equalsIgnoreCase("description")) {
							message.setDescription(text);
						} else if (name.equalsIgnoreCase("pubDate")) {
							message.setDate(text);
						}
					}
					messages.add(message);
				}
			} finally {
				// Closing in finally releases the stream even when parsing throws, before the
				// catch returns "".
				in.close();
			}
		} catch (Exception e) {
			return "";
		}

		StringBuilder page = new StringBuilder();
		// The page title, heading, date, video titles and descriptions are HTML-escaped. The image
		// source and link are inserted as they are.
		page.append("<html><head><meta name=\"viewport\" content=\"width=device-width\"/><title>")
				.append(TextUtils.htmlEncode(title)).append("</title></head><body><h3>").append(TextUtils.htmlEncode(title))
				.append("</h3><h4>").append(TextUtils.htmlEncode(selectedDisplayDate)).append("</h4><table>");
		for (int i = 0; i < messages.size(); i++) {
			Message message = messages.get(i);
			// A row opens at every multiple of columns. With columns 3 and 7 messages, rows open
			// before items 0, 3 and 6.
			if (i % columns == 0) {
				page.append("<tr>");
			}
			page.append("<td valign=\"top\">").append(i + 1).append(". <img src=\"").append(message.getImageSource())
					.append("\"/><br/><a href=\"").append(message.getYoutubeLink()).append("\">")
					.append(TextUtils.htmlEncode(message.getTitle())).append("</a><br/>")
					.append(TextUtils.htmlEncode(message.getDescription())).append("</td>");
			// A row closes after its last column or after the final message, so a short last row
			// is still closed. With columns 3 and 7 messages, rows close after items 2, 5 and 6.
			if (i % columns == columns - 1 || i == messages.size() - 1) {
				page.append("</tr>");
			}
		}
		page.append("</table></body></html>");
		return page.toString();
	}
}
