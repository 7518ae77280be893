/*
 * Models a frame of type 21 carrying a stream ID and a limit, both as variable-length integers.
 */
package MireLia;

class StreamDataBlockedFrame extends Frame {

	public StreamDataBlockedFrame(){
		type = 21;
	}

	public StreamDataBlockedFrame(long streamID, long maxStreamData){
		type = 21;
		this.streamId = streamID;
		this.maxStreamData = maxStreamData;
	}

	@Override
	public void readFrom(FrameReader reader){
		// Reads no type byte, so the caller must already have consumed it, while writeTo emits it.
		this.streamId = reader.readVarLong();
		this.maxStreamData = reader.readVarLong();
	}
	
	@Override
	public void writeTo(FrameReader writer){
		writer.writeByte(21);
		writer.writeVarLong(streamId);
		writer.writeVarLong(maxStreamData);
	}

	@Override
	public String toString(){
		return "STREAM_DATA_BLOCKED: (StreamID: " + streamId + ", MaxStreamData: " + maxStreamData + ")";
	}

    public long streamId;
    public long maxStreamData;
}
