/*
 * Both tests drive a model only through changeStatus strings and clearBlinker, then wait on
 * CountDownLatches with 5-second limits, so a hung worker fails the test instead of blocking it.
 * Batch counts mainLoop calls and opens its latch in endLoop. The anonymous model records the
 * thread running mainLoop so the test can join it after the stop.
 */
package jp.quadevex.sos.thread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Assert;
import org.junit.Test;

/**
 * The thread models as JThreadButtons drives them: START, SUSPEND, and STOP by clearBlinker.
 */
public class AbsModelThreadTest {

    /** Counts steps; endLoop opens the latch. */
    private static class Batch extends AbsModelThreadBatch {
        /**
         * Volatile because the worker thread writes these fields and the test thread reads them.
         */
        private volatile int steps;
        /**
         * Replaced before each START so each run's endLoop opens a fresh latch; it starts null.
         */
        private volatile CountDownLatch ended;

        @Override
        protected void mainLoop() {
            steps++;
        }

        @Override
        protected void animate() {
        }

        @Override
        protected boolean isConvoluted() {
            return false;
        }

        @Override
        protected void endLoop() {
            ended.countDown();
        }
    }

    /**
     * Three sections of two steps each, then endLoop and the worker ends; a second START runs all
     * three sections again.
     */
    @Test
    public void batchRunsEveryLoop() throws InterruptedException {
        final Batch batch = new Batch();
        // The assertions expect 2 steps per loop, set by animationStep and not by maxStep's 10: 3
        // loops × 2 = 6.
        batch.setMaxStep(10);
        batch.setAnimationStep(2);
        batch.setMaxLoop(3);
        batch.setInterval(1);

        batch.ended = new CountDownLatch(1);
        batch.changeStatus("START");
        Assert.assertTrue(batch.ended.await(5, TimeUnit.SECONDS));
        Assert.assertEquals(6, batch.steps);
        Assert.assertEquals(3, batch.getLoopCount());

        batch.ended = new CountDownLatch(1);
        batch.changeStatus("START");
        Assert.assertTrue(batch.ended.await(5, TimeUnit.SECONDS));
        // steps is never reset, so the second run's 6 add to the first: 12.
        Assert.assertEquals(12, batch.steps);
    }

    /** STOP while suspended lets the worker thread end. */
    @Test
    public void stopWhileSuspended() throws InterruptedException {
        final CountDownLatch running = new CountDownLatch(1);
        // A one-element array, since the anonymous class can only capture effectively final
        // locals.
        final Thread[] worker = new Thread[1];
        final AbsModelThread model = new AbsModelThread() {
            @Override
            protected boolean initLoop() {
                return true;
            }

            @Override
            protected void mainLoop() {
                // Written before the countDown, so the await in the test makes this value visible
                // there.
                worker[0] = Thread.currentThread();
                running.countDown();
            }

            @Override
            protected void animate() {
            }

            @Override
            protected boolean isConvoluted() {
                return false;
            }

            @Override
            protected void endLoop() {
            }
        };
        // Integer.MAX_VALUE keeps the run from ending by itself, so only the stop can end the
        // worker.
        model.setMaxStep(Integer.MAX_VALUE);
        model.setAnimationStep(1);
        model.setInterval(1);

        model.changeStatus("START");
        Assert.assertTrue(running.await(5, TimeUnit.SECONDS));
        model.changeStatus("SUSPEND");
        model.clearBlinker();
        // The join is bounded; if the worker is still suspended, the assertFalse below fails.
        worker[0].join(5000);
        Assert.assertFalse(worker[0].isAlive());
    }
}
