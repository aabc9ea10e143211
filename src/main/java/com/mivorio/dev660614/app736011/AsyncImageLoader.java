/*
 * Loads bitmaps from the app's assets by path, serving them from an in-memory soft-reference cache
 * when possible and otherwise decoding them on a background thread. load() queues a request and
 * starts or restarts the worker thread; LoadWorker drains the shared queue, caches each decoded
 * bitmap and posts the callback to the handler. A cache hit returns the drawable at once, while a
 * miss returns null and reports through the callback later, or never if the asset cannot be opened
 * or decoded.
 */
package com.mivorio.dev660614.app736011;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncImageLoader {
    private static final String TAG = AsyncImageLoader.class.getName();

    /**
     * Created with the constructing thread's looper, so callbacks run on that thread and the
     * loader must be built on a thread that has one.
     */
    private final Handler handler = new Handler();
    private final LoadWorker loaderTask;
    /**
     * Shared with the worker thread, so it and queueDrained are only touched while holding it.
     */
    private final ArrayList<LoadRequest> queue;
    /**
     * Set by the worker when it finds the queue empty and exits; tells load() that a new thread is
     * needed for the next request.
     */
    private boolean queueDrained = false;
    /**
     * Weak, so the loader does not keep the context alive; once it is collected, queued requests
     * are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;

    final Cache cache;

    /**
     * Replaced by a fresh Thread on each restart, since a finished Thread cannot be started again.
     */
    private Thread thread;

    private AsyncImageLoader(Cache cache, Context context) {
        loaderTask = new LoadWorker();
        thread = new Thread(loaderTask);
        this.cache = cache;
        queue = new ArrayList<>();
        contextRef = new WeakReference<>(context);
    }

    public static AsyncImageLoader create(Context context) {
        return new AsyncImageLoader(new MemoryCache(), context);
    }

    public final BitmapDrawable load(final String url, final LoadCallback callback) {
        // contains() can be true while get() yields null after a soft reference is cleared; that
        // case falls through to a reload.
        if (cache.contains(url)) {
            final Bitmap bitmap = cache.get(url);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }
        LoadRequest loadRequest = new LoadRequest(url, callback);
        synchronized (queue) {
            queue.add(loadRequest);
            // The first request starts the original thread and a request after a drain starts a
            // new one running the same worker; if the worker is still looping, the request is
            // simply picked up by it.
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            } else if (queueDrained) {
                queueDrained = false;
                thread = new Thread(loaderTask);
                thread.start();
            }
        }
        // Null means the image will arrive through the callback, if at all.
        return null;
    }

    protected interface Cache {
        Bitmap get(String url);
        void put(String url, Bitmap bitmap);
        boolean contains(String url);
    }

    protected static final class MemoryCache implements Cache {
        /**
         * Soft references let the collector reclaim bitmaps under memory pressure, leaving keys
         * whose values read as null.
         */
        private final ConcurrentHashMap<String, SoftReference<Bitmap>> bitmaps = new ConcurrentHashMap<>();

        public MemoryCache() {
        }

        @Override
        public final Bitmap get(final String url) {
            return bitmaps.get(url).get();
        }

        @Override
        public final void put(String url, Bitmap image) {
            bitmaps.put(url, new SoftReference<>(image));
        }

        @Override
        public final boolean contains(String url) {
            return bitmaps.containsKey(url);
        }
    }

    final class LoadRequest {
        final String url;
        final LoadCallback callback;

        public LoadRequest(final String url, final LoadCallback callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    public interface LoadCallback {
        void onLoaded(BitmapDrawable bd);
    }

    // Decodes queued asset images in the background and delivers them on the handler's thread.
    final class LoadWorker implements Runnable {
        private LoadWorker() {
        }

        @Override
        public final void run() {
            // Locking the worker makes a restarted thread wait until a previous thread that has
            // just set queueDrained leaves run(), so two threads never process requests at once.
            synchronized (this) {
                while (true) {
                    final LoadRequest req;
                    synchronized (queue) {
                        if (queue.isEmpty()) {
                            queueDrained = true;
                            break;
                        }
                        req = queue.remove(0);
                    }
                    if (req == null) {
                        break;
                    }
                    // Decodes when the url is absent or its soft reference was cleared; otherwise
                    // the cached bitmap is reused.
                    if (!cache.contains(req.url) || cache.get(req.url) == null) {
                        Context context = null;
                        if (contextRef != null) {
                            context = contextRef.get();
                        }
                        if (context != null) {
                            try {
                                final InputStream stream = context.getResources().getAssets().open(req.url);
                                try {
                                    final Bitmap bitmap = SampledBitmapDecoder.decodeSampled(stream);
                                    if (bitmap != null) {
                                        cache.put(req.url, bitmap);
                                        final BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
                                        handler.post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                if (req.callback != null) {
                                                    req.callback.onLoaded(bd);
                                                }
                                            }
                                        });
                                    }
                                } finally {
                                    stream.close();
                                }
                            } catch (IOException exception) {
                                // assets that cannot be read are skipped
                            }
                        }
                    } else {
                        // The cache is read again on the handler thread, so if the bitmap is
                        // reclaimed before then the callback is not invoked.
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (req.callback != null) {
                                    final Bitmap bitmap = cache.get(req.url);
                                    if (bitmap != null) {
                                        req.callback.onLoaded(new BitmapDrawable(bitmap));
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
