package com.valvolor.app.function.toggle;
import com.facebook.rebound.Spring;

/**
 * An interface for processing events from a Spring. onSpring{Activate,Update,AtRest} calls
 * will be dispatched in that order as rendering work is processed. Additionally, when
 * onSpringEndStateChange is called and the new end state is not equal to the previous end
 * state that will dispatched prior to those other calls. SpringListener instances will be
 * notified of any spatial change to the Spring they're added to.
 */
public interface SpringListener {
  /**
   * Notify the add SpringListener that the Spring is now at rest and will stop animating.
   */
  void onSpringAtRest(Spring spring);

  /**
   * Notify the add SpringListener that the Spring is now active and will begin animating.
   */
  void onSpringActivate(Spring spring);

  /**
   * Notify the add SpringListener that the Spring has advanced to a new point in time.
   */
  void onSpringUpdate(Spring spring);

  /**
   * Notify the add SpringListener that the end state of the Spring has changed.
   */
  void onSpringEndStateChange(Spring spring);
}
