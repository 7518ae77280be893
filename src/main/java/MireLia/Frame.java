/*
 * A frame with an int type code; subclasses read and write their body through a FrameReader, which
 * serves both ways.
 */
package MireLia;

abstract class Frame {
	protected int type;

	// the caller reads the type code; writeTo writes it first
	public abstract void readFrom(FrameReader reader);

	public abstract void writeTo(FrameReader writer);
}
