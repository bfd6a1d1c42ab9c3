// Stand-in server hook for test runs: starts the stand-in server on a free port and points xiaoxiao.server at it.
package stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StubServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        System.setProperty("xiaoxiao.server", StubServer.start());
    }
}
