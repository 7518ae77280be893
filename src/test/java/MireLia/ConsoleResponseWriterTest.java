/*
 * Feeds ResponseItem key-value pairs to ConsoleResponseWriter through a RequestContext whose
 * output is a byte buffer. The exact text is compared in list mode and in tabular mode with a
 * maximum width. The last test uses a stream that always throws, to show the IOException surfacing
 * as a DriverException.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.junit.jupiter.api.Test;

class ConsoleResponseWriterTest {

	/**
	 * Takes keys and values in alternating order. A repeated key is added again, not replaced.
	 */
	static ResponseItem item(String... kv) {
		ResponseItem item = new ResponseItem();
		for (int i = 0; i < kv.length; i += 2) {
			item.add(kv[i], kv[i + 1]);
		}
		return item;
	}

	static String write(boolean tabular, String maxWidth, ResponseItem... items) throws DriverException {
		RequestContext rc = new RequestContext();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		rc.output = out;
		rc.options.tabular = tabular;
		rc.options.maxWidth = maxWidth;
		ConsoleResponseWriter writer = new ConsoleResponseWriter();
		writer.configure(rc);
		for (ResponseItem item : items) {
			writer.writeItem(rc, item);
		}
		return out.toString();
	}

	@Test
	void listModeWritesABlockPerItem() throws Exception {
		// List mode pads keys to a fixed column and leaves out n#. The comma inside a,b is written
		// as a/, and the second tags value is joined with a comma.
		assertEquals("\n\n  ##### Item 1#####\n\nname                 : alpha\ntags                 : a/,b,c\n"
				+ "\n  ##### Item 2#####\n\nname                 : beta\n",
				write(false, null, item("name", "alpha", "n#", "x", "tags", "a,b", "tags", "c"), item("name", "beta")));
	}

	@Test
	void tableModeRightAlignsUnderOneHeader() throws Exception {
		// The header comes from the first item without rss:title, and values are right-aligned to
		// width 12. The long number is cut to 123456 followed by ..., and keys that only the
		// second item has are dropped.
		assertEquals("        name        size\n       alpha  123456 ...\n           b           2\n",
				write(true, "12", item("name", "alpha", "rss:title", "T", "size", "1234567890123456"),
						item("name", "b", "size", "2", "other", "z")));
		// Width floor of 10; with only rss keys, every key becomes a column.
		assertEquals("     title\n  abcd ...\n", write(true, "3", item("rss:title", "abcdefghijkl")));
		// Unlike list mode, n# is kept as a column here.
		assertEquals("        n#\n         x\n", write(true, "3", item("n#", "x")));
	}

	@Test
	void failingStreamRaisesConsoleError() {
		RequestContext rc = new RequestContext();
		rc.output = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException("closed");
			}
		};
		DriverException e = assertThrows(DriverException.class, () -> new ConsoleResponseWriter().writeItem(rc, item("a", "b")));
		assertTrue(e.getMessage().startsWith("Unable to write to the console."));
	}
}
