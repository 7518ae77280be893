/*
 * A RESET_STREAM frame of type 0x04 carrying three long fields: stream id, application error code
 * and final size. writeTo puts the type as an int before the three longs, while readFrom reads
 * only the three longs. The reader must therefore be positioned after the type.
 */
package MireLia;

class ResetStreamFrame extends Frame  {
	
    public long streamId;
    public long appErrorCode;
    public long finalSize;

    public ResetStreamFrame() {
        super();
        this.type = 0x04;
    }

    public ResetStreamFrame(long streamId, long appErrorCode, long finalSize) {
        super();
        this.type = 0x04;

        this.streamId = streamId;
        this.appErrorCode = appErrorCode;
        this.finalSize = finalSize;
    }

    @Override
    public void readFrom(FrameReader reader) {
        this.streamId = reader.readLong();
        this.appErrorCode = reader.readLong();
        this.finalSize = reader.readLong();
    }

    @Override
    public void writeTo(FrameReader writer) {
        writer.writeInt(0x04);
        writer.writeLong(this.streamId);
        writer.writeLong(this.appErrorCode);
        writer.writeLong(this.finalSize);
    }

    @Override
    public String toString() {
        return "RESET_STREAM: (StreamId: " + this.streamId + ", AppErrorCode: " + this.appErrorCode + ", FinalSize: " + this.finalSize + ")";
    }
}
