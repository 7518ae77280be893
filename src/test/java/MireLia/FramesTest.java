/*
 * Writes frames into a FrameReader buffer and reads them back, checking the toString text of
 * ResetStreamFrame and StreamDataBlockedFrame and the exact bytes of variable-length integers.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FramesTest {
	@Test
	void framesReadBackWhatWasWritten() {
		FrameReader buf = new FrameReader();
		ResetStreamFrame reset = new ResetStreamFrame(7, -2, Long.MAX_VALUE);
		reset.writeTo(buf);
		new StreamDataBlockedFrame(3, 1L << 40).writeTo(buf);
		// The reset frame's type is read as an int before readFrom, while the next frame starts
		// with the single byte 21. The reader must consume each type first. -2 and Long.MAX_VALUE
		// survive the trip.
		assertEquals(reset.type, buf.readInt());
		ResetStreamFrame r = new ResetStreamFrame();
		r.readFrom(buf);
		assertEquals("RESET_STREAM: (StreamId: 7, AppErrorCode: -2, FinalSize: 9223372036854775807)", r.toString());
		assertEquals(21, buf.readByte());
		StreamDataBlockedFrame s = new StreamDataBlockedFrame();
		s.readFrom(buf);
		assertEquals("STREAM_DATA_BLOCKED: (StreamID: 3, MaxStreamData: 1099511627776)", s.toString());
	}

	@Test
	void varLongsTakeOneTwoFourOrEightBytes() {
		// the examples of RFC 9000 appendix A.1, and the largest values of each length
		int[] bytes = {21, 0x25, 0x7b, 0xbd, 21, 0x9d, 0x7f, 0x3e, 0x7d, 0xc2, 0x19, 0x7c, 0x5e, 0xff, 0x14, 0xe8, 0x8c,
				21, 0x3f, 0x7f, 0xff, 21, 0xbf, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff};
		// Values come in pairs of stream id and limit, each pair written as one frame. Its bytes
		// are compared with the table one by one and copied into a second buffer for reading back.
		long[] values = {37, 15293, 494878333, 151288809941952652L, 63, 16383, 1073741823, (1L << 62) - 1};
		FrameReader out = new FrameReader();
		for (int i = 0; i < values.length; i += 2) {
			new StreamDataBlockedFrame(values[i], values[i + 1]).writeTo(out);
		}
		FrameReader in = new FrameReader();
		for (int b : bytes) {
			assertEquals(b, out.readByte());
			in.writeByte(b);
		}
		StreamDataBlockedFrame f = new StreamDataBlockedFrame();
		// Each frame is read back in write order after its 21 byte and gives the same pair.
		for (int i = 0; i < values.length; i += 2) {
			assertEquals(21, in.readByte());
			f.readFrom(in);
			assertEquals(values[i], f.streamId);
			assertEquals(values[i + 1], f.maxStreamData);
		}
	}
}
