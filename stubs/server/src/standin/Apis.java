// Backend stand-in: the list of endpoint classes, one a part of the app.
package standin;

final class Apis {
    private Apis() {
    }

    static void registerAll() {
        AccountApi.register();
        DeviceApi.register();
    }
}
