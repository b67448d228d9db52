// Stand-in for the Flutter engine's AccessibilityBridge: only its Action enum, with a few actions.
package io.flutter.view;

public class AccessibilityBridge {
  public enum Action {
    TAP,
    LONG_PRESS
  }
}
