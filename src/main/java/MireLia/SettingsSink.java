package MireLia;

/**
 * An interface for exposing properties to be set on a target.
 */
public interface SettingsSink {
	/**
	 * Sets an integer option.
	 *
	 * @param option The option to set.
	 * @param result The value to set for the option.
	 */
	void setOption(int option, String result);

	/**
	 * Sets a string property.
	 *
	 * @param name The property name.
	 * @param result The value to set for the property.
	 */
	void setProperty(String name, String result);

	/**
	 * Sets user credentials.
	 *
	 * @param user The user to authenticate with.
     * @param password The password.
     * @param serverName The auth server.
     * @param domain The domain.
	 */
	void setCredentials(String user, String password, String serverName, String domain);

	/**
	 * Sets a binary property.
	 *
	 * @param userName The user name for the product instance being set.
     * @param appCfg The config.
     * @param productName The product name.
     * @param result The value
	 */
	void setBinaryProperty(String userName, String appCfg, String productName, byte[] result);

	/**
	 * Sets a multi-valued binary property.
	 *
	 * @param userName The user name for the product instance being set.
	 * @param appCfg The config.
	 * @param productName The product name.
	 * @param result The set of value
	 */
	void setArrayProperty(String userName, String[] appCfg, String productName, boolean[] result);
}
