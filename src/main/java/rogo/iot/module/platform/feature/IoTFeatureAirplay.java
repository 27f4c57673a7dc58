package rogo.iot.module.platform.feature;

public abstract class IoTFeatureAirplay extends IoTFeature {

    public abstract void startAirPlay(String name);
    public abstract String defaultName();
    public abstract void stopAirPlay();
}
