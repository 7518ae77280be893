/*
 * Holds the lowercase string names under which authentication and authorization values are kept,
 * grouped as credentials and tokens, request details, permission lists and the result. The fields
 * are static but not final, so any code can reassign them.
 */
package MireLia;

/**
 * Defines the keys used for authentication and authorization values.
 *
 */
class AuthKeys
{
    public static String userKey 					= "user";
    public static String passwordKey 				= "password";
    public static String authMethodKey 			= "authmethod";
    public static String rolesKey					= "roles";
    public static String authTokenKey 				= "authtoken";
    /**
     * Three prefixed variants of the token name, kept alongside the plain authtoken key.
     */
    public static String cdataAuthTokenKey			= "x-cdata-authtoken";
    public static String rssbusAuthTokenKey 		= "x-rssbus-authtoken";
    public static String arcesbAuthTokenKey		= "x-arcesb-authtoken";
    
    public static String scriptKey					= "script"; 
    public static String methodKey					= "method"; 
    public static String ipAddressKey				= "ipaddress";
    
    public static String authTokenFromUrlKey		= "authtokenfromurl";
    
    /**
     * Names for the users, roles and methods that are permitted.
     */
    public static String allowedUsersKey			= "allowedusers";
    public static String allowedRolesKey			= "allowedroles";
    public static String allowedMethodsKey			= "allowedmethods";
    
    public static String isWebServerUserKey			= "iswebserveruser";
    
    public static String allowKey 					= "allow";
    
    /**
     * Keys for an error's message and its code.
     */
    public static String errorMessageKey 			= "errormessage";
    public static String	errorCodeKey				= "errorcode";
	
}
