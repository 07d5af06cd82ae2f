/*
 * Keeps one shared fifteen-minute countdown whose only effect is setting a flag when it expires;
 * callers read the flag to decide whether the configuration should be refetched, and starting or
 * cancelling resets it.
 */
package tv.accedo.via.configuration.refetch;

import android.os.CountDownTimer;

public class BackgroundTimerListener extends CountDownTimer {

    private static final int FIFTEEN_MINUTES = 15 * 60 * 1000;
    private static BackgroundTimerListener mTimerListener;
    private boolean mShouldFetchConfig;

    private BackgroundTimerListener(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public synchronized static BackgroundTimerListener getInstance() {
        if (null == mTimerListener) {
            mTimerListener = new BackgroundTimerListener(FIFTEEN_MINUTES, FIFTEEN_MINUTES);
        }

        return mTimerListener;
    }

    @Override
    public void onTick(long l) {
        //do nothing
    }

    @Override
    public void onFinish() {
        // mark that the config should be fetched again
        mShouldFetchConfig = true;
    }

    public boolean isShouldFetchConfig() {
        return mShouldFetchConfig;
    }

    public void startTimer() {
        // Cleared before restarting so a flag left true by an earlier expiry cannot trigger a
        // refetch for the new period.
        mShouldFetchConfig = false;
        super.start();
    }

    public void cancelTimer() {
        mShouldFetchConfig = false;
        super.cancel();
    }
}
