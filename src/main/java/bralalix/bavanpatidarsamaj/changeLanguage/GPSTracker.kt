package bralalix.bavanpatidarsamaj.changeLanguage

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager

/**
 * Reads the device's last known location from the GPS or the network provider. The caller checks
 * the location permission first. canGetLocation is true when either provider is enabled.
 */
class GPSTracker(context: Context) {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    val canGetLocation = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    private var location: Location? = null

    @SuppressLint("MissingPermission")
    fun getLocation(): Location? {
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        return location
    }

    fun getLatitude(): Double {
        return location?.latitude ?: 0.0
    }

    fun getLongitude(): Double {
        return location?.longitude ?: 0.0
    }
}
