// Stand-in for the game's native side (stubs/): the shadows beside this file receive the Java side's native
// callbacks; each call is printed with its arguments and kept here for tests to read.
package standin.nativeside;

import java.util.ArrayList;
import java.util.List;

public class NativeCalls {
    public static final List<String> calls = new ArrayList<>();

    static void record(String call) {
        System.out.println("[native] " + call);
        calls.add(call);
    }
}
