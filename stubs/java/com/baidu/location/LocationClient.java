/*
 * Stand-in for the Baidu location client. The device can't be had here: when started it reports
 * one network fix made from the system properties location.province, location.city,
 * location.district, location.address, location.latitude and location.longitude, and no fix
 * when location.province is unset.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		if (System.getProperty("location.province") == null) {
			return;
		}
		final BDLocation location = new BDLocation();
		location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		location.province = System.getProperty("location.province");
		location.city = System.getProperty("location.city");
		location.district = System.getProperty("location.district");
		location.addrStr = System.getProperty("location.address");
		location.latitude = Double.parseDouble(System.getProperty("location.latitude", "0"));
		location.longitude = Double.parseDouble(System.getProperty("location.longitude", "0"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
