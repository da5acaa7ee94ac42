/*
 * Runs image writes off the caller's thread. enqueue wraps its arguments into a task on a shared
 * queue and wakes the workers, which write each task. getInstance keeps one pool at a time.
 * markFinished lets workers exit once the queue is empty, while stop drops pending tasks, stops
 * the workers and clears the instance.
 */
package com.SyneDor;

import com.SyneDor.layout.PictureRenderer;
import com.quaviza.drawing.Fill;

import org.apache.poi.hwpf.usermodel.PictureType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

public class ImageWriterPool {
    final LinkedBlockingQueue writeQueue = new LinkedBlockingQueue();
    final ArrayList workers;
    final ArrayList workerThreads;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built pool to
     * other threads.
     */
    public static volatile ImageWriterPool instance = null;
    boolean finished;

    public ImageWriterPool() {
        this.workers = new ArrayList(1);
        this.workerThreads = new ArrayList(1);
        this.finished = false;

        // Starts exactly one worker, on a thread named writeImage_0.
        for(int t = 0; t < 1; ++t) {
            ImageWriteWorker worker = new ImageWriteWorker(this);
            this.workers.add(worker);
            Thread thread = new Thread(worker);
            thread.setName("writeImage_" + t);
            thread.start();
            this.workerThreads.add(thread);
        }

    }

    public static ImageWriterPool getInstance() {
        if(instance == null) {
            synchronized(ImageWriterPool.class) {
                if(instance == null) {
                    instance = new ImageWriterPool();
                }
            }
        }

        return instance;
    }

    public void enqueue(Fill element, byte[] data, PictureType pageInfo, String path, float scaleX, float scaleY) {
        // Elements that are not a PictureRenderer are ignored, because the renderer is the
        // callback that receives the stored name.
        if(element instanceof PictureRenderer) {
            ImageWriteTask task = new ImageWriteTask(this);
            task.callback = (PictureRenderer)element;
            task.data = data;
            task.pageInfo = pageInfo;
            task.path = path;
            task.scaleX = scaleX;
            task.scaleY = scaleY;
            this.writeQueue.add(task);
            Iterator it = this.workers.iterator();

            while(it.hasNext()) {
                ImageWriteWorker worker = (ImageWriteWorker)it.next();
                worker.wakeUp();
            }
        }

    }

    public void stop() {
        this.writeQueue.clear();
        Iterator it = this.workers.iterator();

        while(it.hasNext()) {
            ImageWriteWorker worker = (ImageWriteWorker)it.next();
            worker.stop();
        }

        this.workers.clear();
        Iterator threads = this.workerThreads.iterator();

        while(threads.hasNext()) {
            Thread thread = (Thread)threads.next();
            try {
                // Waits at most 500 ms per thread, so stop returns even while a write is still in
                // progress.
                thread.join(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        this.workerThreads.clear();
        // Clearing the instance makes the next getInstance build a new pool with fresh threads.
        instance = null;
    }

    public void markFinished() {
        this.finished = true;
        Iterator it = this.workers.iterator();

        while(it.hasNext()) {
            ImageWriteWorker worker = (ImageWriteWorker)it.next();
            worker.wakeUp();
        }

    }
}
