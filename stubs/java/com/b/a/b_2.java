/* Stand-in for the app's location helper around the AMap client, under the obfuscated name com.b.a.b_2
   (not rebuilt). On start it reports, on the main looper, the device's last known location from
   Android's LocationManager (GPS, else network provider) as an AMapLocation with error code 0 and the
   coordinates as its address; when there is none or no permission, an AMapLocation with an error. */
package com.b.a;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.util.Locale;

public class b_2 {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;

	/** setLocationListener */
	public void a(AMapLocationListener listener) {
		this.listener = listener;
	}

	/** startLocation */
	public void a(Context context) {
		final AMapLocation result = locate(context);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLocationChanged(result);
				}
			}
		});
	}

	/** stopLocation: drops a report not yet delivered. */
	public void a() {
		handler.removeCallbacksAndMessages(null);
	}

	/** onDestroy */
	public void b() {
		a();
		listener = null;
	}

	private static AMapLocation locate(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return new AMapLocation(8, "no location service", "LocationManager is missing");
		}
		try {
			Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last == null) {
				last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (last == null) {
				return new AMapLocation(13, "no location known", "no last known GPS or network location");
			}
			return new AMapLocation(last, String.format(Locale.US, "%.6f,%.6f", last.getLatitude(), last.getLongitude()));
		} catch (SecurityException e) {
			return new AMapLocation(12, "location permission missing", String.valueOf(e.getMessage()));
		}
	}
}
