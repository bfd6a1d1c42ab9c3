// Stand-in server hook for test runs: starts the stand-in server on a free port unless xiaoxiao.server is set.
package stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StubServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        if (System.getProperty("xiaoxiao.server") == null) {
            String url = StubServer.start(0);
            System.setProperty("xiaoxiao.server", url);
        }
    }
}
