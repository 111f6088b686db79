// Backend stand-in: sleep and diet endpoints (jobs H1–H2).
package standin;

import static standin.StandInServer.route;

final class SleepApi {
    private SleepApi() {
    }

    static void register() {
    }
}
