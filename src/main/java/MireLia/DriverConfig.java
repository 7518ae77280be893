/*
 * Holds the driver's fixed identity values and answers static lookups about it: lists of password
 * and secret property names, a capability string and an operator list that are built on first use,
 * and a product-info lookup by key. Setting, license and node lookups are passed on to other
 * classes.
 */
package MireLia;

import java.util.ArrayList;
import java.util.List;

public class DriverConfig {
	public static String buildNumber = "8771";
	public static String driverName = "cdata.jdbc.presto";
	public static String productCode = "ORRJV";
	public static String datasourceName = "Presto";
	public static String urlPrefix = "jdbc:presto:";
	public static String helpUrl = "https://cdn.acme.example/help/ORJ/jdbc/default.htm";
	public static String copyrightHolder = "Acme Corporation";
	public static String vendorWebsite = "www.acme.example";
	public static String rightsNotice = "All rights reserved.";
	public static Boolean enabled = false;
	public static String jarFileName = "cdata.jdbc.presto.jar";

	public static String[] tableSuffixes = {"_jdbc", "_synch", "_enthubh"};

	/**
     * List of standard password-type properties.
	*/
    private static String[] passwordProperties = {"FirewallPassword", "OdaPassword", "Password", "ProxyPassword", "PWD", "SSLClientCertPassword"};

	/**
     * List of standard secret-type properties other than passwords.
	*/
    private static String[] secretProperties = {"OAuthEncryptKey", "OEMKey", "PLI", "SSLCert", "SSLClientCert", "SSLServerCert"};

    private static String[] excludedSettings = {};

    private static String[] hiddenSettings = {};

    private static String[] operators;

    private static String capabilityList;

    public static SettingDefinition getSetting(String settingName) {
	    return SettingRegistry.find(settingName);
    }

    /**
     * Returns the static array itself, not a copy, so a change a caller makes is seen by every
     * later caller. The same holds for the other array getters.
     */
    public static String[] getPasswordProperties(){
        return passwordProperties;
    }

    public static String[] getSecretProperties(){
        return secretProperties;
    }

    /**
     * Builds a new array on each call, with secret names first and password names after. With six
     * of each, secret names fill indexes 0–5 and password names fill 6–11.
     */
    public static String[] getSensitiveProperties(){
        String[] combined = new String[secretProperties.length + passwordProperties.length];

        System.arraycopy(secretProperties, 0, combined, 0, secretProperties.length);
        System.arraycopy(passwordProperties, 0, combined, secretProperties.length, passwordProperties.length);

        return combined;
    }


    public static String[] getExcludedSettings(){
        return excludedSettings;
    }

    public static String[] getHiddenSettings(){
        return hiddenSettings;
    }

    /**
     * The bag is local and is not returned, so only side effects of parse can outlast this call.
     */
    public static void enableFipsCompliance() {
        SettingsBag testBag = new SettingsBag();

        testBag.parse("UseFIPSCompliantAPI=true");
    }

    public static String getCapabilityList(){
        	// Built on the first call and cached in the static field after that. The list keeps a
        	// trailing comma after its last entry.
        	if( capabilityList == null )
		{
			capabilityList = "assignedid,distinct,limit,like,aggs,count,countdistinct,groupby,having,orderby,innerjoins,outerjoins,crossjoins,joins,union,unionall,select,insert,delete,subqueries,multiplecats,multipleschemas,";
		}
		return capabilityList;

    }

    public static String[] getOperators(){
        // Filled once, in the order added, into an array of 18 entries. Multi-word operators such
        // as NOT LIKE or IS NOT NULL are single entries.
        if( operators == null )
		{
			List<String> ops = new ArrayList<String>();
			ops.add("=");
			ops.add(">");
			ops.add("<");
			ops.add(">=");
			ops.add("<=");
			ops.add("<>");
			ops.add("!=");
			ops.add("LIKE");
			ops.add("NOT LIKE");
			ops.add("IS NULL");
			ops.add("IS NOT NULL");
			ops.add("IN");
			ops.add("NOT IN");
			ops.add("AND");
			ops.add("OR");
			ops.add("BETWEEN");
			ops.add("CONTAINS");
			ops.add("NOT CONTAINS");
			operators = ops.toArray(new String[0]);
		}
		return operators;

    }

    /**
     * Compares the key with each branch in turn, ignoring case, so "version" and "VERSION" give
     * the same result. A null key or an unmatched key reaches the final return and yields null.
     */
    public static String getProductInfo(String infoKey){
        if ("Product".equalsIgnoreCase(infoKey)) {
			return "Acme JDBC Driver for Presto 2023";
		}

		if ("Edition".equalsIgnoreCase(infoKey)) {
			return "JDBC";
		}

		if ("Version".equalsIgnoreCase(infoKey)) {
			return "23.0.8771.0";
		}

		if ("Datasource".equalsIgnoreCase(infoKey)) {
			return DriverConfig.datasourceName;
		}

		if ("NodeId".equalsIgnoreCase(infoKey)) {
			return NodeInfo.getNodeId();
		}

		if ("HelpURL".equalsIgnoreCase(infoKey)) {
			return DriverConfig.helpUrl;
		}

		if ("SKU".equalsIgnoreCase(infoKey)) {
			return "ORJ";
		}

		if ("Lang".equalsIgnoreCase(infoKey)) {
			return "en";
		}

		if ("License".equalsIgnoreCase(infoKey)) {
			return LicenseInfo.getLicense();
		}

		if ("Location".equalsIgnoreCase(infoKey)) {
			// Path of the jar or directory this class was loaded from, taken from its protection
			// domain's code source.
			return DriverConfig.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		}

		if ("Environment".equalsIgnoreCase(infoKey)) {
			// Reads the java.version system property, passing null as the fallback.
			return StringUtil.getSystemProperty("java.version", null);
		}

		if ("DataSyncVersion".equalsIgnoreCase(infoKey)) {
			return "Standard";
		}

		if ("DataSyncCategory".equalsIgnoreCase(infoKey)) {
			return "Source";
		}

		if ("AppCfg".equalsIgnoreCase(infoKey)) {
			return "";
		}

		if ("DefaultLocation".equalsIgnoreCase(infoKey)) {
			return DriverConfig.getDefaultLocation();
		}

		if ("EnterpriseHubVersion".equalsIgnoreCase(infoKey)) {
			return "";
		}

		if ("RealDB".equalsIgnoreCase(infoKey)) {
			return "false";
		}

		if("MarketingCategory".equalsIgnoreCase(infoKey)) {
			return  "Other";
		}

		if ("WhiteLabel".equalsIgnoreCase(infoKey)) {
			return "false";
		}

		if ("SNO".equalsIgnoreCase(infoKey)) {
			// Any exception from the serial-number lookup is caught and turned into null, the same
			// result an unknown key gives.
			try {
				return LicenseInfo.getSerialNumber((boolean[])null, (boolean[])null, (int[])null);
			} catch (Exception e) {
				
				return null;
			}
		}

		return null;
    }

    public static String getStringForCode(int errorCode){
        // The switch has only a default branch, so every code yields null.
        switch(errorCode) {
			default:
				return null;
		}
    }

    public static LicenseManager getLicenseManager() {
        return LicenseInfo.getLicenseManager();
    }

      private static String getDefaultLocation(){
        return "%APPDATA%\\Acme\\Presto Data Provider\\Schema";
    }

}
