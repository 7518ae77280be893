/*
 * Adds a present flag, false by default, that the inherited writeTo and decodeFrom do not read.
 */
package MireLia;

// An INTEGER that a record may leave out.
class OptionalCodec extends HeaderCodec
{
	private boolean present;

	public boolean isPresent()
	{
		return present;
	}

	public void setPresent(boolean present)
	{
		this.present = present;
	}
}
