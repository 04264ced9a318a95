package com.solmeria.an.plugin.b16kb.chinese;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.solmeria.plugin.IDctService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

// Plays the keyboard app that hosts the plug-in: finds DctService by its action, binds it and types
// the steps pinyin=character of -Dtyping, in mode -Dmode (0 simplified, 1 traditional).
// mvn -q test -Dtest=KeyboardHost -Dtyping="zhong=中 guo=国"
@RunWith(RobolectricTestRunner.class)
public class KeyboardHost {
	@Test
	public void type() throws Exception {
		Intent intent = new Intent("com.solmeria.plugin.IDctService");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentServices(intent, 0);
		// Takes the first match; with no match get(0) throws.
		ServiceInfo info = found.get(0).serviceInfo;
		System.out.println("found: " + info.packageName + "/" + info.name);
		// The class is loaded by the name the manifest gives, as a host would find it.
		Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), intent)
				.create().get();
		IDctService dct = IDctService.Stub.asInterface(service.onBind(intent));
		System.out.println("GetData: " + dct.GetData());

		int mode = Integer.parseInt(System.getProperty("mode", "0"));
		String text = "";
		// Every step needs pinyin=character; an empty -Dtyping gives one empty step, and keys[1]
		// then throws.
		for (String step : System.getProperty("typing", "").trim().split("\\s+")) {
			String[] keys = step.split("=");
			System.out.println(keys[0] + ": " + dct.CandidateList(text, "", keys[0], 10, mode));
			text += keys[1];
			// The whole text typed so far is passed, like the "中" + c commits in DctServiceTest.
			dct.addUsDb(keys[1], text, 0, mode);
			System.out.println(text + ": " + dct.CandidateList(text, "", "", 10, mode));
		}
	}
}
