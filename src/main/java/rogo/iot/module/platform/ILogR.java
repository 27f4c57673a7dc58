/*
 * Provides a static logging facade that formats messages and forwards them to one
 * platform-supplied ILogR subclass, held in instance. Tracking methods also append entries to a
 * TrackingLogFile once enableTracking has run. Console output depends on ENABLE_PRINT, while
 * tracking writes depend only on isTrackingReady, so the two work independently. setInstance must
 * be called before printing is enabled, because every print path calls instance directly. Each
 * tracking entry carries TIMELOG and a category label such as GEN, APP, CORE, PLF, CTL1, CTL2,
 * STT1 or STT2.
 */
package rogo.iot.module.platform;

import java.io.File;
import java.util.Arrays;

import app.melvelix.TrackingLogFile;

import rogo.iot.module.platform.callback.RequestCallback;

public abstract class ILogR {
    private static final String TAGLOG = "LOGR";
    protected static ILogR instance;
    /**
     * Starts false, so nothing reaches the platform logger until setEnablePrint(true) is called.
     */
    private static boolean ENABLE_PRINT = false;
    /**
     * Set to true only by enableTracking, after the tracking file manager has been built.
     */
    private static boolean isTrackingReady = false;
    private static TrackingLogFile logTrackingMgmt;
    /**
     * Passed unchanged as the first argument of every appendLog call; no code in this class
     * assigns it.
     */
    public static long TIMELOG;

    public static void setInstance(ILogR ins) {
        instance = ins;
    }

    public static void setEnablePrint(boolean enable) {
        ENABLE_PRINT = enable;
    }

    public static boolean isEnablePrint() {
        return ENABLE_PRINT;
    }


    public abstract void logE(String tag, String msg);

    public abstract void logE(String tag, String msg, Exception e);

    public abstract void logD(String tag, String msg);

    public abstract void logV(String tag, String msg);

    public abstract void logI(String tag, String msg);


    /**
     * Joins the arguments with a leading space each, so E("a", 3) logs "DEBU: a 3" under the tag
     * LOGR. A null argument prints as "null", and an empty call logs just "DEBU:".
     */
    public static void E(Object... obj) {
        if (ENABLE_PRINT) {
            String str = "";
            for (Object data : obj) {
                str += " " + data;
            }
            instance.logE(TAGLOG, "DEBU:" + str);
        }
    }

    public static void D(Object... obj) {
        if (ENABLE_PRINT) {
            String str = "";
            for (Object data : obj) {
                str += " " + data;
            }
            instance.logD(TAGLOG, "DEBU:" + str);
        }
    }

    public static void V(Object... obj) {
        if (ENABLE_PRINT) {
            String str = "";
            for (Object data : obj) {
                str += " " + data;
            }
            instance.logV(TAGLOG, "DEBU:" + str);
        }
    }

    /**
     * The caller's tag is folded into the message and the entry is logged under LOGR, so E("Net",
     * "down") logs "Net:down".
     */
    public static void E(String tag, String msg, Exception e) {
        if (ENABLE_PRINT)
            instance.logE(TAGLOG, tag + ":" + msg, e);
    }

    public static void E(String tag, String msg) {
        if (ENABLE_PRINT)
            instance.logE(TAGLOG, tag + ":" + msg);
    }


    public static void I(String tag, String msg) {
        if (ENABLE_PRINT)
            instance.logI(TAGLOG, tag + ":" + msg);
    }

    public static void V(String tag, String msg) {
        if (ENABLE_PRINT)
            instance.logV(TAGLOG, tag + ":" + msg);
    }

    public static void D(String tag, String msg) {
        if (ENABLE_PRINT)
            instance.logD(TAGLOG, tag + ":" + msg);
    }
    /**
     * The same "tag:msg" text is built in both branches, so with printing off the entry still
     * reaches the tracking file whenever tracking is ready.
     */
    public static void T(String tag, String msg) {
        if (ENABLE_PRINT) {
            String value=tag + ":" + msg;
            instance.logD(TAGLOG, value);
            if(isTrackingReady)
                logTrackingMgmt.appendLog(TIMELOG,"GEN",value);
        } else {
            if(isTrackingReady)
                logTrackingMgmt.appendLog(TIMELOG,"GEN",tag + ":" + msg);
        }
    }
    public static void T_App(String tag, String msg) {
        if (ENABLE_PRINT) {
            String value=tag + ":" + msg;
            instance.logD(TAGLOG, value);
            if(isTrackingReady)
                logTrackingMgmt.appendLog(TIMELOG,"APP",value);
        } else {
            if(isTrackingReady)
                logTrackingMgmt.appendLog(TIMELOG,"APP",tag + ":" + msg);
        }
    }
    public static void T_Core(String tag, String msg) {
        if (ENABLE_PRINT) {
            String value=tag + ":" + msg;
            instance.logD(TAGLOG, value);
            if(isTrackingReady)
                logTrackingMgmt.appendLog(TIMELOG,"CORE",value);
        } else {
            if(isTrackingReady)
                logTrackingMgmt.appendLog(TIMELOG,"CORE",tag + ":" + msg);
        }
    }
    public static void T_Platform(String tag, String msg) {
        if (ENABLE_PRINT) {
            String value=tag + ":" + msg;
            instance.logD(TAGLOG, value);
            if(isTrackingReady)
                logTrackingMgmt.appendLog(TIMELOG,"PLF",value);
        } else {
            if(isTrackingReady)
                logTrackingMgmt.appendLog(TIMELOG,"PLF",tag + ":" + msg);
        }
    }
    /**
     * Synchronized on ILogR.class, so control and state entries are serialized with each other and
     * with testPrintLog, but not with T or its variants. For example, "A" with data {1,2} and
     * option {3} gives "A_[1, 2]_[3]".
     */
    public static synchronized void T_ControlToDevice(String deviceJack, int[] data,int[] option) {
        if (ENABLE_PRINT) {
            String value=deviceJack+ "_" + Arrays.toString(data)+"_"+Arrays.toString(option);
            instance.logD(TAGLOG, "ControlDevice:" + value);
            if(isTrackingReady)
                logTrackingMgmt.appendLog(TIMELOG,"CTL1",value);
        } else {
            if(isTrackingReady)
                logTrackingMgmt.appendLog(TIMELOG,"CTL1",deviceJack+ "_" + Arrays.toString(data)+"_"+Arrays.toString(option));
        }
    }
    public static synchronized void T_ControlToDevice(String deviceJack, int idDevice,int[] data,int[] option) {
        if (ENABLE_PRINT) {
            String value=deviceJack+ "_" + idDevice+"_" + Arrays.toString(data)+"_"+Arrays.toString(option);
            instance.logD(TAGLOG, "ControlDevice:" + value);
            if(isTrackingReady)
                logTrackingMgmt.appendLog(TIMELOG,"CTL2",value);
        } else {
            if(isTrackingReady)
                logTrackingMgmt.appendLog(TIMELOG,"CTL2",deviceJack+ "_" + idDevice+"_" + Arrays.toString(data)+"_"+Arrays.toString(option));
        }
    }
    /**
     * STT1 keys the entry by an int device id, while STT2 below keys it by a string deviceJack.
     */
    public static synchronized void T_StateFromDevice(int deviceID,int category, int[] data) {
        if (ENABLE_PRINT) {
            String value=deviceID+ "_" + category+"_"+Arrays.toString(data);
            instance.logD(TAGLOG, "StateFromDevice:" + value);
            if(isTrackingReady)
                logTrackingMgmt.appendLog(TIMELOG,"STT1",value);
        } else {
            if(isTrackingReady)
                logTrackingMgmt.appendLog(TIMELOG,"STT1",deviceID+ "_" + category+"_"+Arrays.toString(data));
        }

    }
    public static synchronized void T_StateFromDevice(String deviceJack, int category, int[] data) {
        if (ENABLE_PRINT) {
            String value=deviceJack+ "_" + category+"_"+Arrays.toString(data);
            instance.logD(TAGLOG, "StateFromDevice:" + value);
            if(isTrackingReady)
                logTrackingMgmt.appendLog(TIMELOG,"STT2",value);
        } else {
            if(isTrackingReady)
                logTrackingMgmt.appendLog(TIMELOG,"STT2",deviceJack+ "_" + category+"_"+Arrays.toString(data));
        }
    }
    /**
     * Only the first call creates the manager, at rootDir + "/tracking_" + platform, and later
     * calls leave it in place. The ready flag is set only after construction has succeeded.
     */
    public static void enableTracking(){
        System.out.println("startLogTracking:");
        if(logTrackingMgmt==null){
            logTrackingMgmt=new TrackingLogFile(new File(IoTPlatform.getRootDir().getAbsolutePath()+"/tracking_"+IoTPlatform.platform));
            isTrackingReady=true;
            System.out.println("init:LogTrackingMgmt:"+isTrackingReady);
        }

    }
    /**
     * The zip target is rootDir/name. If tracking was never enabled, the callback fails at once
     * with code -1.
     */
    public static void createZipTrackingFolder(String name,RequestCallback<String> requestCallback){
        if(logTrackingMgmt!=null){
            String filePath=IoTPlatform.getRootDir().getAbsolutePath()+"/"+name;
            logTrackingMgmt.zipLogFolder(filePath,requestCallback);
        }else{
            requestCallback.onFailure(-1,"Log Tracking Mgmt is not init yet");
        }
    }

    public static synchronized void testPrintLog() {
        System.out.println("testPrintLog:"+isTrackingReady);
        if (isTrackingReady) {
            logTrackingMgmt.printAllLogs();
        }
    }

}
