package MireLia;

/**
 * interface SessionInfoProvider
 * 
 */

public interface SessionInfoProvider  {
	
	/**
	 * Returns the current authorization details of the http request.
	 * <p>
	 * @return the SessionInfo object corresponding to the current authorization details.
	 */
	SessionInfo getSessionInfo();

}
