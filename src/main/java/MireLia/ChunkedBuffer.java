/*
 * First-in, first-out byte queue: append copies data into a new chunk and grows size, and
 * readBytes drains from the oldest chunks, advancing a chunk's offset and removing the chunk once
 * it is used up.
 */
package MireLia;

class ChunkedBuffer {
	private ChunkList chunks = new ChunkList();
	private int size = 0;
	private ByteBuilder output = new ByteBuilder();

	public ChunkedBuffer() {
	}

	public int getSize() {
		return this.size;
	}

	public byte[] readBytes(int length) {
		int remaining = length;
		this.output.reset();
		ChunkList.Node current = this.chunks.first();

		// Stops when the request is met or data runs out, so fewer bytes than asked may come back.
		while (remaining > 0 && current != null) {
			Chunk chunk = (Chunk) current.value;
			int available = chunk.data.length - chunk.offset;
			int toRead = Math.min(available, remaining);
			this.output.append(chunk.data, chunk.offset, chunk.offset + toRead);
			chunk.offset += toRead;
			remaining -= toRead;

			if (chunk.offset != chunk.data.length) {
				break;
			}

			// the chunk is fully consumed, drop it from the list
			ChunkList.Node finished = current;
			current = current.next;
			this.chunks.remove(finished);
		}

		// size drops by the bytes actually read. The reused builder's buffer is returned directly
		// only when its length equals the request; otherwise a copy is returned.
		this.size -= this.output.length();

		if (this.output.getBuffer().length == length) {
			return this.output.getBuffer();
		} else {
			return this.output.toByteArray();
		}
	}

	public void append(byte[] data, int start, int count) {
		Chunk chunk = new Chunk();
		chunk.data = new byte[count];
		System.arraycopy(data, start, chunk.data, 0, count);
		this.chunks.add(chunk);
		this.size += count;
	}

	class Chunk {
		public byte[] data;
		public int offset;

		Chunk() {
		}
	}
}
