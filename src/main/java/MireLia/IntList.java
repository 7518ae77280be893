package MireLia;

/**
 *  class IntList : This class is to maintain a List of integers
 */

class IntList extends ListBase
{
	public IntList()
	{
	}

	public int getIntAt(int n)
	{
		// Every stored item must be an Integer, or this cast throws ClassCastException.
		return ((Integer)items.get(n)).intValue();
	}
	
	public boolean containsInt(int n)
	{
		for (int i = 0; i < count(); i++)
		{
			if (getIntAt(i) == n)
			{
				return true;
			}
		}
		return false;
	}
}
