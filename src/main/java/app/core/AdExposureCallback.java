/*
 * Passes the start of an exposure for one ad unit to the client that AdManager supplies, together
 * with the timestamp field inherited from AdManager.Base.
 */
package app.core;

public final class AdExposureCallback extends AdManager.Base {

    public final AdManager adManager;
    public final String adUnitId;

    public AdExposureCallback(AdManager adManager, String adUnitId) {
        adManager.super();
        this.adManager = adManager;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void beginExposure() {
        AdManager.getClient(this.adManager).beginAdUnitExposure(this.adUnitId, this.timestamp);
    }
}
