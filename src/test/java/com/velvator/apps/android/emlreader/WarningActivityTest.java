package com.velvator.apps.android.emlreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WarningActivityTest {

  @Test
  public void ilLauncherMostraLAvviso() {
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> trovate = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
    assertEquals(WarningActivity.class.getName(), trovate.get(0).activityInfo.name);

    Activity activity = Robolectric.buildActivity(WarningActivity.class, launcher).setup().get();
    TextView avviso = (TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    assertTrue(avviso.getText().toString().startsWith("To read a mail file"));
  }
}
