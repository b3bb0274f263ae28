/*
 * Lifecycle hooks for a Flutter PlatformView whose bodies are all empty, so every call returns
 * without touching the view or child view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

import io.flutter.plugin.platform.PlatformView;

public final class PlatformViewCompat {
  @SuppressLint("NewApi")
  public static void onStart(PlatformView view) {}

  @SuppressLint("NewApi")
  public static void onStop(PlatformView view) {}

  @SuppressLint("NewApi")
  public static void onResume(PlatformView view) {}

  @SuppressLint("NewApi")
  public static void onViewAttached(PlatformView view, View childView) {}
}
