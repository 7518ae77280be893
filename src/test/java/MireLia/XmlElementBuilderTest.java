/*
 * Applies one XmlElementBuilder edit to a fixed document and compares the serialized result, with
 * the wrapper r removed.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.function.Consumer;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;
import org.xml.sax.InputSource;

class XmlElementBuilderTest {

	static String edit(Consumer<XmlElementBuilder> op) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader("<r><a id=\"1\">t<b>u</b></a><c>old</c><d/><d/></r>")));
		op.accept(new XmlElementBuilder(doc, doc, NodeType.ELEMENT));
		LSSerializer s = ((DOMImplementationLS) doc.getImplementation()).createLSSerializer();
		s.getDomConfig().setParameter("xml-declaration", false);
		// The XML declaration is turned off and r is stripped, so the expected strings show only
		// r's children.
		return s.writeToString(doc).replace("<r>", "").replace("</r>", "");
	}

	@Test
	void parseAndReplaceSwapsMatchingElements() throws Exception {
		assertEquals("<a id=\"1\">t<b>u</b></a><c>new</c><d/><d/>", edit(e -> e.parseAndReplace("<c>new</c>")));
	}

	@Test
	void editsChangeTheDocument() throws Exception {
		// Clearing a's content keeps its id attribute.
		assertEquals("<a id=\"1\"/><c>old</c><d/><d/>", edit(e -> e.replaceText("r/a")));
		assertEquals("<a id=\"1\">t<b>u</b></a><c>old</c>", edit(e -> e.removeAllMatching("r/d")));
		assertEquals("<a>t<b>u</b></a><c>old</c><d/><d/>", edit(e -> e.removeAllMatching("r/a/@id")));
		assertEquals("<a id=\"7\">t<b>u</b></a><c>old</c><d/><d/>", edit(e -> e.setAttributeValue("r/a/@id", "7")));
		// The new element with text v goes in before the existing c.
		assertEquals("<a id=\"1\">t<b>u</b></a><c>v</c><c>old</c><d/><d/>", edit(e -> e.parseWithValue("<c/>", "v")));
		assertEquals("<a id=\"1\">t<b>u</b></a><c><![CDATA[x<y]]></c><d/><d/>", edit(e -> e.setFlagAndValue("r/c", "x<y")));
		// The parsed a replaces the old one, dropping its id and text, and e/<x>1</x> adds x
		// inside the new e.
		assertEquals("<a><e><x>1</x></e></a><c>old</c><d/><d/>", edit(e -> e.parseAndSplit("<a><e/></a>", "e/<x>1</x>")));
		edit(e -> {
			e.removeAllMatching("r/none");
			assertTrue(e.tryParse("<c/>"));
			// A path with no match is not an error; tryParse gives false for an unclosed element.
			assertFalse(e.tryParse("<c>"));
		});
	}
}
