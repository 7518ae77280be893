package MireLia;

class ArrayUtil {

	public static void copy(byte[] source, int sourceOffset, byte[] target, int targetOffset, int length) {
		System.arraycopy(source, sourceOffset, target, targetOffset, length);
	}
}
