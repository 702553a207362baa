// Stand-in for the fr.quentinklein.slt location tracker library's TrackerSettings (not served):
// which providers LocationTracker listens to and how often it is told of a move.
package fr.quentinklein.slt;

public class TrackerSettings {

    boolean useGPS;
    boolean useNetwork;
    boolean usePassive;
    long timeBetweenUpdates;
    float metersBetweenUpdates;

    public TrackerSettings setUseGPS(boolean useGPS) {
        this.useGPS = useGPS;
        return this;
    }

    public TrackerSettings setUseNetwork(boolean useNetwork) {
        this.useNetwork = useNetwork;
        return this;
    }

    public TrackerSettings setUsePassive(boolean usePassive) {
        this.usePassive = usePassive;
        return this;
    }

    /** Least time between two updates, in milliseconds. */
    public TrackerSettings setTimeBetweenUpdates(long timeBetweenUpdates) {
        this.timeBetweenUpdates = timeBetweenUpdates;
        return this;
    }

    /** Least distance between two updates, in metres. */
    public TrackerSettings setMetersBetweenUpdates(float metersBetweenUpdates) {
        this.metersBetweenUpdates = metersBetweenUpdates;
        return this;
    }
}
