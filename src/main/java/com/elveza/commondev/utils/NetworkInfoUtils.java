package com.elveza.commondev.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkInfoUtils {

	/**
	 * Returns WIFI connection state as boolean
	 */
	public boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();

	}
	
	/**
	 * Returns Network connection state as boolean
	 */
	public static boolean networkIsAvaiable(Context context) {

		// Any exception, such as a missing service, yields false instead of propagating.
		boolean islinked = false;

		try {

			// Pega ConnectivityManager para checar a conexao de rede
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// No active network gives null, which counts as not connected.
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

			// Checa se ha conexao de rede
			if (networkInfo != null)
				islinked = networkInfo.isConnected();

		} catch (Exception e) {
			e.getMessage();
		}

		return islinked==true;
	}

}
