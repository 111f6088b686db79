// Backend stand-in: blood glucose, blood pressure and stress endpoints (jobs F1–F3).
package standin;

import static standin.StandInServer.route;

final class HealthApi {
    private HealthApi() {
    }

    static void register() {
    }
}
