/*
 * Loads bitmaps for ImageViews by key, checking an optional in-memory cache first, then a file
 * cache, then a caller-supplied BitmapLoader. setBitmap tags the view with the key and either
 * shows a memory hit at once or queues a BitmapWorker on a fixed pool. Waiting tasks sit in a
 * bounded newest-first queue. The worker decodes on a pool thread and fills both caches, then
 * shows the bitmap only if the view's tag still equals its key, so a reused list row never shows
 * an image meant for an earlier key.
 */
package com.pelvatix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 
 * Downloads and manages bitmaps.
 * Call getInstance(ctx,priority), then setBitmap(imageView, loader, key).
 * 
 * BitmapManager(...) allocates a pool of worker threads created by the given thread factory,
 * so the download threads run with the priority chosen for that factory.
 * 
 *
 */
public class BitmapManager {
	
	/**
	 * Keep-alive for idle pool threads, given to the pool in milliseconds by init.
	 */
	private static final int THREAD_KEEP_ALIVE = 5000;
	/**
	 * Shared instance created by the first getInstance call; once it exists, a different priority
	 * passed later has no effect.
	 */
	private static BitmapManager bitmapManager;
	private ThreadPoolExecutor executor;
	private FileCache filecache;
	private MemoryCache<String,Bitmap> memcache;
	private long cacheDurationMillis;
	/**
	 * Field initializers run before each constructor body, so this MIN_PRIORITY factory is ready
	 * when the constructors without a factory argument pass it to init.
	 */
	private ThreadFactory defaultthreadfactory = new BitmapManagerThreadFactory(Thread.MIN_PRIORITY);
	
	/**
	 * Gives every pool thread the same priority, which is fixed when the factory is built and is
	 * one of Thread's priority levels.
	 */
	class BitmapManagerThreadFactory implements ThreadFactory {

		private int priority;
		public BitmapManagerThreadFactory(int priority) {
			this.priority = priority;
		}
		
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable);
			thread.setPriority(priority);
			return thread;
		}
		
	}
	
	/**
	 * 
	 * Bind a Loader to an ImageView. This method will download and display the BitMap from the provider.
	 * 
	 * @param imageView The view to be bound.
	 * @param bitmapLoader The loader.
	 * @param id The id to pass to the loader
	 */
	public void setBitmap(ImageView imageView, BitmapLoader bitmapLoader, String id) {
		
		// The tag is set before the cache check so that any worker still running for an earlier
		// key on this view sees a mismatch and leaves the view alone, even when this call is a
		// memory hit.
		imageView.setTag(id);
		
		if (tryMemoryCache(imageView,id)) {
			// memory cache hit
			return;
		}
		
		// execute
		BitmapWorker task = new BitmapWorker(imageView, bitmapLoader, id, getAnimFadeIn());
		// Passing the shared pool leaves the worker's own executor unset, so finishing one task
		// never shuts the pool down.
		task.execute(executor);
	}
	
	/**
	 * 
	 * Bind a Loader to an ImageView. This method will download and display the BitMap from the provider.
	 * 
	 * @param imageView The view to be bound.
	 * @param bitmapLoader The loader.
	 * @param id The id to pass to the loader
	 * @param animation The animation to play when setting the bitmap
	 */
	public void setBitmap(ImageView imageView, BitmapLoader bitmapLoader, String id, Animation animation) {
		
		imageView.setTag(id);
		
		if (tryMemoryCache(imageView,id)) {
			// memory cache hit
			return;
		}
		
		// execute
		BitmapWorker task = new BitmapWorker(imageView, bitmapLoader, id, animation);
		task.execute(executor);
	}
	
	/**
	 * Shutdown the executor.
	 */
	public void shutdownNow() {
		// After this call the pool's default policy throws RejectedExecutionException for new
		// tasks, so a later setBitmap that misses memory fails in execute. Running downloads are
		// interrupted.
		executor.shutdownNow();
	}
	
	/**
	 * Check to see if we have this version of the bitmap chached in the memcache.
	 * 
	 * @param imageView
	 * @param id The id to use as a key for the memcache
	 * @return
	 */
	private boolean tryMemoryCache(ImageView imageView, String id) {
		
		// Without a memory cache every request goes through the pool, even for a bitmap that was
		// shown a moment ago.
		if (memcache != null) {
			Bitmap bitmap = memcache.get(id);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return true;
			}
		}
		
		return false;	// no cache hit
	}
	
	public static BitmapManager getInstance(Context ctx, int priority) {
		
		// Only the first call builds the manager, with 3 threads, a 30-entry queue and a one-day
		// file lifetime. The ctx and priority of later calls are not used.
		if (bitmapManager == null){
			bitmapManager = new BitmapManager(ctx,priority);
		}
		return bitmapManager;
	}
	
	/*
	 * Constructors
	 */
	
	/**
	 * Constructor with default settings and priority.
	 * 
	 * @param ctx App Context (Not your activity context, please!)
	 */
	public BitmapManager(Context ctx) {
		// 24*60*60*1000 = 86,400,000 ms, which is one day. The product fits in an int before it
		// widens to long.
		init(ctx, null, 3, 30, 24*60*60*1000, defaultthreadfactory);
	}

	/**
	 * Constructor with default settings.
	 * 
	 * @param ctx App Context
	 * @param threadPriority One of the thread priority levels in the Thread class.
	 */
	public BitmapManager(Context ctx, int threadPriority) {
		
		// allow up to three remote bitmap requests at once
		int numbanks = 3; 
		
		// allow 30 images to be in the queue at 
		// once. if additional are submitted, remove the oldest. (LIFO)
		// the stack size is 30.
		int stacksize = 30;			
		
		// use a cached image if it is less than 24 hours old,
		// otherwise download a new one.
		long cacheDurationMillis = 24*60*60*1000;	// 24 hrs in millis
		
		init(ctx, null, numbanks, stacksize, cacheDurationMillis, new BitmapManagerThreadFactory(threadPriority));
	}
	
	/**
	 * Constructor with the specified number of thread banks and LIFO queue size.
	 * 
	 * @param ctx
	 * @param numbanks The number of thread banks to allocate. 
	 * Use a few banks; too many is slower due to filesystem and network contension.
	 * @param queuesize The number of images to download.
	 * After this many download requests are in the queue, the oldest download request
	 * is dropped.
	 * @param cacheDurationMillis Cache downloaded images this many milliseconds.
	 * If they are older than this, they will be downloaded again from the server.
	 */
	public BitmapManager(Context ctx, int numbanks, int queuesize, long cacheDurationMillis) {
		init(ctx, null, numbanks, queuesize, cacheDurationMillis, defaultthreadfactory);
	}
	
	public BitmapManager(Context ctx, MemoryCache<String,Bitmap> memory_cache) {
		// Uses the same defaults as the single-context constructor, but memory hits are served
		// from memory_cache.
		init(ctx, memory_cache, 3, 30, 24*60*60*1000, defaultthreadfactory);
	}
	
	/**
	 * Constructor with the specified number of thread banks and LIFO queue size.
	 * 
	 * @param ctx
	 * @param memory_cache A cache that will be used to store the in-memory bitmaps. 
	 * @param numbanks The number of thread banks to allocate. 
	 * Use a few banks; too many is slower due to filesystem and network contension.
	 * @param queuesize The number of images to download.
	 * After this many download requests are in the queue, the oldest download request
	 * is dropped.
	 * @param cacheDurationMillis Cache downloaded images this many milliseconds.
	 * If they are older than this, they will be downloaded again from the server.
	 */
	public BitmapManager(Context ctx, MemoryCache<String,Bitmap> memory_cache, int numbanks, int queuesize, long cacheDurationMillis) {
		init(ctx, memory_cache, numbanks, queuesize, cacheDurationMillis, defaultthreadfactory);
	}
	
	/**
	 * Constructor with the specified number of thread banks and LIFO queue size.
	 * 
	 * @param ctx
	 * @param memory_cache A cache that will be used to store the in-memory bitmaps. 
	 * @param numbanks The number of thread banks to allocate. 
	 * Use a few banks; too many is slower due to filesystem and network contension.
	 * @param queuesize The number of images to download.
	 * After this many download requests are in the queue, the oldest download request
	 * is dropped.
	 * @param cacheDurationMillis Cache downloaded images this many milliseconds.
	 * If they are older than this, they will be downloaded again from the server.
	 * @param factory The thread factory from which the task threads will be created.
	 */
	public BitmapManager(Context ctx, MemoryCache<String,Bitmap> memory_cache, int numbanks, int queuesize, long cacheDurationMillis, ThreadFactory factory) {
		init(ctx, memory_cache, numbanks, queuesize, cacheDurationMillis, factory);
	}
	
	
	/**
	 * Shared initialization for all constructors.
	 * 
	 * @param ctx
	 * @param memory_cache
	 * @param numbanks
	 * @param queuesize
	 * @param cacheDurationMillis
	 * @param factory
	 */
	private void init(Context ctx, MemoryCache<String,Bitmap> memory_cache, int numbanks, int queuesize, long cacheDurationMillis, ThreadFactory factory) {
		
		// The BlockingLifoQueue is used to implement the task scheduler.
		// The thread pool is used to implement the thread banks.
		BlockingLifoQueue<Runnable> queue = new BlockingLifoQueue<Runnable>(queuesize);
		
		// The executor runs up to "numbanks" threads concurrently.
		executor = new ThreadPoolExecutor(numbanks, numbanks, THREAD_KEEP_ALIVE, TimeUnit.MILLISECONDS, queue, factory);
		
		// FileCache keeps only ctx's cache directory, so every manager in the app writes to the
		// same directory.
		this.filecache = new FileCache(ctx);
		this.cacheDurationMillis = cacheDurationMillis;
		
		// May be null. In that case tryMemoryCache always misses and workers skip memcache.put.
		this.memcache = memory_cache;
	}
	
	/**
	 * Async Worker that loads bitmaps from the file cache or the loader
	 * in the background and displays them on completion.
	 *
	 */
	class BitmapWorker extends AsyncWorker {
		
		/**
		 * Held weakly so that a queued or running download does not keep a closed screen's view
		 * alive. onPostExecute skips the view if it has been collected.
		 */
		private WeakReference<ImageView> viewref;
		private String key;
		/**
		 * Written on the pool thread and read in onPostExecute on the Handler thread; volatile
		 * makes the write visible there.
		 */
		private volatile Bitmap bitmap;
		private Animation loadAnimation;
		private BitmapLoader bitmapLoader;
		
		public BitmapWorker(ImageView imageView, BitmapLoader bitmapLoader , String key, Animation loadAnimation) {
			this.loadAnimation = loadAnimation;
			this.viewref = new WeakReference<ImageView>(imageView);
			this.key = key;
			this.bitmapLoader = bitmapLoader;
		}
		
		@Override
		public void doInBackground() throws Exception {
			// Files modified before this instant are stale. With a one-day lifetime and now at
			// 100,000,000 ms, the cutoff is 13,600,000, so a file modified at 10,000,000 is
			// fetched again.
			long timeago = System.currentTimeMillis() - cacheDurationMillis;
			// Also null when no file exists, because a missing file reports lastModified 0, which
			// is below any positive cutoff.
			InputStream fis = filecache.get(key, timeago);
			if (fis != null) {
				try {
					// decodeStream returns null for data it cannot decode, and onPostExecute then
					// shows nothing.
					bitmap = BitmapFactory.decodeStream(fis);
				} catch (OutOfMemoryError e) {
					// The OutOfMemoryError is turned into an Exception so that AsyncWorker reports
					// it through onException instead of letting it escape on the pool thread.
					throw new Exception(String.format("Bitmap Manager could not allocate memory for image %s.", key));
				} finally {
					fis.close();
				}
				if (memcache != null) {
					memcache.put(key, bitmap);
				}
			} else {
				InputStream is = bitmapLoader.load(key);
				// A null stream from the loader leaves bitmap null, so nothing is cached or shown.
				if (is != null) {
					// The download is written to disk first and decoded from that file, so the
					// next request within the lifetime is served from the file cache.
					String fname = filecache.put(key, is);
					bitmap = BitmapFactory.decodeFile(fname);
					if (memcache != null) {
						memcache.put(key, bitmap);
					}
				}
			}
		}
		
		@Override
		public void onException(Exception ex) {
			// Failures are only printed, and the view keeps whatever it showed before.
			ex.printStackTrace();
		}

		@Override
		public void onPostExecute() {
			
			if (bitmap != null) {
				ImageView imageView = viewref.get();
				if (imageView != null) {
					String tag = (String)imageView.getTag();

					// If the imageView's tag does not match our tag, then a new download
					// request was initiated for a different element of the list view
					// after this request was issued.
					// In this case we should not display this image since it is not applicable to the current control.
					
					if (this.key.equals(tag)) {
						imageView.setImageBitmap(bitmap);
						if (loadAnimation != null) {
							imageView.setAnimation(loadAnimation);
							// The setBitmap overload without an animation argument creates a fresh
							// fade for each request, so starting it here touches no other view.
							loadAnimation.start();
						}
					}
				}
			}
		}


	}

	/**
	 * Fades from fully transparent to opaque over 300 ms.
	 */
	static Animation getAnimFadeIn() {
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(300);
		return animation;
	}
	
	/**
	 * Bounded queue that drops OLD items
	 * from the queue when the queue is full.
	 * 
	 * LIFO - Last In First Out
	 * 
	 */
	class BlockingLifoQueue<T> implements BlockingQueue<T> {

		private static final long serialVersionUID = 1L;
		/**
		 * The head holds the newest task. Inserts go to the front and takes come from the front,
		 * so the pool runs the most recent request first while the tail holds the oldest.
		 */
		private LinkedList<T> list;
		/**
		 * The constructor overwrites this 30. Once size exceeds cap, each insert trims the tail.
		 */
		private int cap = 30;

		/**
		 * 
		 * @param cap The max number of objects in the queue at once. If exceeded, 
		 * the OLDEST item will be discarded (LIFO)
		 */
		public BlockingLifoQueue(int cap) {
			list = new LinkedList<T>();
			this.cap = cap;
		}
		
		@Override
		public T element() {
			return list.getFirst();
		}

		@Override
		public boolean addAll(Collection<? extends T> collection) {
			return false;
		}

		@Override
		public void clear() {
			list.clear();
		}

		@Override
		public boolean containsAll(Collection<?> collection) {
			return list.containsAll(collection);
		}

		@Override
		public boolean isEmpty() {
			return list.isEmpty();
		}

		@Override
		public Iterator<T> iterator() {
			return list.iterator();
		}

		@Override
		public boolean removeAll(Collection<?> collection) {
			return list.removeAll(collection);
		}

		@Override
		public boolean retainAll(Collection<?> collection) {
			return false;
		}

		@Override
		public int size() {
			return list.size();
		}

		@Override
		public Object[] toArray() {
			return list.toArray();
		}

		@Override
		public <F> F[] toArray(F[] array) {
			return list.toArray(array);
		}

		@Override
		public boolean contains(Object object) {
			return list.contains(object);
		}

		@Override
		public int drainTo(Collection<? super T> collection) {
			return 0;
		}

		@Override
		public int drainTo(Collection<? super T> collection, int maxElements) {
			return 0;
		}

		@Override
		public boolean add(T object) {
			synchronized (this) {
				// Example with cap 30: the 31st waiting task goes to the front and the oldest task
				// at the tail is dropped, so that task never runs and its view gets no image from
				// it.
				list.addFirst(object);
				if (list.size() > cap) {
					list.removeLast();
				}
				// Wakes pool threads that are blocked in take or poll on this monitor.
				notifyAll();
				return true;				
			}
		}

		@Override
		public void put(T object) throws InterruptedException {
			synchronized(this) {
				list.addFirst(object);				
				if (list.size() > cap) {
					list.removeLast();
				}
				notifyAll();
			}
		}

		@Override
		public boolean offer(T object) {
			synchronized(this) {
				list.addFirst(object);				
				if (list.size() > cap) {
					list.removeLast();
				}
				notifyAll();
				// Always returns true, so the pool never treats the queue as full or rejects work
				// for lack of room. Overflow is handled by dropping the oldest task instead.
				return true;
			}
		}

		@Override
		public boolean offer(T object, long timeout, TimeUnit timeunit)
				throws InterruptedException {
			
			  synchronized (this) {
			
			    list.addFirst(object);
	
			    if (list.size() > cap) {
			      list.removeLast();
			    }
	
			    notifyAll();
	
			    // The timeout is ignored, and the insert never waits.
			    return true;
			    
			  }
		}

		@Override
		public T peek() {
			synchronized (this) {
				return (list.size() == 0) ? null : list.getFirst();
			}
		}

		@Override
		public T poll() {
			synchronized(this) {
				if (list.size() == 0) {
					return null;
				} else {
					T first = list.getFirst();
					list.removeFirst();
					return first;
				}
			}
		}

		@Override
		public int remainingCapacity() {
			// Never negative once inserts have run, since each insert trims size back to cap.
			return cap - list.size();
		}

		@Override
		public T poll(long timeout, TimeUnit timeunit)
				throws InterruptedException {
			
			// Only millisecond timeouts are handled; any other unit throws InterruptedException
			// without waiting.
			if (timeunit == TimeUnit.MILLISECONDS){
			
				synchronized (this) {
			
				    while (list.size() == 0) {
					    // wait releases this monitor so that an insert can add a task and call
					    // notifyAll. The loop rechecks size because a wakeup does not guarantee
					    // that a task is left.
					    wait(timeout);
					}  
			
					T first = list.getFirst();
					list.removeFirst();
					return first;
					
				}
			}
			
			throw new InterruptedException("Blocking Lifo Queue does not support this TimeUnit"); 
			
		}

		@Override
		public T remove() {
			
		    synchronized (this) {
				// On an empty list, LinkedList throws NoSuchElementException here.
				T first = list.getFirst();
				list.removeFirst();
				return first;
		    }
		}

		@Override
		public boolean remove(Object object) {
			
			return false;
		}

		@Override
		public T take() throws InterruptedException {
			
		   synchronized (this) {
		
			   while (list.size() == 0) {
			      // Idle pool threads block here until an insert calls notifyAll.
			      wait();
			   }
			   
			   T first = list.getFirst();
			   list.removeFirst();
			   return first;
		   }	    
			
		}
		
	}
}
