/*
 * Runs photo commands on a private serial executor that feeds a thread pool sized like
 * AsyncTask's. clean queues a CommandTask that deletes the files in the cache "multi" folder. For
 * CMD_PROCESS, a CommandTask fills in a Photo's missing path from its MediaStore id. After each
 * command the task reports on the main thread to a weakly held callback. processImage does the
 * same path lookup directly on the calling thread, and notifyCallback calls a callback
 * synchronously.
 */
package com.velsavex.corephoto.view.selector;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.editor.util.AppLog;

import com.velsavex.corephoto.support.MediaUtils;
import com.velsavex.corephoto.view.model.Photo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiPhotoTask {

    // Command codes handled by CommandTask
    private static final int CMD_PROCESS = 1;
    /**
     * CMD_FAIL and CMD_OK do no background work and only reach the callback's onCallback.
     */
    private static final int CMD_FAIL = 2;
    private static final int CMD_OK = 3;
    private static final int CMD_CLEAN = 4;

    /**
     * On a 4-core device this gives a core pool of 5 threads and a maximum of 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Bounded to 128 entries; a ThreadPoolExecutor adds threads beyond the core size only once
     * this queue is full.
     */
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE =
            new LinkedBlockingQueue<Runnable>(128);

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 1, shared across every thread this factory creates.
            return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
        }
    };

    // Runs queued tasks one after another on the thread pool
    private static class SerialExecutor implements Executor {
        /**
         * Pending wrapped tasks, taken in FIFO order.
         */
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        /**
         * Null while nothing from this executor is running; execute checks it to decide whether to
         * start the chain.
         */
        Runnable activeTask;

        @Override
        public synchronized void execute(final Runnable r) {
            // Each task is wrapped so that an exception is printed and logged to Crashlytics, and
            // the finally block still schedules the next task, keeping the queue moving after a
            // failure.
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(e);
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Only an idle executor starts the chain; otherwise the running task's finally block
            // will pick up the new entry.
            if (activeTask == null) {
                scheduleNext();
            }
        }

        /**
         * Synchronized together with execute so the activeTask check and the queue poll cannot
         * interleave between threads, which keeps at most one task in the pool at a time.
         */
        synchronized void scheduleNext() {
            if ((activeTask = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(activeTask);
            }
        }
    }

    /**
     * Reads THREAD_POOL_EXECUTOR only when scheduling, by which time class initialization has
     * already assigned it despite the declaration order.
     */
    private static final Executor SERIAL_EXECUTOR = new SerialExecutor();
    private static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
            POOL_WORK_QUEUE, THREAD_FACTORY);

    /**
     * Calls the callback at once on the caller's thread, so the callback must not be null.
     */
    public static void notifyCallback(int command, MultiPhotoCallback callback) {
        AppLog.log("MultiPhotoAsyncTask", "waitToCallback()");
        callback.onCallback(command);
    }

    private static class CommandTask extends AsyncTask<Object, Void, Void> {

        private int command;
        /**
         * Held weakly so a pending task does not keep the callback's owner alive; if it has been
         * collected, onPostExecute reports nothing.
         */
        private WeakReference<MultiPhotoCallback> callbackRef;
        /**
         * Never assigned here, so it keeps its default of 0, which is the value passed to
         * onProgress.
         */
        private int progress;

        CommandTask(int command) {
            // A null callback is wrapped as well, so commands started this way, such as clean,
            // report to no one.
            this(command, null);
        }

        CommandTask(int command, MultiPhotoCallback callback) {
            this.command = command;
            callbackRef = new WeakReference<MultiPhotoCallback>(callback);
        }

        @Override
        protected Void doInBackground(Object... params) {
            Context context;
            if (command == CMD_PROCESS) {
                AppLog.log("MultiPhotoAsyncTask", "CMD_PROCESS");
                try {
                    Photo photo = (Photo) params[0];
                    context = (Context) params[1];
                    if (photo.path == null) {
                        // Builds the media URI from the photo's numeric id, and the path is looked
                        // up only when it is still missing.
                        photo.path = MediaUtils.getFilePath(context, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.id)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (command == CMD_CLEAN) {
                AppLog.log("MultiPhotoAsyncTask", "CMD_CLEAN");
                try {
                    context = (Context) params[0];
                    // Only the direct children are deleted and the folder itself stays;
                    // File.delete fails on a non-empty subfolder, so its contents survive.
                    File multiDir = new File(context.getCacheDir(), "/multi/");
                    if (multiDir.exists()) {
                        // If "multi" exists but is not a directory, listFiles returns null and the
                        // resulting exception ends in the catch below.
                        File[] listFiles = multiDir.listFiles();
                        int length = listFiles.length;
                        for (int i = 0; i < length; i++) {
                            File f = listFiles[i];
                            if (f != null && f.exists() && f.delete()) {
                                AppLog.log("MultiPhotoAsyncTask", "file is deleted.");
                            }
                        }
                    } else {
                        AppLog.log("MultiPhotoAsyncTask", "folder not exists.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (command == CMD_OK) {
                AppLog.log("MultiPhotoAsyncTask", "CMD_OK_CALLBACK");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground returns.
            AppLog.log("MultiPhotoAsyncTask", "onPostExecute() cmd:" + command + " " + (callbackRef.get() == null));
            if (callbackRef.get() != null) {
                // CMD_OK and CMD_FAIL go to onCallback, CMD_PROCESS goes to onProgress, and
                // CMD_CLEAN triggers neither.
                if (command == CMD_OK || command == CMD_FAIL) {
                    AppLog.log("MultiPhotoAsyncTask", "onCallback()");
                    callbackRef.get().onCallback(command);
                } else if (command == CMD_PROCESS) {
                    AppLog.log("MultiPhotoAsyncTask", "onProgress()");
                    callbackRef.get().onProgress(progress);
                }
            }
        }
    }

    public interface MultiPhotoCallback {
        void onCallback(int command);

        void onProgress(int progress);
    }

    public static void clean(Activity context) {
        AppLog.log("MultiPhotoAsyncTask", "clean()");
        // The application context is passed so the queued task does not keep the Activity alive.
        new CommandTask(CMD_CLEAN).executeOnExecutor(SERIAL_EXECUTOR, context.getApplicationContext());
    }

    /**
     * Resolves a missing path synchronously on the calling thread instead of queuing a
     * CommandTask, so a photo that already has a path is left untouched.
     */
    public static void processImage(Photo photo, Activity activity, int width, int height, int numSize, MultiPhotoCallback callback) {
        AppLog.log("MultiPhotoAsyncTask", "processImage()");
        if (photo.path == null)
            photo.path = MediaUtils.getFilePath(activity, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.id)));
    }
}
