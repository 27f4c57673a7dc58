/*
 * Routes CLI requests. Text requests go to the most recently constructed subclass, which registers
 * itself in ioTCliHandler, and raw byte commands go either to the device module or to the app
 * handler.
 */
package rogo.iot.module.platform;

import rogo.iot.module.platform.service.IoTServiceDevice;

public abstract class IoTCliHandler {
    public static final int CLI_TYPE_ROGO = 0;
    public static final int CLI_TYPE_ALEXA = 1;
    public static final int CLI_TYPE_ALEXA_FPTSPEAKER = 2;
    static IoTCliHandler ioTCliHandler;

    static IoTServiceDevice moduleDevIoT;
    static AppCliHandler appCliHandler;
    static boolean isSupportCliDevice = false;

    /**
     * Each construction replaces the registered handler, so only the latest instance receives
     * requests.
     */
    public IoTCliHandler() {
        ioTCliHandler = this;
    }

    public static void setModuleDevIoT(IoTServiceDevice devIoT) {
        moduleDevIoT = devIoT;
        // Keeps the support flag in step with whether a device module is set, so passing null
        // turns support off.
        isSupportCliDevice = moduleDevIoT != null;
    }

    public static void setAppCliHandler(AppCliHandler cliApp) {
        appCliHandler = cliApp;
    }

    protected abstract String handleCliRequestInternal(int cliType, String cliReq);

    public static String handleCliRequest(int cliType, String cliReq) {
        // Returns an empty JSON-style object when no subclass has been constructed.
        if (ioTCliHandler == null)
            return "{}";

        return ioTCliHandler.handleCliRequestInternal(cliType, cliReq);
    }

    public static boolean runCliDevice(byte[] cliData) {
        if (moduleDevIoT == null) {
            return false;
        }
        // Returns true once the bytes are handed over, whatever the command's outcome.
        moduleDevIoT.runCliCommand(cliData);
        return true;
    }

    public static boolean runCliApp(byte[] cliData) {
        if (appCliHandler == null) {
            return false;
        }
        return appCliHandler.runAppCli(cliData);
    }

    public static boolean isSupportCliDevice(){
        return isSupportCliDevice;
    }

    public static boolean isSupportCliDevice(String iotDeviceId){
        // The flag check short-circuits, so moduleDevIoT is only queried when it is set.
        return isSupportCliDevice && moduleDevIoT.isManageDevice(iotDeviceId);
    }

    public static interface AppCliHandler{
        boolean runAppCli(byte[] data);
    }
}
