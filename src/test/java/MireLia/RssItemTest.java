/*
 * Checks the XML that RssItem builds from title, description and link, its escaping, an author
 * line, and that a clone builds the same text.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RssItemTest {

	@Test
	void buildXmlHoldsTitleDescriptionLink() {
		RssItem item = new RssItem("T", "D", "L");
		String xml = "<item><title>T</title><description>D</description><link>L</link></item>";
		assertEquals(xml, item.buildXml());
		// Unchanged items keep the cached XML.
		((RssElement) item.elementAt(0)).setChild("x", "y");
		assertEquals(xml, item.buildXml());
	}

	@Test
	void authorFollowsAndCloneBuildsTheSame() {
		RssItem item = new RssItem("T", "D", "L");
		item.setAuthor("A");
		item.setTitle("x<y");
		// The < in the title is escaped, and the author follows the closing tag, ended by CRLF.
		String xml = "<item><title>x&lt;y</title><description>D</description><link>L</link></item>A\r\n";
		assertEquals(xml, item.buildXml());
		assertEquals(xml, ((RssItem) item.clone()).buildXml());
	}
}
