// Backend stand-in: IM, task/video-doctor SDK and web endpoints (jobs D1, I1–I3).
package standin;

import static standin.StandInServer.route;

final class ImApi {
    private ImApi() {
    }

    static void register() {
    }
}
