/*
 * A log category name with an optional tag: SSL prints as "SSL", and SSL.withTag("x") is a new
 * category printing "SSL:x", leaving SSL untagged.
 */
package MireLia;

public class LogCategory
{
	public static final LogCategory SSL = new LogCategory("SSL", null);

	private final String name;
	private final String tag;

	private LogCategory(String name, String tag)
	{
		this.name = name;
		this.tag = tag;
	}

	// the same category, marked with the tag of whatever logs through it
	public LogCategory withTag(String tag)
	{
		return new LogCategory(name, tag);
	}

	@Override
	public String toString()
	{
		return tag == null ? name : name + ":" + tag;
	}
}
