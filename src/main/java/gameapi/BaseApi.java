/*
 * Abstract client that sends ServerRequests to the delegate's URL as Volley POSTs and hands the
 * answers to subclasses. The calls go init, then resume and pause as often as needed, then
 * destroy. init loads the stored user or asks the subclass to create one. resume starts Volley and
 * a worker that takes queued requests and sends them in order. pause stops the worker, drops
 * queued and in-flight requests and saves the user. Non-empty responses run the subclass's handler
 * on a pool thread. User-manager callbacks are reposted to the delegate through a Handler.
 */
package gameapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import exceptions.NoUserException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import serverrequest.ClientInfo;
import serverrequest.ServerRequest;

import usermanager.ApiUserManager;
import usermanager.User;
import usermanager.UserError;
import usermanager.UserManager;
import usermanager.UserManagerListener;

public abstract class BaseApi implements Runnable, Response.ErrorListener, Response.Listener<String>, UserManagerListener {

	public interface BaseApiDelegate extends UserManagerListener {
		ClientInfo clientInfo();

		String requestUrl();

		void onResponseError(String errorMessage);
	}

	protected UserManager userManager;

	private RequestQueue volleyRequestQueue;

	private BaseApiDelegate gameApiDelegate;

	/**
	 * new Handler() binds to the Looper of the thread that builds this object, so that thread must
	 * have one. Delegate callbacks are posted there.
	 */
	protected Handler handler = new Handler();

	/**
	 * Makes resume and pause no-ops when repeated. The worker loop also reads it to know when to
	 * stop.
	 */
	protected boolean running;

	private ExecutorService exService = Executors.newCachedThreadPool();

	/**
	 * The worker loop that resume started; pause interrupts it, so each resume leaves one worker.
	 */
	private Future<?> worker;

	private ScheduledExecutorService exScheduler = Executors.newScheduledThreadPool(2);

	private BlockingQueue<ServerRequest> queue = new LinkedBlockingQueue<ServerRequest>();

	/**
	 * Arguments are the initial timeout in milliseconds (60 s), the maximum number of retries
	 * (100) and the backoff multiplier (1).
	 */
	private RetryPolicy retryPolicy = new DefaultRetryPolicy(60 * 1000, 100, 1);

	protected boolean initialised = false;

	protected abstract void createUser();

	public void init(Context ctx, BaseApiDelegate gameApiDelegate) {
		// A second init without destroy throws. An existing Volley queue is reused.
		if (initialised)
			throw new IllegalArgumentException("already initialised. call destroy first");
		if (volleyRequestQueue == null) {
			volleyRequestQueue = Volley.newRequestQueue(ctx);
		}
		// destroy shuts the executors down, so an init after it needs new ones.
		if (exService.isShutdown()) {
			exService = Executors.newCachedThreadPool();
			exScheduler = Executors.newScheduledThreadPool(2);
		}
		this.gameApiDelegate = gameApiDelegate;
		userManager = new ApiUserManager();
		((ApiUserManager) (userManager)).setListener(this);
		try {
			userManager.load(this.prefsForContext(ctx));
		} catch (NoUserException e) {
			// When no stored user exists the subclass creates one, and initialisation still
			// completes.
			createUser();
			e.printStackTrace();
		}
		initialised = true;
		Log.i("GameApi", "Initialised");
	}

	/**
	 * init loads from, and pause saves to, this one private preferences file named after the
	 * package.
	 */
	private SharedPreferences prefsForContext(Context ctx) {
		return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * init must have run first, since the Volley queue and user manager are set up there.
	 */
	public void resume() {
		if (!running) {
			running = true;
			volleyRequestQueue.start();
			worker = exService.submit(this);
			Log.i("GameApi", "Resumed");
		}
	}

	public void pause(Context ctx) {
		if (running) {
			running = false;
			// cancel(true) interrupts the worker blocked in take. Clearing the queue and
			// cancelling every Volley request drops whatever was waiting, so nothing sent before
			// the pause reports back after it.
			worker.cancel(true);
			queue.clear();
			volleyRequestQueue.stop();
			volleyRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
			if (initialised)
				userManager.save(prefsForContext(ctx));
			Log.i("GameApi", "Paused");
		}
	}

	public void destroy(Context ctx) {
		// Pausing first stops the worker and saves the user before the executors shut down and the
		// user manager is cleared.
		pause(ctx);
		if (!initialised)
			throw new IllegalArgumentException("not initialised. call init first");
		initialised = false;
		exService.shutdown();
		exScheduler.shutdown();
		volleyRequestQueue = null;
		gameApiDelegate = null;
		((ApiUserManager) (userManager)).setListener(null);
		userManager = null;
		Log.i("GameApi", "Destroyed");
	}

	@Override
	public void run() {
		while (running) {
			try {
				Log.i("Checking", "Request");
				// take blocks until a request arrives, so requests go out one at a time in the
				// order request added them.
				final ServerRequest request = queue.take();
				Log.i("Processing", "Request");
				if (request != null) {
					sendRequest(request);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				// pause interrupts the wait; this worker ends, and resume starts the next one.
				break;
			}
			Thread.yield();
		}
	}

	private void sendRequest(final ServerRequest serverRequest) {
		// The same object serves as success and error listener, so every reply passes through
		// onResponse or onErrorResponse.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, gameApiDelegate.requestUrl(), this, this) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley asks for these params when it builds the POST body. The whole request
				// travels as JSON in the single form field postData.
				Map<String, String> params = new HashMap<String, String>();
				params.put("postData", serverRequest.toJSON());
				return params;
			}

		};
		stringRequest.setRetryPolicy(retryPolicy);
		// the request body carries the user's auth data, so it is not logged
		Log.i("Sending", "Request");
		volleyRequestQueue.add(stringRequest);
	}

	protected abstract Runnable onResponseHandler(String response);

	@Override
	public void onResponse(String response) {
		// A null or empty body counts as an error. Otherwise the subclass's handler runs on the
		// pool, off the thread Volley delivers on.
		if (response == null || response.length() == 0) {
			gameApiDelegate.onResponseError("Server Error");
		} else {
			Log.i("Response", response);
			exService.execute(onResponseHandler(response));
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A failed request, such as a timeout or an error status, is reported like an empty answer.
		gameApiDelegate.onResponseError("Server Error");
	}

	/**
	 * Null is refused and returns false. Requests added while paused wait in the queue until the
	 * next resume.
	 */
	protected boolean request(final ServerRequest request) {
		boolean added = false;
		if (request != null) {
			queue.add(request);
			added = true;
		}
		return added;
	}

	/**
	 * The first send is immediate (delay 0), then one every interval. These sends skip the queue
	 * and go out from the scheduler thread. Keep the returned future for stopPoll.
	 */
	protected ScheduledFuture<?> poll(final ServerRequest request, long interval, TimeUnit timeUnit) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				sendRequest(request);
			}
		};
		ScheduledFuture<?> future = exScheduler.scheduleAtFixedRate(runnable, 0, interval, timeUnit);
		return future;
	}

	/**
	 * Returns false only for null; a future already cancelled still gives true.
	 */
	protected boolean stopPoll(ScheduledFuture<?> future) {
		boolean stopped = true;
		if (future == null) {
			stopped = false;
		} else {
			future.cancel(true);
		}
		return stopped;
	}

	/**
	 * Prefills the current user's auth and the delegate's client info. It needs init, because both
	 * the user manager and the delegate are set there.
	 */
	protected ServerRequest.RequestBuilder emptyRequest() {
		return new ServerRequest.RequestBuilder().setAuth(userManager.auth()).setClientInfo(gameApiDelegate.clientInfo());
	}

	// delegate

	@Override
	public void onUserAdded(final User user) {
		// Reposting puts the delegate call on the Handler's thread, whatever thread the user
		// manager reports from. The four callbacks below do the same.
		handler.post(new Runnable() {
			@Override
			public void run() {
				gameApiDelegate.onUserAdded(user);
			}
		});
	}

	@Override
	public void onUserRemoved(final User user) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				gameApiDelegate.onUserRemoved(user);
			}
		});
	}

	@Override
	public void onUserSelected(final User user) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				gameApiDelegate.onUserSelected(user);

			}
		});
	}

	@Override
	public void onUserUpdate(final User user) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				gameApiDelegate.onUserUpdate(user);
			}
		});
	}

	@Override
	public void onUserError(final UserError userError, final User user) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				gameApiDelegate.onUserError(userError, user);
			}
		});
	}

	public boolean isCurrent(User user) {
		// True when the given user's id equals the current user's id.
		return user.id() == userManager.current().id();
	}

	public User currentUser() {
		return userManager.current();
	}

	// GETTER

	public boolean isInitialised() {
		return initialised;
	}
}
