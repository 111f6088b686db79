// Backend stand-in: home, registration, profile, settings and messages endpoints (jobs B1–B8).
package standin;

import static standin.StandInServer.route;

final class HomeApi {
    private HomeApi() {
    }

    static void register() {
    }
}
