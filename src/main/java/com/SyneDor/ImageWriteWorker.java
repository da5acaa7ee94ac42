/*
 * Runs the pool's write loop on its own thread. It takes tasks from the shared queue, writes each
 * through ImageStore and hands the returned name to the task's renderer.
 */
package com.SyneDor;

import com.quaviza.tools.image.cache.store.ImageStore;

public class ImageWriteWorker implements Runnable {
    private boolean running;
    final ImageWriterPool pool;

    public ImageWriteWorker(ImageWriterPool pool) {
        this.pool = pool;
        this.running = true;
    }

    public synchronized void stop() {
        this.running = false;

        try {
            this.notify();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public synchronized void waitForWork() {
        try {
            // The 200 ms timeout bounds each sleep, so a wake-up missed between poll and wait only
            // delays the next poll.
            this.wait(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public synchronized void wakeUp() {
        try {
            this.notify();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void run() {
        while(this.running) {
            ImageWriteTask task = (ImageWriteTask)this.pool.writeQueue.poll();
            if(task == null || !task.isValid()) {
                // An empty queue ends the loop only after markFinished, so tasks still queued are
                // drained first; an invalid task is simply discarded.
                if(this.pool.finished) {
                    break;
                }

                this.waitForWork();
                continue;
            }

            try {
                String sourceName = ImageStore.getInstance().writeImage(task.data, task.pageInfo, task.path, task.scaleX, task.scaleY);
                task.callback.setSourceName(sourceName);
            } catch (Throwable e) {
                // A failed write is printed and skipped, and the renderer's source name is then
                // never set.
                e.printStackTrace();
            }
        }

    }
}
