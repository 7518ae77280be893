/*
 * Splits a path once at a slash, writing the two parts into holders.
 */
package MireLia;

class PathUtil {

	/**
	 * Splits at the first '/' (atFirst) or the last: the file is the part after it, the rest the
	 * part before. With no '/', the whole path is the file and the rest is empty.
	 */
	static void split(String path, StringHolder file, StringHolder rest, boolean atFirst) {
		// "a/b/c" gives file "b/c" and rest "a" at the first slash, and file "c" and rest "a/b" at
		// the last.
		int at = atFirst ? path.indexOf('/') : path.lastIndexOf('/');
		file.set(path.substring(at + 1));
		rest.set(at < 0 ? "" : path.substring(0, at));
	}
}
