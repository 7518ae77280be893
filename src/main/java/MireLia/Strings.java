package MireLia;

class Strings {

	public static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
