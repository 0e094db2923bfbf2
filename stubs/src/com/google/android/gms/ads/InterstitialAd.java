// Stand-in for the ad service's interstitial: shows nothing, counts the ads shown.
package com.google.android.gms.ads;

public class InterstitialAd
{
	public int shown;

	public void show()
	{
		shown++;
	}
}
