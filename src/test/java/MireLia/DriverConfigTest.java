/*
 * Checks that DriverConfig.getSetting finds connection settings whatever the case of the name.
 * getProductInfo must answer keys case-insensitively with a node id, the code location, the Java
 * version and the data source name. Licence keys and unknown or null keys give a message or null.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DriverConfigTest {
	@Test
	void findsSettingsAndAnswersProductInfo() {
		for (String name : new String[] {"server", "USER", "Catalog", "schema", "querypassthrough", "SORTCOLUMNS",
				"usefipscompliantapi", "AppendZeroSuffixToDecimal", "usersbtime", "throwskeynotfound", "pwd", "sslcert"})
			assertTrue(name.equalsIgnoreCase(DriverConfig.getSetting(name).name), name);
		String node = DriverConfig.getProductInfo("nodeid");
		assertFalse(node.isEmpty());
		// NodeId must give the same value as nodeid.
		assertEquals(node, DriverConfig.getProductInfo("NodeId"));
		assertEquals(DriverConfig.class.getProtectionDomain().getCodeSource().getLocation().getPath(),
				DriverConfig.getProductInfo("location"));
		assertEquals(System.getProperty("java.version"), DriverConfig.getProductInfo("ENVIRONMENT"));
		assertEquals("Presto", DriverConfig.getProductInfo("datasource"));
	}

	@Test
	void refusesLicence() {
		assertEquals("No license is installed.", DriverConfig.getProductInfo("License"));
		assertNull(DriverConfig.getProductInfo("SNO"));
	}

	@Test
	void unknownNamesGiveNull() {
		assertNull(DriverConfig.getSetting("NoSuchSetting"));
		assertNull(DriverConfig.getProductInfo("NoSuchKey"));
		assertNull(DriverConfig.getProductInfo(null));
	}
}
