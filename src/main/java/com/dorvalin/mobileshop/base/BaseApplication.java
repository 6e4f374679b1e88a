/*
 * Application startup: registers the crash manager, initializes the map SDK, configures the shared
 * ImageLoader and starts a Baidu location client. Each fix delivered to MyLocationListener writes
 * longitude, latitude, district, city, province and address into shared preferences, then starts a
 * region lookup. initProviceCityId posts to the region endpoint with parent_id 1, finds the
 * province by name and stores its id. It then calls itself for that province's cities and stores
 * the matching city's id. stopLocationService stops the client and then calls finishAll.
 */
package com.dorvalin.mobileshop.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pgyersdk.crash.PgyCrashManager;
import com.dorvalin.jchui.shengshiqu.AreaListActivity.AREATYPE;
import com.dorvalin.mobileshop.bean.AreaListBean;
import com.dorvalin.mobileshop.bean.BaseBean;
import com.dorvalin.mobileshop.util.SharePreferenceUtil;
import com.dorvalin.zydroid.ZyApplication;
import com.dorvalin.mobileshop.util.UrlUtil;

public class BaseApplication extends ZyApplication {
	public static int wxinpay = 100;

	public static boolean isPayOk = false;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();


	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {
		PgyCrashManager.register(this);
		super.onCreate();
		SDKInitializer.initialize(getApplicationContext());

		// Runs in onCreate before any activity is created, so the singleton that BaseActivity
		// fetches in its field initializer is already configured when screens use it.
		initImageLoader(getApplicationContext());
		initLocattion();

	}

	public static void initImageLoader(Context context) {
		// Loader threads run at NORM_PRIORITY - 2 (5 - 2 = 3). The memory cache keeps one size per
		// image, disk cache files are named by MD5, and the newest queued task is processed first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 实现定位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored; no preference is written for them.
			Log.v("onReceiveLocation",
					"--------------------------------------------");
			// Receive Location
			if (location != null) {
				// The buffer only feeds the log line at the end; the stored values are written
				// straight from the location object.
				StringBuffer sb = new StringBuffer(512);
				sb.append("time : ");
				sb.append(location.getTime());
				sb.append("\nerror code : ");
				sb.append(location.getLocType());
				sb.append("\nlatitude : ");
				sb.append(location.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(location.getLongitude());
				sb.append("\nradius : ");
				sb.append(location.getRadius());
				// Coordinates are stored as text via concatenation, under the key "lontitude" as
				// spelled here, so readers must use the same key.
				SharePreferenceUtil.setSharedStringData(getApplicationContext(),
						"lontitude", location.getLongitude() + "");
                SharePreferenceUtil.setSharedStringData(getApplicationContext(),
                        "latitude", location.getLatitude() + "");
				// GPS fixes add speed and satellite count to the log, network fixes add the
				// address, and the address is appended again below regardless of type.
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					sb.append("\nspeed : ");
					sb.append(location.getSpeed());
					sb.append("\nsatellite : ");
					sb.append(location.getSatelliteNumber());
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());
				}

                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append(location.getDistrict());
                sb.append(location.getProvince());
                sb.append(location.getCity());
                // District is passed as is, while city, province and address are concatenated with
                // "", which turns a null into the text "null".
                SharePreferenceUtil.setSharedStringData(getApplicationContext(),
                        "district", location.getDistrict());
                SharePreferenceUtil.setSharedStringData(getApplicationContext(),
                        "city", location.getCity() + "");
               
                SharePreferenceUtil.setSharedStringData(getApplicationContext(),
                        "province", location.getProvince() + "");
                SharePreferenceUtil.setSharedStringData(getApplicationContext(),
                        "address", location.getAddrStr() + "");
  
            
                // The city must be stored before this call, because the province step reads "city"
                // back from preferences to start the city lookup.
                initProviceCityId(AREATYPE.PROVICE, "", location.getProvince());
               
                
				Log.v("定位", sb.toString());
			}
		}
	}

	private void initLocattion() {
		try {
			Log.v("initLocattion","--------------------------------------------");
			LocationClientOption option = new LocationClientOption();
			// GPS is enabled and address type "all" is requested so fixes carry the province, city
			// and district names used above.
			option.setOpenGps(true);
			option.setAddrType("all");

			mLocationClient = new LocationClient(getApplicationContext());
			mLocationClient.registerLocationListener(myListener);
			mLocationClient.setLocOption(option);
			mLocationClient.start();
		} catch (Exception e) {
			// A failure here is only logged, leaving mLocationClient null or unstarted;
			// stopLocationService checks for both.
			e.printStackTrace();
			Log.v("initLocattion","-----Exception---------------------------------------");
		}
	}

	public void stopLocationService() {
		// The client is stopped only when it exists and is running, but finishAll is called in
		// every case.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient.unRegisterLocationListener(myListener);
		}
		
		finishAll();
	}
	
	  public void initProviceCityId(final AREATYPE areatype,final String areaId,final String AreaNameStr) {
	        // PROVICE always sends parent_id 1 and ignores areaId; CITY and DISTRICT send areaId
	        // as the parent.
	        RequestParams params = new RequestParams();
	        if (areatype == AREATYPE.PROVICE) {
	            params.addBodyParameter("parent_id", "1");
	        }else if (areatype == AREATYPE.CITY) {
	            params.addBodyParameter("parent_id", areaId);
	        } else if (areatype == AREATYPE.DISTRICT) {
	            params.addBodyParameter("parent_id", areaId);
	        }
	      
	        HttpUtils httpUtils = new HttpUtils();
	        // Failures are silently ignored, so provinceId and cityId keep whatever values were
	        // stored earlier.
	        httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtil.SERVER_URL + "url=/region", params, new RequestCallBack<String>() {

	            @Override
	            public void onFailure(HttpException error, String msg) {
	            }

	            @Override
	            public void onSuccess(ResponseInfo<String> response) {
	                // The response is parsed twice: first as BaseBean to check that the error
	                // field is "ok", then as AreaListBean for the region list.
	                BaseBean baseBean = new Gson().fromJson(response.result, BaseBean.class);
	                if ("ok".equals(baseBean.getError())) {
	                    if (areatype == AREATYPE.PROVICE) {
	                        AreaListBean pbean = new Gson().fromJson(response.result, AreaListBean.class);
	                        for (int i = 0; i < pbean.getResult().getRegions().size(); i++) {
	                            // Exact match against the province name from the fix; if nothing
	                            // matches, provinceId is unchanged and no city lookup starts.
	                            if (pbean.getResult().getRegions().get(i).getName().equals(AreaNameStr)) {
                                    SharePreferenceUtil.setSharedStringData(getApplicationContext(),
                                            "provinceId", pbean.getResult().getRegions().get(i)
                                                    .getId());
	                                // For example, if the matched province has id "2", the next
	                                // request posts parent_id=2 and looks for the trimmed stored
	                                // city name; return stops at the first match.
	                                initProviceCityId(AREATYPE.CITY, pbean.getResult().getRegions().get(i).getId(),
                                        SharePreferenceUtil.getSharedStringData(getApplicationContext(), "city").trim());
                                    Log.v("provinceId-----------------",pbean.getResult().getRegions().get(i).getId());
                                    return;
	                            }
	                        }
	                    } else if (areatype == AREATYPE.CITY) {
	                    	AreaListBean cbean = new Gson().fromJson(response.result, AreaListBean.class);
	                          for (int i = 0; i < cbean.getResult().getRegions().size(); i++) {
		                            // No return here, so if several cities share a name, the last
		                            // one's id is the one left in preferences.
		                            if (AreaNameStr.equals(cbean.getResult().getRegions().get(i).getName())) {
										SharePreferenceUtil.setSharedStringData(
												getApplicationContext(),
												"cityId", cbean.getResult()
														.getRegions().get(i)
														.getId());
		                            	Log.v("cityId-----------------", cbean.getResult().getRegions().get(i).getId());
		                            }
		                        }
	                        
	                    } else if (areatype == AREATYPE.DISTRICT) {

	                    }
	                }

	            }
	        });

	    }


}
