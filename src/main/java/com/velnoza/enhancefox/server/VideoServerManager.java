/*
 * Talks to the inference server for video enhancement: it obtains and caches an access token, then
 * commits tasks, cancels them and polls queue position, stage and results. A static token is
 * shared across the class and mirrored in MMKV. Each request method first checks
 * ScreenUtils.enabled; when the token is empty it clears it and defers itself through
 * runWithToken, which goes from server time to requestToken to TokenResponseCallback before
 * running the deferred call. When the server answers -104, a request clears the token and retries
 * in the same way. Replies are passed to callback objects cast to concrete listener types.
 */
package com.velnoza.enhancefox.server;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.server.request.CommitVideoTaskRequest;
import com.velnoza.enhancefox.server.request.GPPurchaseFrontendInfo;
import com.velnoza.enhancefox.server.request.GenTokenRequest;
import com.velnoza.enhancefox.server.response.CommitResponse;
import com.velnoza.enhancefox.server.response.QueueResponse;
import com.velnoza.enhancefox.server.response.TaskResult2;
import com.prilaren.utils.JsonUtil;
import com.s.Se;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import analytics.AnalyticsHelper;
import app.dispatch.DispatchRunnable2;
import app.export.CpuInfo;
import app.listeners.DispatchRunnable;
import app.listeners.EnhanceVideoCallback;
import app.listeners.EnhanceVideoQueueListener;
import app.listeners.TaskRunner;
import app.listeners.TaskRunner2;
import actions.TaskRunner3;
import actions.TaskRunner4;
import app.listeners.UiTask;
import app.util3.CountryUtil;
import app.util3.LanguageUtil;
import app.util3.MmkvPrefs;

import config.ScreenUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class VideoServerManager {
	/**
	 * Static, so a token fetched once serves every caller; an empty string means there is none, as
	 * set by clearToken and tested with TextUtils.isEmpty.
	 */
	public static String token;
	/**
	 * Time in milliseconds and url of the last commit sent; both are updated only after the
	 * duplicate check in commitTask, so that check compares against the previous send.
	 */
	public long lastSubmitTime;
	public String lastSubmitUrl;
	
	public interface TokenCallback extends FailureCallback {
		void onSuccess();
	}
	
	public interface CommitCallback extends FailureCallback {
	}
	
	public interface CancelCallback extends FailureCallback {
	}
	
	public interface QueueCallback extends FailureCallback {
	}
	
	public interface StageCallback extends FailureCallback {
	}
	
	public interface MultiResultCallback extends FailureCallback {
	}
	
	public interface ServerCallback extends FailureCallback {
	}

	/** The queue request's answer; DispatchRunnable2 kind 12 repeats the query on its owner. */
	public abstract static class QueueRequestCallback implements Callback {
		public final VideoServerManager owner;

		public QueueRequestCallback(VideoServerManager owner) {
			this.owner = owner;
		}
	}

	/** The multi-result request's answer; TaskRunner 11 repeats the query on its manager. */
	public abstract static class ResultsRequestCallback implements Callback {
		public final VideoServerManager manager;

		public ResultsRequestCallback(VideoServerManager manager) {
			this.manager = manager;
		}
	}
	
	/**
	 * Holds the shared manager, created when the JVM first initialises InstanceHolder.
	 */
	public static final class InstanceHolder {
		public static VideoServerManager instance = new VideoServerManager();
	}
	
	/**
	 * Runs runnable once a token is available, and callback if getting one fails. When the token
	 * is already set, runnable runs at once on the calling thread; otherwise a server-time fetch
	 * starts the chain. With ScreenUtils.enabled false, neither runs.
	 */
	public final void runWithToken(Runnable runnable, Runnable callback) {
		RunnableTokenCallback tokenCallback = new RunnableTokenCallback(runnable, callback);
		if (!ScreenUtils.enabled) {
			return;
		}
		if (!TextUtils.isEmpty(token)) {
			tokenCallback.onSuccess();
		} else {
			String address = "https://inference-api.example/";
			String path = "token/synctime";
			HttpClientHelper.HttpClientHolder.instance.get2(address, path,
					new ServerTimeCallback(this, tokenCallback));
		}
	}
	
	/**
	 * Chooses between the stored token and a new one using now, which is server or device time
	 * depending on what ServerTimeCallback obtained. A reused token sets token and calls onSuccess
	 * directly; a new one is handled by TokenResponseCallback.
	 */
	public static void requestToken(
			VideoServerManager manager,
			long now,
			TokenCallback callback) {
		// Example: with oriTime 1,000,000 and now 2,000,000 the gap is 1,000,000 ms, under the
		// 1,800,000 ms limit, so a non-empty stored token is reused; after clearToken oriTime is
		// -1, so any realistic now fails the test.
		long oriTime = MmkvPrefs.getLong2("server_token_gen_time", -1L);
		String ptoken = MmkvPrefs.getString2("server_token", "");
		
		// 30分钟以内
		if (now - oriTime < 1000 * 60 * 30 && !TextUtils.isEmpty(ptoken)) {
			token = ptoken;
			callback.onSuccess();
		} else {
			GenTokenRequest request = new GenTokenRequest();
			request.appid = "<APP_ID>";
			StringBuilder sb = new StringBuilder();
			// A random UUID with its dashes removed, giving 32 hex characters, becomes the
			// persistent user id the first time one is needed and is reused after that.
			String id = MmkvPrefs.getString2("user_id_key", "");
			if (TextUtils.isEmpty(id)) {
				id = UUID.randomUUID().toString().replace("-", "");
				MmkvPrefs.putString2("user_id_key", id);
			}
			// authKey joins the user id, a fixed string and now, so the key changes with the time
			// of each request.
			request.authKey = sb.append(id).append("<AUTH_KEY_SALT>").append(now).toString();
			String data = JsonUtil.serialize(request);
			// The JSON is passed through Se.e and sent as the multipart data field, with the old
			// stored token, possibly empty, as the token argument.
			data = Se.e(data);
			HttpClientHelper.HttpClientHolder.instance.postMultipart(
					"https://inference-api.example/",
					"token/generate2",
					"data",
					data,
					ptoken,
					new TokenResponseCallback(manager, callback, now));
		}
	}
	
	/**
	 * Submits a video url for enhancement and reports the server's task key and count through
	 * onTaskCommitted, or calls onError on failure. An empty url fails at once, and an empty token
	 * defers the whole call until a token is fetched.
	 */
	public final void commitTask(String url, int duration, boolean needOptimize, String gpdInfo, @NonNull CommitCallback callback) {
		if (!ScreenUtils.enabled) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			((VideoCommitCallback) callback).onError();
			return;
		}
		if (TextUtils.isEmpty(token)) {
			clearToken();
			// The retry re-enters commitTask, which by then finds the token set; if the fetch
			// fails, UiTask with kind 22 runs instead.
			Runnable runnable = () -> commitTask(url, duration, needOptimize, gpdInfo, callback);
			Objects.requireNonNull(callback);
			runWithToken(runnable, new UiTask(callback, 22));
		} else {
			CommitVideoTaskRequest request = new CommitVideoTaskRequest();
			request.url = url;
			request.sec = duration;
			request.pf = 2;
			request.mo = 1180506;
			request.region = CountryUtil.getSimCountry();
			String gpdInfoJson = MmkvPrefs.getString2("KEY_GP_PURCHASE_INFO", null);
			Log.e("VideoServerManager", "gpdInfo: " + gpdInfoJson);
			// gpd comes from the purchase info saved under KEY_GP_PURCHASE_INFO, deserialised as a
			// list of GPPurchaseFrontendInfo.
			request.gpd = (List) JsonUtil.deserialize(gpdInfoJson, ArrayList.class, GPPurchaseFrontendInfo.class);
			Log.e("VideoServerManager", "needOptimize: " + needOptimize + "   " + CpuInfo.getInstance().softwareDetected);
			// vs is set to 1024 only when optimisation is requested and CpuInfo reports
			// softwareDetected false; otherwise it keeps its default.
			if (needOptimize && !CpuInfo.getInstance().softwareDetected) {
				request.vs = 1024;
			}
			request.ftk = MmkvPrefs.getString2("FIREBASE_TOKEN_KEY", null);
			request.locale = LanguageUtil.getLanguageCode();
			String data = JsonUtil.serialize(request);
			data = Se.e(data);
			
			// A repeat of the previous url inside the time window is dropped after logging an
			// analytics event.
			if (System.currentTimeMillis() - lastSubmitTime < 5 && url.equals(lastSubmitUrl)) {
				AnalyticsHelper.logEventWithValue("重复提交统计", "2.2");
				return;
			}
			lastSubmitUrl = url;
			lastSubmitTime = System.currentTimeMillis();
			
			// Only this endpoint sends the token through Se.et; the cancel, queue, stage and
			// result queries pass it unchanged.
			String t = Se.et(token);
			HttpClientHelper.HttpClientHolder.instance.postMultipart(
					"https://inference-api.example/",
					"vsr/aenhance", "data",
					data,
					t,
					new Callback() {
						@Override
						public final void onFailure(Call call, java.io.IOException e) {
							e.getMessage();
							((VideoCommitCallback) callback).onError();
						}
						
						@Override
						public final void onResponse(Call call, Response response) throws IOException {
							Objects.toString(response);
							if (!response.isSuccessful()) {
								response.close();
								((VideoCommitCallback) callback).onError();
								return;
							}
							if (response.body() != null) {
								try {
									JSONObject object = new JSONObject(response.body().string());
									object.toString();
									if (object.has("resultCode")) {
										int resultCode = object.getInt("resultCode");
										// Success requires non-empty data and a non-empty key.
										// Anything less falls through to onError.
										if (resultCode == 100) {
											if (object.has("data")) {
												String data = object.getString("data");
												if (!TextUtils.isEmpty(data)) {
													CommitResponse response1 = JsonUtil.deserialize(data, CommitResponse.class);
													if (response1 != null && !TextUtils.isEmpty(response1.key)) {
														((VideoCommitCallback) callback).onTaskCommitted(response1.key, response1.getTaskCount());
														return;
													}
												}
											}
										} else if (resultCode == -104 || resultCode == -106) {
											// On -104 or -106 the token is cleared and
											// DelayedTaskRunnable redoes the commit once a new
											// token arrives, with DispatchRunnable kind 27 as the
											// failure path.
											clearToken();
											VideoServerManager.this.runWithToken(
													new DelayedTaskRunnable(VideoServerManager.this, url, duration, needOptimize, t, callback),
													new DispatchRunnable(callback, 27));
											
											return;
										}
									}
									((VideoCommitCallback) callback).onError();
								} catch (Exception e) {
									e.printStackTrace();
									((VideoCommitCallback) callback).onError();
								}
							}
						}
					}
			);
		}
	}
	
	/**
	 * Asks the server to cancel the task with this key; an empty key or an empty token is dealt
	 * with before any request, the latter by deferring through runWithToken.
	 */
	public final void cancelTask(String key, @NonNull CancelCallback callback) {
		if (!ScreenUtils.enabled) {
			return;
		}
		if (TextUtils.isEmpty(key)) {
			long id = ((VideoCancelCallback) callback).task.id;
		} else {
			if (TextUtils.isEmpty(token)) {
				clearToken();
				runWithToken(
						new DispatchRunnable2(this, key, callback, 11),
						new TaskRunner2(callback, 17));
			} else {
				String address = "https://inference-api.example/";
				String path = "vsr/cancel";
				HttpClientHelper.HttpClientHolder.instance.postMultipart(address, path,
						"key", key, token, new Callback() {
							@Override
							public final void onFailure(Call call, IOException e) {
								long id = ((VideoCancelCallback) callback).task.id;
							}
							
							@Override
							public final void onResponse(Call call, Response response) throws IOException {
								if (!response.isSuccessful()) {
									response.close();
									long id = ((VideoCancelCallback) callback).task.id;
									return;
								}
								if (response.body() != null) {
									try {
										JSONObject object = new JSONObject(response.body().string());
										Log.e("VideoServerManager", "onResponse: " + object.toString());
										if (object.has("resultCode")) {
											int resultCode = object.getInt("resultCode");
											if (resultCode == 100) {
												long id = ((VideoCancelCallback) callback).task.id;
												return;
											} else if (resultCode == -104) {
												// After -104, the token is refreshed and the cancel
												// is rerun through a0_2 with kind 8.
												clearToken();
												runWithToken(
														new com.applovin.exoplayer2.b.a0_2(VideoServerManager.this, key, callback, 8),
														new TaskRunner3(callback, 23));
												
												return;
											}
										}
										long id = ((VideoCancelCallback) callback).task.id;
									} catch (Exception e) {
										e.printStackTrace();
										long id = ((VideoCancelCallback) callback).task.id;
									}
								}
							}
						});
			}
		}
	}
	
	/**
	 * Polls the queue position for key and passes pos and sec to reportQueueResult; an empty key
	 * returns without sending a request.
	 */
	public final void queryQueue(String key, @NonNull QueueCallback callback) {
		if (!ScreenUtils.enabled) {
			return;
		}
		
		if (TextUtils.isEmpty(key)) {
			Objects.requireNonNull(callback);
			return;
		}
		
		// With no token, the token is cleared and this query is rerun through TaskRunner kind 10
		// once a token arrives, or TaskRunner4 kind 27 runs if the fetch fails.
		if (TextUtils.isEmpty(token)) {
			clearToken();
			runWithToken(
					new TaskRunner(this, key, callback, 10),
					new TaskRunner4(callback, 27));
		} else {
			String address = "https://inference-api.example/";
			String path = "vsr/queue";
			HttpClientHelper.HttpClientHolder.instance.postMultipart(address, path,
					"key", key, token, new QueueRequestCallback(this) {
						@Override
						public final void onFailure(Call call, IOException e) {
							e.getMessage();
							Objects.requireNonNull(callback);
						}
						
						@Override
						public final void onResponse(Call call, Response response) throws IOException {
							if (!response.isSuccessful()) {
								response.close();
								Objects.requireNonNull(callback);
								return;
							}
							if (response.body() != null) {
								try {
									JSONObject object = new JSONObject(response.body().string());
									if (object.has("resultCode")) {
										int resultCode = object.getInt("resultCode");
										if (resultCode == 100) {
											if (object.has("data")) {
												String data = object.getString("data");
												if (!TextUtils.isEmpty(data)) {
													QueueResponse response1 = JsonUtil.deserialize(data, QueueResponse.class);
													if (response1 != null) {
														((EnhanceVideoCallback) callback).reportQueueResult(response1.pos, response1.sec);
													}
													return;
												}
											}
										} else if (resultCode == -104) {
											clearToken();
											// Here this is the anonymous QueueRequestCallback, not
											// the manager, so the retry runnable is given the
											// callback object.
											runWithToken(
													new DispatchRunnable2(this, key, callback, 12),
													new TaskRunner2(callback, 18));
											
											return;
										}
									}
									Objects.requireNonNull(callback);
								} catch (Exception e) {
									e.printStackTrace();
									Objects.requireNonNull(callback);
								}
							}
						}
					});
		}
	}
	
	/**
	 * Polls the processing stage for key; the data field is read as an int, not a nested JSON
	 * string, and handed to handleQueueResult.
	 */
	public final void queryStage(String key, @NonNull StageCallback callback) {
		if (!ScreenUtils.enabled) {
			return;
		}
		if (TextUtils.isEmpty(key)) {
			Objects.requireNonNull(callback);
			return;
		}
		// Same deferral as in queryQueue, with TaskRunner kind 9 and TaskRunner4 kind 26.
		if (TextUtils.isEmpty(token)) {
			clearToken();
			runWithToken(
					new TaskRunner(this, key, callback, 9),
					new TaskRunner4(callback, 26));
		} else {
			String address = "https://inference-api.example/";
			String path = "vsr/stage";
			HttpClientHelper.HttpClientHolder.instance.postMultipart(address, path,
					"key", key, token, new Callback() {
						@Override
						public final void onFailure(Call call, java.io.IOException e) {
							e.getMessage();
							Objects.requireNonNull(callback);
						}
						
						@Override
						public final void onResponse(Call call, Response response) throws IOException {
							if (!response.isSuccessful()) {
								response.close();
								Objects.requireNonNull(callback);
								return;
							}
							if (response.body() != null) {
								try {
									JSONObject object = new JSONObject(response.body().string());
									if (object.has("resultCode")) {
										int resultCode = object.getInt("resultCode");
										if (resultCode == 100) {
											if (object.has("data")) {
												int data = object.getInt("data");
												((EnhanceVideoQueueListener) callback).handleQueueResult(data);
												return;
											}
										} else if (resultCode == -104) {
											clearToken();
											// Unlike the queue query, this retry is given the
											// manager itself through VideoServerManager.this.
											runWithToken(
													new com.applovin.exoplayer2.m.q_2(VideoServerManager.this, key, callback, 12),
													new UiTask(callback, 23));
											
											return;
										}
									}
									Objects.requireNonNull(callback);
								} catch (Exception e) {
									e.printStackTrace();
									Objects.requireNonNull(callback);
								}
							}
						}
					});
		}
	}
	
	/**
	 * Fetches results for several task keys in one request and delivers them as a map; null or
	 * empty keys call onError without sending any request.
	 */
	public final void queryMultiResults(List<String> keys, @NonNull MultiResultCallback callback) {
		if (!ScreenUtils.enabled) {
			return;
		}
		if (keys != null && !keys.isEmpty()) {
			if (TextUtils.isEmpty(token)) {
				clearToken();
				com.applovin.exoplayer2.m.q_2 runnable = new com.applovin.exoplayer2.m.q_2(this, keys, callback, 11);
				Objects.requireNonNull(callback);
				runWithToken(runnable, new UiTask(callback, 21));
			} else {
				// Keys are joined with commas and no trailing separator; for example a, b and c
				// become "a,b,c", sent as the key field.
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < keys.size(); i++) {
					sb.append(keys.get(i));
					if (i < keys.size() - 1) {
						sb.append(",");
					}
				}
				String address = "https://inference-api.example/";
				String path = "vsr/multiResult";
				HttpClientHelper.HttpClientHolder.instance.postMultipart(address, path,
						"key", sb.toString(), token, new ResultsRequestCallback(this) {
							@Override
							public final void onFailure(Call call, java.io.IOException e) {
								e.getMessage();
								((MultiResultHandler) callback).onError();
							}
							
							@Override
							public final void onResponse(Call call, Response response) throws IOException {
								if (!response.isSuccessful()) {
									response.close();
									((MultiResultHandler) callback).onError();
									return;
								}
								
								if (response.body() != null) {
									try {
										JSONObject object = new JSONObject(response.body().string());
										if (object.has("resultCode")) {
											int resultCode = object.getInt("resultCode");
											if (resultCode == 100) {
												if (object.has("data")) {
													String data = object.getString("data");
													if (!TextUtils.isEmpty(data)) {
														// data is parsed as a map from String keys to
														// TaskResult2 values.
														Map responses = (Map) JsonUtil.readValue(data, Map.class, String.class, TaskResult2.class);
														((MultiResultHandler) callback).onSuccess(responses);
														return;
													}
												}
											} else if (resultCode == -104) {
												clearToken();
												// Here this is the anonymous ResultsRequestCallback,
												// so TaskRunner receives it rather than the manager;
												// TaskRunner4 kind 28 handles a failed token fetch.
												TaskRunner runnable = new TaskRunner(this, keys, callback, 11);
												Objects.requireNonNull(callback);
												runWithToken(runnable, new TaskRunner4(callback, 28));
												
												return;
											}
										}
										((MultiResultHandler) callback).onError();
									} catch (Exception e) {
										e.printStackTrace();
										((MultiResultHandler) callback).onError();
									}
								}
							}
						});
			}
		} else {
			((MultiResultHandler) callback).onError();
		}
	}
	
	/**
	 * Empties both the persisted and the in-memory token and sets the generation time to -1, so
	 * the next requestToken cannot reuse the old token and runWithToken must fetch a new one.
	 */
	public final void clearToken() {
		MmkvPrefs.putString2("server_token", "");
		MmkvPrefs.putLong2("server_token_gen_time", -1L);
		token = "";
	}
}
