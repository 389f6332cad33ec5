/*
 * Runs a looper thread that takes batches of analytics events from callers, saves them to
 * SQLiteStore and posts stored rows to the server. enqueuServerTask stages events under the object
 * lock and posts a round that saves them and, when connected, push is enabled and no send is
 * queued, builds a LogTask from stored sessions or else from one session's oldest events. The
 * LogTask runs as a later message, posts XML, deletes the sent rows and tracks consecutive
 * failures. start must run first, because handler is created inside run.
 */
package com.pelvatix.android.analytics.io;

import android.os.Handler;
import android.os.Looper;

import com.pelvatix.android.analytics.AnalyticsReceiver;
import com.pelvatix.android.analytics.Event;
import com.pelvatix.android.analytics.Helper;
import com.pelvatix.android.analytics.Helper.L;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * Offloads SQLite writes from the caller thread and transmits stored logs
 * to the server, again on this background thread.
 */
public class NetworkHandlerThread extends Thread {

    /**
     * Counts finished send tasks, successful or not, and is raised under the object lock.
     */
    private int totalServerCalls = 0;
    /**
     * Reset to zero by any HTTP response and raised by each exception in LogTask.run; reaching
     * NETWORK_HIBERNATE_MAX_FAILURES pauses sending until the wake-up timer clears it.
     */
    private long consecutiveNetworkFailures = 0;
    /**
     * Created in run on this thread, so it stays null until the looper has been prepared.
     */
    private Handler handler;
    private final SQLiteStore mSQLStore;
    /**
     * Keeps one failure streak from scheduling more than one wake-up timer while sending is
     * paused.
     */
    private Boolean hibernating = false;
    /**
     * Set while a posted send task has not run yet, so a save round queued before it does not read
     * and send the same rows again.
     */
    private Boolean taskPending = false;
    private NetworkHandlerThreadListener listeners;
    /**
     * One client is shared by every LogTask so kept-alive connections can be reused between
     * batches.
     */
    DefaultHttpClient httpclient;

    /**
     * Staging list filled on the caller's thread and drained on this thread, both under this
     * object's lock.
     */
    private ArrayList<Event> evtTmpHolder = new ArrayList<Event>(40);

    private static final Boolean USE_PROXY = Boolean.TRUE;
    private static final String PROXY = "203.0.113.10";
    private static final HttpHost PROXY_HOST = new HttpHost(PROXY, 8888);

    public NetworkHandlerThread(SQLiteStore SQLStore) {
        mSQLStore = SQLStore;
        httpclient = new DefaultHttpClient();
        // Every response is kept alive for KEEP_ALIVE_SERVER_CONNECTION whatever headers the
        // server sends.
        httpclient.setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {
            @Override
            public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
                return AnalyticsReceiver.KEEP_ALIVE_SERVER_CONNECTION;
            }
        });

    }

    @Override
    public void run() {
        try {
            // prepare must precede new Handler so the handler binds to this thread's queue; loop
            // then blocks until the looper is quit.
            Looper.prepare();
            handler = new Handler();
            L.d("Started network thread " + System.currentTimeMillis());
            Looper.loop();
        } catch (Exception e) {
            L.e("Error while starting network thread",e);
        }
    }

    public void requestStop() {

        // The stop is posted one second later, so rounds already queued run first; Looper.quit
        // then discards whatever is still waiting in the queue.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (httpclient != null) {
                    httpclient.getConnectionManager().closeIdleConnections(10, TimeUnit.MILLISECONDS);
                }
                Looper.myLooper().quit();
                L.d("Stopped network thread " + System.currentTimeMillis());
            }
        }, 1000);
    }

    /**
     * Runs on the caller's thread and empties the caller's list after copying it, so the caller is
     * left holding an empty list.
     */
    public synchronized void enqueuServerTask(final onLogTaskCompleteListener listener, final ArrayList<Event> events) {
        // Caps the staging list: if more than 100 events wait unsaved they are dropped before the
        // new ones go in; for example 101 waiting plus 5 new leaves 5.
        if (evtTmpHolder.size() > 100) {
            evtTmpHolder.clear();
        }
        evtTmpHolder.addAll(events);
        L.d("Moved " + events.size() + " events from thread "
                + Thread.currentThread().getId() + " to bg thread. bg thread pending events " + evtTmpHolder.size());
        events.clear();
        // Each call posts one round, but the first round to run drains evtTmpHolder, so later
        // rounds find it empty and only try to send.
        handler.post(new Runnable() {
            @Override
            public void run() {

                try {

                    synchronized (NetworkHandlerThread.this) {
                        if (evtTmpHolder.size() > 0) { // post back waiting events to
                            // db
                            L.d("Saving log to db on thread "
                                    + Thread.currentThread().getId() + " for "
                                    + evtTmpHolder.size() + " events");
                            // Saved and cleared under the same lock callers use to add, so no
                            // event can slip in between the save and the clear.
                            mSQLStore.save(evtTmpHolder);
                            evtTmpHolder.clear();
                        }
                    }

                    // When any condition fails the events simply stay in the database for a later
                    // round.
                    if (Helper.NetConfig.isDataConnected() && AnalyticsReceiver.isServerPushEnabled() && !taskPending) {
                        if (consecutiveNetworkFailures < AnalyticsReceiver.NETWORK_HIBERNATE_MAX_FAILURES) {
                            //if there are sessions to transmit do it first.
                            ArrayList<Event> sessions = mSQLStore.peekSessions();
                            LogTask task;
                            if (sessions.size() < 1) {
                                // Events are sent only when no session rows wait; peek returns at
                                // most MAX_EVENTS_TO_SERVER rows, all from one session.
                                ArrayList<Event> events = mSQLStore.peek(AnalyticsReceiver.MAX_EVENTS_TO_SERVER);
                                if (events.size() > 0) {
                                    task = new LogTask(events);
                                    task.listener = listener;
                                    enqueuTask(task);
                                }
                            } else {
                                task = new LogTask(sessions, true);
                                task.listener = listener;
                                enqueuTask(task);
                            }
                        } else if (!hibernating) {
                            L.d("Network error limit reached, hibernating for " + AnalyticsReceiver.NETWORK_HIBERNATE_PERIOD + "ms");
                            hibernating = true;
                            // The wake-up runs on this same looper, so it cannot interleave with a
                            // LogTask updating consecutiveNetworkFailures.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    consecutiveNetworkFailures = 0;
                                    hibernating = false;
                                    L.d("Network unhibernate");
                                }

                            }, AnalyticsReceiver.NETWORK_HIBERNATE_PERIOD);
                        }
                    }

                } catch (Exception e) {
                    // On any error the staged events are discarded, so events whose save failed
                    // are not retried.
                    synchronized (NetworkHandlerThread.this) {
                        evtTmpHolder.clear();
                    }
                    L.e("Error while enqueuing waiting events.", e);
                }
            }
        });
    }

    /**
     * The flag is raised before posting and cleared after the task ends even when it throws, so
     * the next round may queue another send.
     */
    public void enqueuTask(final LogTask task) {
        taskPending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    L.d("Enqueuing server log task.");
                    task.run();
                } catch (Exception e) {
                    L.e("Error while running task.", e);
                }
                taskPending = false;
                synchronized (NetworkHandlerThread.this) {
                    totalServerCalls++;
                }
            }
        });
    }

    /**
     * LogTask calls this only after a 200 response, so success is true.
     */
    public interface onLogTaskCompleteListener {
        void onCompleteTask(Boolean success, LogTask task);
    }

    public interface NetworkHandlerThreadListener {
        void onNetworkLogUpdate();
    }

    /**
     * A batch of rows to post; raw is handed to Event.toXML and is true for batches built from
     * session rows.
     */
    public class LogTask implements Runnable {
        private ArrayList<Event> mEvents;

        private Boolean raw = false;

        public onLogTaskCompleteListener listener;

        /**
         * Leaves raw false, so the batch is handled as ordinary event rows.
         */
        public LogTask(ArrayList<Event> events, onLogTaskCompleteListener listener) {
            mEvents = events;
            this.listener = listener;
        }

        public LogTask(ArrayList<Event> events, Boolean rawEvent) {
            mEvents = events;
            raw = rawEvent;
        }

        public LogTask(ArrayList<Event> events) {
            this(events, false);
        }

        @Override
        public void run() {
            Boolean taskSuccess = false;
            String url;
            if (AnalyticsReceiver.USE_NO_WAIT_URL) {
                url = AnalyticsReceiver.SERVICE_ROOT + "/xml/async/postmetrics";
            } else {
                url = AnalyticsReceiver.SERVICE_ROOT + "/xml/postmetrics";
            }
            L.d("Running server log task on thread " + Thread.currentThread().getId() + " for " + mEvents.size() + " events. url :" + url);
            HttpPost httppost = new HttpPost(url);
            HttpParams params = new BasicHttpParams();
            // Redirects are turned off, so a redirect response comes back as is rather than being
            // followed.
            params.setParameter(ClientPNames.HANDLE_REDIRECTS, false);
            httppost.setParams(params);
            String serialized = Event.toXML(mEvents, raw);
            try {
                StringEntity stringEntity = new StringEntity(serialized, HTTP.UTF_8);
                stringEntity.setContentType("text/xml");
                httppost.setHeader("Content-Type", "text/xml;charset=UTF-8");
                httppost.setEntity(stringEntity);
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                HttpResponse httpResponse = httpclient.execute(httppost);
                int status = httpResponse.getStatusLine().getStatusCode();
                // BasicResponseHandler throws for status 300 or above, so such responses reach the
                // catch and count as failures; only a 2xx status other than 200 reaches the error
                // log below.
                String response = responseHandler.handleResponse(httpResponse);
                if (status == 200) {
                    taskSuccess = true;
                } else {
                    L.e("error response from server:" + response);
                }
                // Any response below 300 ends a failure streak, even when it is not 200.
                consecutiveNetworkFailures = 0;
            } catch (Exception e) {
                consecutiveNetworkFailures++;
                L.e("unable to log events to server :", e);
            }
            // finally remove from Db.
            mSQLStore.delete(mEvents);
            L.i("complete server log task. success :" + taskSuccess);
            // Only success reaches the listener; failures are just logged.
            if (taskSuccess && listener != null) {
                listener.onCompleteTask(taskSuccess, this);
            }
        }
    }
}
