package com.valvolor.app.function.toggle;
import com.facebook.rebound.BaseSpringSystem;

/**
 * This interface provides callbacks to tell an observer when a SpringSystem is active,
 * and when it becomes idle. During the callbacks, the BaseSpringSystem is passed for
 * inspection.
 */
public interface SpringSystemListener {

  /**
   * Tell the listener that the SpringSystem is about to do a physics update loop.
   *
   * @param springSystem the SpringSystem that is about to be physics integrated
   */
  void onBeforeIntegrate(BaseSpringSystem springSystem);

  /**
   * Tell the listener that the SpringSystem has just finished a physics update loop.
   *
   * @param springSystem the SpringSystem that was just physics integrated
   */
  void onAfterIntegrate(BaseSpringSystem springSystem);
}
