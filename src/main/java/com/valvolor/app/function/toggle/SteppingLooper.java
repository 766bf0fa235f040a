package com.valvolor.app.function.toggle;
import com.facebook.rebound.SpringLooper;

/**
 * Test looper that advances the spring system only when step is called, instead of on a frame
 * clock.
 */
public class SteppingLooper extends SpringLooper {
  private boolean mStarted;
  private long mLastTime;

  @Override
  public void start() {
    mStarted = true;
    mLastTime = 0;
  }

  /**
   * Run a simulation loop, stepping the spring system to be at the given time. If the system
   * grows idle, the method returns true.
   */
  public boolean step(long timeMillis) {
    // Before start or after stop, stepping does nothing and reports not idle.
    if (mSpringSystem == null || !mStarted) {
      return false;
    }

    // timeMillis is a delta added to the running clock, so step(16) twice calls loop with 16 and
    // then 32.
    mLastTime += timeMillis;
    mSpringSystem.loop(mLastTime);
    return mSpringSystem.getIsIdle();
  }

  @Override
  public void stop() {
    mStarted = false;
  }
}
