package codes.almohands.Models;

import android.graphics.drawable.Drawable;

/**
 * Pairs a drawable with a title for one core service.
 */
public class CoreServicesModel {

    private Drawable serviceIcon;
    private String serviceName;

    /**
     * Both values are stored as given; neither is checked for null.
     */
    public CoreServicesModel(Drawable serviceIcon, String serviceName) {
        this.serviceIcon = serviceIcon;
        this.serviceName = serviceName;
    }

    public Drawable getServiceIcon() {
        return serviceIcon;
    }

    public String getServiceName() {
        return serviceName;
    }
}
