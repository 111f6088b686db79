// Backend stand-in: venues, classes, cards, privileges and scan endpoints (jobs C1–C5).
package standin;

import static standin.StandInServer.route;

final class VenueApi {
    private VenueApi() {
    }

    static void register() {
    }
}
