/*
 * Covers the feature add-on base classes through small subclasses that expose their protected
 * hooks. The tests register methods, attach a management object, and notify state on an add-on,
 * then check network-device load callbacks and the forwarding in the factory and partner cores.
 * Callbacks append to the shared events list, and JUnit's default per-method lifecycle gives each
 * test a fresh, empty list.
 */
package rogo.iot.module.platform;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import rogo.iot.module.platform.callback.ProgressInstallingCallback;
import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.entity.IoTFeatureInfo;
import rogo.iot.module.platform.feature.IoTFeature;
import rogo.iot.module.platform.feature.IoTFeatureFactoryCore;
import rogo.iot.module.platform.feature.IoTFeaturePartnerCore;
import rogo.iot.module.platform.feature.addon.IoTFeatureAddon;
import rogo.iot.module.platform.feature.addon.IoTFeatureAddonNwkDeviceHandler;
import rogo.iot.module.platform.nwkhandler.IoTRadioNwkHandler;

class FeatureTest {
    final List<Object> events = new ArrayList<>();

    /**
     * Custom add-on that makes registerMethod, setFeatureMgmt and notifyStateUpdate callable from
     * the test. Its lifecycle methods do nothing, and its feature state is null.
     */
    static class Addon extends IoTFeatureAddon {
        Addon() {
            super(ADDON_CUSTOM);
        }

        void register(String name, FeatureMethod method) {
            registerMethod(name, method);
        }

        void mgmt(FeatureBaseMgmt mgmt) {
            setFeatureMgmt(mgmt);
        }

        void notifyState(FeatureState state) {
            notifyStateUpdate(state);
        }

        @Override
        public void startFeature() {
        }

        @Override
        public void stopFeature() {
        }

        @Override
        public FeatureState getFeatureState() {
            return null;
        }
    }

    /**
     * Records only the failure code, which is expected to be -1 while no management object is set.
     */
    ProgressInstallingCallback failures() {
        return (code, message) -> events.add("failure " + code);
    }

    @Test
    void methodsInfoAndAddonLifecycle() {
        Addon addon = new Addon();
        IoTFeature.FeatureMethodGet get = (name, id) -> null;
        addon.register("get", get);
        // A method registered as a getter is found only as a getter. The built-in
        // feature_state_callback is not a getter, and unknown names give null.
        assertSame(get, addon.getMethodGet("get"));
        assertNull(addon.getMethodSet("get"));
        assertNull(addon.getMethodGet("feature_state_callback"));
        assertNull(addon.getMethodGet("missing"));

        IoTFeatureInfo info = addon.getFeatureInfo();
        assertEquals(IoTFeature.ADDON_CUSTOM, info.getId());
        // The feature info name is expected to be the decimal text of the add-on id.
        assertEquals("" + IoTFeature.ADDON_CUSTOM, info.getName());

        // With no management object, install and uninstall report failure -1 and restart reports
        // false.
        addon.install(failures());
        addon.uninstall(failures());
        addon.restart(events::add);
        assertEquals(Arrays.asList("failure -1", "failure -1", false), events);
        events.clear();

        // Once this management object is set, install, uninstall and restart are delegated to it,
        // and the info's load and active status are read from it.
        addon.mgmt(new IoTFeatureAddon.FeatureAddonMgmt() {
            @Override
            public void install(ProgressInstallingCallback callback) {
                events.add("install");
            }

            @Override
            public void uninstall(ProgressInstallingCallback callback) {
                events.add("uninstall");
            }

            @Override
            public void restart(SuccessStatus callback) {
                callback.onStatus(true);
            }

            @Override
            public int getLoadStatus() {
                return IoTFeatureInfo.LOAD_STATUS_INSTALLED;
            }

            @Override
            public int getActiveStatus() {
                return IoTFeatureInfo.ACTIVE_STATUS_ENABLE;
            }
        });
        addon.install(failures());
        addon.uninstall(failures());
        addon.restart(events::add);
        assertEquals(Arrays.asList("install", "uninstall", true), events);
        assertEquals(IoTFeatureInfo.LOAD_STATUS_INSTALLED, addon.getFeatureInfo().getLoadStatus());
        assertEquals(IoTFeatureInfo.ACTIVE_STATUS_ENABLE, addon.getFeatureInfo().getActiveStatus());

        List<Object> responses = new ArrayList<>();
        // Calling the built-in feature_state_callback setter subscribes this callback. The later
        // notifyState is expected to reach it with the add-on id as the first argument, the method
        // name, and the very state object passed in.
        addon.getMethodSet("feature_state_callback").execute(new IoTFeature.FeatureMethodCallback() {
            @Override
            public void onResponse(int requestId, String name, IoTFeature.FeatureValues values, String methodName, int valTypeId, boolean isMulti) {
                responses.addAll(Arrays.asList(requestId, name, values));
            }

            @Override
            public void onFailure(int requestId, String methodName, int resultType, String result) {
            }
        }, null, 1);
        IoTFeature.FeatureState state = stateName -> stateName;
        addon.notifyState(state);
        assertEquals(Arrays.asList(IoTFeature.ADDON_CUSTOM, "feature_state_callback", state), responses);
    }

    /**
     * Network-device add-on with radio type 3 that exposes the protected load and unload setters.
     */
    static class NwkDevice extends IoTFeatureAddonNwkDeviceHandler {
        NwkDevice() {
            super(ADDON_NWK_DEVICE_ZIGBEE2MQTT);
        }

        @Override
        public int getRadioNwkType() {
            return 3;
        }

        void load(IoTRadioNwkHandler handler) {
            setNwkDeviceLoaded(handler);
        }

        void unload() {
            setNwkDeviceUnloaded();
        }

        @Override
        public void startFeature() {
        }

        @Override
        public void stopFeature() {
        }

        @Override
        public FeatureState getFeatureState() {
            return null;
        }
    }

    @Test
    void nwkDeviceLoadCallbacks() {
        IoTRadioNwkHandler radio = new TestRadio();
        IoTFeatureAddonNwkDeviceHandler.FeatureAddonNwkDeviceHandlerLoadCallback callback =
                new IoTFeatureAddonNwkDeviceHandler.FeatureAddonNwkDeviceHandlerLoadCallback() {
                    @Override
                    public void onNwkDeviceLoaded(int featureId, int nwkType, IoTRadioNwkHandler handler) {
                        events.add("loaded " + featureId + " " + nwkType + " " + (handler == radio));
                    }

                    @Override
                    public void onNwkDeviceUnloaded(int featureId, int nwkType, IoTRadioNwkHandler handler) {
                        events.add("unloaded " + featureId + " " + nwkType + " " + (handler == radio));
                    }
                };
        // Callback set before loading gets loaded then unloaded. The second unload adds no event,
        // so repeated unloads are expected to be ignored.
        NwkDevice early = new NwkDevice();
        early.setCallback(callback);
        early.load(radio);
        early.unload();
        early.unload();
        // Here the callback is set after loading, and setting it is expected to report the already
        // loaded handler at once, giving the third event.
        NwkDevice late = new NwkDevice();
        late.load(radio);
        late.setCallback(callback);
        String id = "" + IoTFeature.ADDON_NWK_DEVICE_ZIGBEE2MQTT;
        assertEquals(Arrays.asList("loaded " + id + " 3 true", "unloaded " + id + " 3 true", "loaded " + id + " 3 true"), events);
    }

    @Test
    void factoryAndPartnerCoresPassResponses() {
        // Echoes each request's data back through sendFactoryMsgResponse, so the registered
        // callback receives the same bytes.
        IoTFeatureFactoryCore factory = new IoTFeatureFactoryCore() {
            @Override
            public void onFactoryMsgRequest(byte msgType, byte[] data, byte seq, String requesterId, int flg) {
                sendFactoryMsgResponse(data);
            }

            @Override
            public void startFeature() {
            }

            @Override
            public void stopFeature() {
            }

            @Override
            public FeatureState getFeatureState() {
                return null;
            }
        };
        List<byte[]> factoryResponses = new ArrayList<>();
        factory.setFeatureFactoryCoreCallback(factoryResponses::add);
        factory.onFactoryMsgRequest((byte) 1, new byte[]{7}, (byte) 0, "tester", 0);
        assertEquals(IoTFeature.BUILTIN_SERVICE_FACTORY, factory.getId());
        assertArrayEquals(new byte[]{7}, factoryResponses.get(0));

        // The partner core takes its feature id from the constructor, checked as 0x7001 below.
        IoTFeaturePartnerCore partner = new IoTFeaturePartnerCore(0x7001) {
            @Override
            public void onPartnerMsgRequest(byte partnerFlag, byte[] data, byte msgType, String productId, int hopCount) {
            }

            @Override
            public void startFeature() {
            }

            @Override
            public void stopFeature() {
            }

            @Override
            public FeatureState getFeatureState() {
                return null;
            }
        };
        partner.setPartnerCoreCallback(new IoTFeaturePartnerCore.IoTFeaturePartnerCoreCallback() {
            @Override
            public void startTestMeshKey(String partnerProductId, String[] meshName, String[] meshKey, SuccessStatus successStatus) {
                events.add("test " + partnerProductId + " " + meshName[0] + " " + meshKey[0]);
                successStatus.onStatus(true);
            }

            @Override
            public void sendPartnerMsgResponse(String productId, byte[] data) {
                events.add("response " + productId + " " + data.length);
            }
        });
        // Both calls are expected to pass straight through to the partner callback in order. The
        // test-key callback reports success back through the given status callback.
        partner.startTestMeshKey("p1", new String[]{"mesh"}, new String[]{"key"}, ok -> events.add("status " + ok));
        partner.sendPartnerMsgResponse("p1", new byte[3]);
        assertEquals(0x7001, partner.getId());
        assertEquals(Arrays.asList("test p1 mesh key", "status true", "response p1 3"), events);
    }
}
