/*
 * Calls every log method of ForwardingEventHandler, first with a plain Object as receiver and then
 * with a dynamic proxy of EventListener that records each method name and its arguments. The
 * expected list holds each call once, so the plain Object absorbs calls silently while the
 * listener receives them as onX methods.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ForwardingEventHandlerTest {
	@Test
	void forwardsEachCallToTheListener() {
		List<String> calls = new ArrayList<String>();
		byte[] data = {1, 2};
		boolean[] values = {true};
		Object listener = Proxy.newProxyInstance(EventListener.class.getClassLoader(), new Class<?>[] {EventListener.class},
				(p, m, a) -> {
					calls.add(m.getName() + Arrays.deepToString(a));
					if (m.getName().equals("onData"))
						assertSame(data, a[1]);
					return null;
				});
		for (Object recv : new Object[] {new Object(), listener}) {
			Handler h = new ForwardingEventHandler(recv, this);
			h.logMessage(1, "m");
			h.logWarning(2, "w");
			h.logError(3, "e");
			h.logEntry(4, "c", "a");
			h.logCount(5);
			h.logTotal(6);
			h.logData(7, data, 0, 2);
			h.logSize(8);
			h.logNote("n");
			h.logFlags(data, "l", "c", "n", values);
		}
		assertEquals(List.of("onMessage[1, m]", "onWarning[2, w]", "onError[3, e]", "onEntry[4, c, a]", "onCount[5]",
				"onTotal[6]", "onData[7, [1, 2], 0, 2]", "onSize[8]", "onNote[n]", "onFlags[[1, 2], l, c, n, [true]]"), calls);
	}
}
