package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Stand-in for the barcode scanner app, another program: a plain activity that answers the SCAN
 * intent with SCAN_RESULT, the text of the setting wifly.scanner.text. install() registers it with
 * Robolectric's package manager as installing the app would; scan() runs the scan a caller asked
 * for and hands the result back to it.
 */
public class ScannerStandIn extends Activity {
	public static final String PACKAGE = "com.google.zxing.client.android";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Answers at once with the text of the wifly.scanner.text property, or an empty string if
		// it is unset, without reading the request's extras or returning a format, unlike the real
		// scanner app, which reads a code with the camera first.
		setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", System.getProperty("wifly.scanner.text", "")));
		finish();
	}

	public static void install() {
		PackageInfo info = new PackageInfo();
		info.packageName = PACKAGE;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PACKAGE;
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		ComponentName scanner = new ComponentName(PACKAGE, ScannerStandIn.class.getName());
		pm.addActivityIfNotPresent(scanner);
		pm.addIntentFilterForActivity(scanner, new IntentFilter(PACKAGE + ".SCAN"));
	}

	/** answers the caller's latest request for a scan */
	public static void scan(Activity caller) {
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		ShadowActivity scanner = shadowOf(Robolectric.buildActivity(ScannerStandIn.class, new Intent(request)).setup().get());
		shadowOf(caller).receiveResult(request, scanner.getResultCode(), scanner.getResultIntent());
	}
}
