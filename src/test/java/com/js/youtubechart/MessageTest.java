/*
 * Unit tests for Message, with no Android runtime. They check how a video link yields the app
 * link, mobile link and thumbnail, and that a refused link keeps the previous one. They also check
 * how the views text is normalised, and how dates are parsed, sorted and read under a Thai default
 * locale.
 */
package com.js.youtubechart;

import static org.junit.Assert.*;

import org.junit.Test;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MessageTest {

	/**
	 * Builds a message with only its link set, so each link test depends on setLink alone.
	 */
	private static Message message(String link) {
		Message message = new Message();
		message.setLink(link);
		return message;
	}

	@Test
	public void aWatchLinkGivesTheVideoIdUpToTheNextParameter() {
		Message message = message("http://www.youtube.com/watch?v=abc123&feature=chart");
		assertEquals("youtube://abc123", message.getYoutubeLink());
		assertEquals("http://m.youtube.com/#/watch?v=abc123", message.getMobileLink());
		assertEquals("http://i2.ytimg.com/vi/abc123/default.jpg", message.getImageSource());
		// With no parameter after v=, the id runs to the end of the link.
		assertEquals("youtube://xyz", message("http://www.youtube.com/watch?v=xyz").getYoutubeLink());
		// The copy keeps the same link as the message it came from.
		assertEquals("http://www.youtube.com/watch?v=abc123&feature=chart", message.copy().getLink().toString());
	}

	@Test
	public void aLinkWithoutVideoIdFallsBack() {
		Message message = message("http://www.youtube.com/user/someone");
		// With no v= parameter, the app link is empty, the mobile link is the link as given, and
		// the image is a fixed placeholder.
		assertEquals("", message.getYoutubeLink());
		assertEquals("http://www.youtube.com/user/someone", message.getMobileLink());
		assertEquals("http://s.ytimg.com/yt/img/pixel-vfl3z5WfW.gif", message.getImageSource());
	}

	@Test
	public void aMalformedLinkIsRefusedAndLeavesTheOldOne() {
		Message message = message("http://www.youtube.com/watch?v=abc");
		try {
			message.setLink("not a url");
			fail();
		} catch (RuntimeException expected) {
		}
		// The refused setLink left the earlier video id in place.
		assertEquals("youtube://abc", message.getYoutubeLink());
	}

	@Test
	public void viewsEndWithTheSuffixOnce() {
		Message message = new Message();
		message.setDescription(" 1,234 views ");
		// The outer spaces are trimmed, and the expected text has two spaces before "views".
		assertEquals("1,234  views", message.getDescription());
		message.setDescription("5,678 \u0e04\u0e23\u0e31\u0e49\u0e07");
		// A non-English suffix is replaced by the English one, not added to it.
		assertEquals("5,678  views", message.getDescription());
	}

	@Test
	public void datesTakeAShortZoneAndSortNewestFirst() {
		Message older = new Message();
		older.setDate("Tue, 15 Dec 2026 10:00:00 +07");
		Message newer = new Message();
		newer.setDate("Wed, 16 Dec 2026 03:00:00 +0000");
		// The two-digit "+07" zone is accepted: 10:00 at +07 is 03:00 UTC on 15 Dec 2026, which is
		// 1797303600000 ms.
		assertEquals(older.getDate(), Message.FORMATTER.format(new java.util.Date(1797303600000L)));
		List<Message> messages = new ArrayList<Message>();
		messages.add(older);
		messages.add(newer);
		// Sorting puts the later date first, so compareTo orders from newest to oldest.
		Collections.sort(messages);
		assertSame(newer, messages.get(0));
		// Comparing with null gives a positive result instead of throwing.
		assertTrue(newer.compareTo(null) > 0);
	}

	@Test
	public void anEnglishFeedDateParsesOnADeviceInThai() throws Exception {
		Locale locale = Locale.getDefault();
		// This changes the JVM-wide default, so the finally block must restore it for the tests
		// that follow.
		Locale.setDefault(Locale.forLanguageTag("th-TH"));
		try {
			// A fresh copy of the class, so that its formatter is made under that locale, as on such a device.
			Class<?> fresh = new URLClassLoader(new URL[] { Message.class.getProtectionDomain().getCodeSource().getLocation() },
					null).loadClass(Message.class.getName());
			Object message = fresh.getConstructor().newInstance();
			fresh.getMethod("setDate", String.class).invoke(message, "Wed, 16 Dec 2026 03:00:00 +0000");
			// 03:00 UTC on 16 Dec 2026 is 1797390000000 ms, one day after the date in the previous
			// test.
			assertEquals(Message.FORMATTER.format(new java.util.Date(1797390000000L)), fresh.getMethod("getDate").invoke(message));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
