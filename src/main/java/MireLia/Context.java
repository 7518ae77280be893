/*
 * Anything that exposes a map of named variables.
 */
package MireLia;

import java.util.Map;

interface Context {
	Map<String, Object> getVariables();
}
