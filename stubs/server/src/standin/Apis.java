// Backend stand-in: the list of endpoint classes, one a part of the app.
package standin;

final class Apis {
    private Apis() {
    }

    static void registerAll() {
        AccountApi.register();
        DeviceApi.register();
        InfraApi.register();
        HomeApi.register();
        VenueApi.register();
        PlanApi.register();
        ImApi.register();
        PlusApi.register();
        HealthApi.register();
        SportApi.register();
        SleepApi.register();
    }
}
