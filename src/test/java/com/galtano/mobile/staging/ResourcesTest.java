/*
 * Checks under Robolectric that the app's packaged resources match the generated R class and the
 * launcher, splash, dev-server and keep settings. Every test reads through one Resources instance
 * taken from the test Application, so the tests need no set-up and no call order.
 */
package com.galtano.mobile.staging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  /**
   * JUnit makes a fresh instance for each test method, so these fields are set up again before
   * every test.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void everyIdIsTheResourceOfItsTypeAndName() throws Exception {
    // Walks each nested R class and reads its public static int fields by reflection; getInt(null)
    // works because the fields are static.
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        // R style fields replace dots with underscores, so Theme_App_SplashScreen is turned back
        // into Theme.App.SplashScreen before comparing.
        String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
        // Comparing whole "type/name" strings makes a failure show both the expected pair and the
        // resolved pair.
        assertEquals(type.getSimpleName() + "/" + name, res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
      }
    }
  }

  @Test
  public void launcherShowsAppNameAndAdaptiveIcons() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals(res.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    for (int id : new int[] {info.icon, info.roundIconRes}) {
      // The cast fails if either launcher icon is not adaptive, and the background must be a plain
      // ColorDrawable.
      AdaptiveIconDrawable icon = (AdaptiveIconDrawable) res.getDrawable(id, null);
      assertEquals(res.getColor(R.color.iconBackground, null), ((ColorDrawable) icon.getBackground()).getColor());
      assertNotNull(icon.getForeground());
      assertNotNull(icon.getMonochrome());
    }
  }

  @Test
  public void splashThemeGivesPrimaryColourSplashBackgroundAndLogo() {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    // The order of this array sets the indices 0, 1 and 2 read below; an unset attribute falls
    // back to the default 0 and fails its check.
    TypedArray values = theme.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary,
        android.R.attr.windowSplashScreenBackground, android.R.attr.windowSplashScreenAnimatedIcon});
    assertEquals(res.getColor(R.color.colorPrimary, null), values.getColor(0, 0));
    assertEquals(res.getColor(R.color.splashscreen_background, null), values.getColor(1, 0));
    assertEquals(R.drawable.splashscreen_logo, values.getResourceId(2, 0));
  }

  @Test
  public void devServerIsThisMachineOnTheBundlerPort() {
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
  }

  @Test
  public void everyDrawableLoads() throws Exception {
    for (Field field : R.drawable.class.getFields()) {
      // The field name is the failure message, so the drawable that did not load is named.
      assertNotNull(field.getName(), res.getDrawable(field.getInt(null), null));
    }
  }

  @Test
  public void everyRawFileOpensAndKeepListsDrawablesAndRaw() throws Exception {
    for (Field field : R.raw.class.getFields()) {
      // Opening and closing each entry proves it exists; a missing one throws NotFoundException.
      res.openRawResource(field.getInt(null)).close();
    }
    try (InputStream in = res.openRawResource(R.raw.keep)) {
      // Matches a literal substring, so a change in quoting or pattern order fails the test.
      assertTrue(new String(in.readAllBytes(), "UTF-8").contains("tools:keep=\"@drawable/*,@raw/*\""));
    }
  }
}
