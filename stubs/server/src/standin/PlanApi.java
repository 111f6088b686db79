// Backend stand-in: training data, plans, check-ins and SuRen sleep endpoints (jobs C6–C7).
package standin;

import static standin.StandInServer.route;

final class PlanApi {
    private PlanApi() {
    }

    static void register() {
    }
}
