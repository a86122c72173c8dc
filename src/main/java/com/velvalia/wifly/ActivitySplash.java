/*
 * Splash screen that shows the app version in a ViewSplash and then posts SplashToMainRunnable
 * after a delay.
 */
package com.velvalia.wifly;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velvalia.btsl.R;
import com.velvalia.liveview.ViewSplash;

public class ActivitySplash extends Activity
{
	// True until the splash has been shown once
	private static boolean firstLaunch = true;

	/**
	 * Inherited method
	 * 
	 * @see Activity#onCreate(Bundle)
	 */
	public void onCreate ( Bundle savedInstanceState )
	{
		super.onCreate ( savedInstanceState );

		setContentView ( R.layout.view_splash );

		// In fullscreen
		Window win = getWindow ();
		win.addFlags ( WindowManager.LayoutParams.FLAG_FULLSCREEN );
		win.clearFlags ( WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN );

		PackageInfo pkgInfo;
		String appVersion = "";
		try
		{
			pkgInfo = this.getPackageManager()
					.getPackageInfo( this.getPackageName(), 0 );
			// If the package lookup fails, the version stays an empty string.
			appVersion = pkgInfo.versionName;
		}
		catch ( PackageManager.NameNotFoundException e )
		{

		}

		ViewSplash vs = (ViewSplash)findViewById ( R.id.splash_view );
		vs.setVersion( appVersion );
		if( !firstLaunch )
		{
			vs.setVisibility( View.INVISIBLE );
		}
		
		// The flag is read for the delay before being cleared below, so the first launch waits
		// 3000 ms and later ones 500 ms.
		new Handler ().postDelayed (
				new SplashToMainRunnable( this ),
				firstLaunch ? delay : delayShort );
		firstLaunch = false;
	}


	private final static int delay 		= 3000,
							 delayShort = 500;

}
