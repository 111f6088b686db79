// Backend stand-in: sport endpoints (jobs G1–G5).
package standin;

import static standin.StandInServer.route;

final class SportApi {
    private SportApi() {
    }

    static void register() {
    }
}
