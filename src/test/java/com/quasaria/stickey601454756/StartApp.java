package com.quasaria.stickey601454756;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, in Robolectric: the manifest's MAIN/LAUNCHER activity is
 * created and resumed, and what its main screen shows is printed. Run it with the README's
 * start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		GridView grid = activity.findViewById(R.id.stickey_detail_gridview);
		TextView copyright = activity.findViewById(R.id.stickey_detail_copyright);
		System.out.println("Started " + launcher.getName() + " (" + context.getString(R.string.app_name) + ")");
		System.out.println("Stickers in the grid: " + grid.getAdapter().getCount());
		System.out.println("Copyright: " + (copyright.getVisibility() == View.VISIBLE ? copyright.getText() : "(hidden)"));
	}
}
