/*
 * Base class for platform features. A subclass passes a numeric id to the constructor, implements
 * start, stop and state reporting, and registers named get or set methods that callers later look
 * up by name. The per-instance method map is shared by registerMethod and the two lookup methods,
 * and each lookup returns null when the name is unknown or the registered method is not of the
 * kind asked for. getFeatureInfo builds a descriptor once and refreshes its load and active
 * statuses from an optional management object on each call.
 */
package rogo.iot.module.platform.feature;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;

import rogo.iot.module.platform.entity.IoTFeatureInfo;

/**
 * Holds the methods and state of a feature
 */
public abstract class IoTFeature {
    /* Core System Service Category */
    public static final int BUILTIN_SERVICE_FACTORY = 1;
    public static final int BUILTIN_SERVICE_FLOW = 2;
    public static final int BUILTIN_SERVICE_CLI = 3;
    /* Core Handler Category */
    public static final int BUILTIN_HANDLER_OTA = 256;
    public static final int BUILTIN_HANDLER_AUTOMATION = 257;
    public static final int BUILTIN_HANDLER_DEVICE_3RD = 258;

    /* Physical Features */
    public static final int FUNCTION_LIGHTING = 1024;
    public static final int FUNCTION_LIGHTING_RGB = 1025;
    public static final int FUNCTION_SWITCH = 1026;
    public static final int FUNCTION_PLUG = 1027;
    public static final int FUNCTION_CURTAIN = 1028;
    public static final int FUNCTION_MOTOR_CONTROLLER = 1029;
    public static final int FUNCTION_AIR_CONDITIONER = 1030;
    public static final int FUNCTION_REMOTE_TV = 1031;
    public static final int FUNCTION_FACEID = 1032;
    public static final int FUNCTION_INFRARED_RXTX = 1033;
    public static final int FUNCTION_INFRARED_DECODER = 1034;
    public static final int FUNCTION_DEVICE_IO = 1035;

    public static final int FUNCTION_SENSOR_TEMP_HUMID = 4096;
    public static final int FUNCTION_SENSOR_MOTION = 4097;
    public static final int FUNCTION_SENSOR_MOTION_LUX = 4098;
    public static final int FUNCTION_SENSOR_LUX = 4099;
    public static final int FUNCTION_SENSOR_PRESENCE = 4100;

    public static final int FUNCTION_SETTING_MOTION_SENSITIVE = 8192;
    public static final int FUNCTION_SETTING_POWER_ON_BEHAVIOR = 8193;
    public static final int FUNCTION_SETTING_BLACKLIGHT_MODE = 8194;
    /* Addition Features */
    public static final int ADDON_AUDIO_MIXER = 0x8000;
    public static final int ADDON_AUDIO_MULTIROOM = 0x8001;
    public static final int ADDON_AUDIO_MEDIA_SERVER = 0x8002;
    public static final int ADDON_AUDIO_SPOTIFY = 0x8009;
    public static final int ADDON_AUDIO_AIRPLAY = 0x800a;
    public static final int ADDON_AUDIO_AIRPLAY2 = 0x800b;
    public static final int ADDON_ALEXA = 0x8020;
    public static final int ADDON_GEMINI = 0x8021;
    public static final int ADDON_CHATGPT = 0x8022;
    public static final int ADDON_DEEPSEEK = 0x8023;
    public static final int ADDON_HOMEASSISTANT = 0x8050;
    public static final int ADDON_HOMEKIT = 0x8051;
    public static final int ADDON_SAMSUNG_SMARTTHING = 0x8052;
    public static final int ADDON_LG_THINQ = 0x8053;
    public static final int ADDON_NWK_DEVICE_ZIGBEE2MQTT = 0x8060;
    public static final int ADDON_NWK_DEVICE_MATTER = 0x8061;
    public static final int ADDON_STATISTIC = 0x8100;
    public static final int ADDON_RADIO_ONLINE = 0x8101;
    public static final int ADDON_ESP_TCP_DONGLE_ZIGBEE = 0x8102;
    public static final int ADDON_ESP_TCP_DONGLE_BLUETOOTHMESH = 0x8103;
    public static final int ADDON_MQTT_MOSQUITTO = 0x8104;
    public static final int ADDON_TTS = 0x8106;
    public static final int ADDON_TTS_PIPER1_GPL = 0x8107;

    public static final int ADDON_DEVICE_AC_DAIKIN = 0x9000;

    public static final int ADDON_CUSTOM = 0xa000;

    /**
     * Set only by the constructor; getFeatureInfo copies it and getName falls back to it.
     */
    private int id;
    private String name;
    /**
     * Null until setFeatureMgmt is called; while it is null, getFeatureInfo leaves the statuses
     * untouched.
     */
    private FeatureBaseMgmt featureBaseMgmt;
    private IoTFeatureInfo featureInfo;
    /**
     * Keyed by method name; one name holds one method, so registering a name again replaces the
     * earlier method.
     */
    private final HashMap<String, FeatureMethod> methods = new HashMap<>();


    public IoTFeature(int id) {
        this.id = id;
    }

    public abstract void startFeature();

    public abstract void stopFeature();

    /**
     * Source of the load and active statuses copied into the feature info on every getFeatureInfo
     * call.
     */
    public interface FeatureBaseMgmt {
        int getLoadStatus();
        int getActiveStatus();
    }
    /**
     * Has no methods; it only types the values that get methods return and that callbacks receive.
     */
    public interface FeatureValues {

    }

    public interface FeatureState extends FeatureValues {
        Object getValue(String stateName);
    }

    /**
     * Has no methods of its own; the get and set sub-interfaces decide which lookup returns it.
     */
    public interface FeatureMethod extends FeatureValues {

    }

    /**
     * Receives the outcome of a set method, either a response carrying values or a failure with a
     * result type and text.
     */
    public interface FeatureMethodCallback {
        void onResponse(int requestId, String name, FeatureValues stateFeatureValues, String methodName, int valTypeId, boolean isMulti);
        void onFailure(int requestId, String methodName, int resultType, String result);
    }

    /**
     * Returns its values directly to the caller, unlike the set form, which reports through a
     * callback.
     */
    public interface FeatureMethodGet extends FeatureMethod {
        public FeatureValues execute(String methodName, int requestId);
    }

    public interface FeatureMethodSet extends FeatureMethod {
        public void execute(FeatureMethodCallback callback, String methodName, int requestId);
    }

    /**
     * Runtime retention lets reflection read the annotation on fields and methods; an empty value
     * and the DEFAULT type apply when they are left out.
     */
    @Documented
    @Target({ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface FeatureParam {
        String value() default "";
        ParamType type() default ParamType.DEFAULT;
    }

    public enum ParamType {
        DEFAULT,
        HEX,
        SHORT,
        MAP__STRING_STRING,
        MAP__STRING_SHORT,
        MAP__STRING_INT,
        MAP__STRING_LONG,
        MAP__SHORT_STRING,
        MAP__SHORT_SHORT,
        MAP__SHORT_INT,
        MAP__SHORT_LONG,
        MAP__INT_STRING,
        MAP__INT_SHORT,
        MAP__INT_INT,
        MAP__INT_LONG,
        MAP__SHORT_SHORTARRAY
    }

    public int getId() {
        return id;
    }

    /**
     * When no name was set, the decimal id becomes the name and is kept, so id 1024 yields "1024"
     * on this and later calls until setName replaces it.
     */
    public String getName() {
        if (name == null)
            name = "" + id;
        return name;
    }

    protected void setName(String name) {
        this.name = name;
    }

    /**
     * The descriptor is created on the first call and the same instance is returned afterwards, so
     * it keeps the id and name from that first call; a later setName does not reach it.
     */
    public IoTFeatureInfo getFeatureInfo() {
        if (featureInfo == null) {
            featureInfo = new IoTFeatureInfo();
            featureInfo.setId(getId());
            featureInfo.setName(getName());
        }
        // Statuses are reread on every call rather than cached, so they follow the management
        // object's current values.
        if (featureBaseMgmt != null) {
            featureInfo.setLoadStatus(featureBaseMgmt.getLoadStatus());
            featureInfo.setActiveStatus(featureBaseMgmt.getActiveStatus());
        }
        return featureInfo;
    }

    protected void setFeatureMgmt(FeatureBaseMgmt featureBaseMgmt) {
        this.featureBaseMgmt = featureBaseMgmt;
    }

    public abstract FeatureState getFeatureState();

    protected void registerMethod(String methodName, FeatureMethod method) {
        methods.put(methodName, method);
    }

    /**
     * A name registered with a set method gives null here, as does an unknown name.
     */
    public FeatureMethodGet getMethodGet(String requestName) {
        FeatureMethod method = methods.get(requestName);
        if (method instanceof FeatureMethodGet) {
            return (FeatureMethodGet) method;
        }
        return null;
    }

    /**
     * Mirrors getMethodGet: null for an unknown name or for a name bound to a get method.
     */
    public FeatureMethodSet getMethodSet(String requestName) {
        FeatureMethod method = methods.get(requestName);
        if (method instanceof FeatureMethodSet) {
            return (FeatureMethodSet) method;
        }
        return null;
    }
}
