// Backend stand-in: health-data hub and device endpoints of the app (jobs E1–E7).
package standin;

import static standin.StandInServer.route;

final class PlusApi {
    private PlusApi() {
    }

    static void register() {
    }
}
