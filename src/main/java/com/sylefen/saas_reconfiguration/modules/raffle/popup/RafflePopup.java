/*
 * Shows a full-screen popup with eight prize cells and a draw button, and animates a draw by
 * moving a highlight around the cells. The constructor opens the popup and fetches the prize
 * group, which fills the cells and makes the button clickable. Pressing the button starts
 * Handler-driven phases in order: background flicker, a speeding fast spin, a slow spin that keeps
 * circling until targetIndex is decided, a slowing decel spin, and a finish that flips in the
 * result. targetIndex is the state shared with DrawResultCallback and AwardMatchCallback, which
 * set it to a list position, targetNotFound or targetFailed.
 */
package com.sylefen.saas_reconfiguration.modules.raffle.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.raffle.activity.RaffleHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.raffle.anim.Rotate3dAnimation;
import com.sylefen.saas_reconfiguration.modules.raffle.bean.AwardDetailVo;
import com.sylefen.saas_reconfiguration.modules.raffle.bean.AwardGroupVo;
import com.sylefen.saas_reconfiguration.modules.raffle.bean.AwardResultVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.UCManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 每日抽奖的抽奖器
 */
public final class RafflePopup {

	Context context;
	PopupWindow popupWindow;

	View rootView;
	View doRaffleView;
	View resultLayout;
	ImageView resultImage;
	TextView resultText, historyText;
	List<View> coverViews = new ArrayList<View>();// 奖品盖子
	List<TextView> nameViews = new ArrayList<TextView>();// 奖品名称
	List<ImageView> iconViews = new ArrayList<ImageView>();// 奖品图片
	List<ImageView> unluckyViews = new ArrayList<ImageView>();// 奖品图片

	FlipHandler handler;
	private LayoutInflater inflater;

	ActivityInfoVo activityInfo;
	AwardGroupVo awardGroup;
	AwardResultVo awardResult;

	String token;
	String signature;

	/**
	 * Timing and step counters for one draw, all reset in the draw button handler. Delays are in
	 * milliseconds, as passed to sendEmptyMessageDelayed.
	 */
	int flickerInterval;
	int fastSpinsLeft;
	int fastStepDelta;
	int slowSpinsLeft;
	int decelSpinsLeft;
	int decelStepDelta;
	int stepDelay;
	int finishDelay;

	/**
	 * currentIndex counts steps since the draw began and only grows; the highlighted cell is
	 * currentIndex modulo the cell count. targetIndex is a prize list position or one of the
	 * negative values below.
	 */
	int currentIndex;
	int targetIndex;

	/**
	 * Text of the toast shown when a draw fails. It starts as the raffle error string and may be
	 * replaced by a server message or by the network error.
	 */
	String errorMessage;

	PrizeReadyListener listener;

	/**
	 * Message codes handled by FlipHandler, one per animation phase.
	 */
	int msgFlicker = 0;
	int msgFastSpin = 1;
	int msgSlowSpin = 2;
	int msgDecelSpin = 3;
	int msgFinish = 4;

	int bgNormal = R.drawable.cj_bg1;
	int bgAlt = R.drawable.cj_bg2;
	/**
	 * Last background set by the flicker. It starts at 0, so the first flicker sets bgAlt.
	 */
	int currentBackground;
	int boardNormal = R.drawable.cj_board1;
	int boardHighlight = R.drawable.cj_board2;

	// targetIndex 的特殊值：抽奖失败、等待结果、结果不在奖品列表中
	int targetFailed = -3;
	int targetPending = -2;
	int targetNotFound = -1;

	/**
	 * 每日抽奖的抽奖器
	 */
	public RafflePopup(Context context, View outerView, ActivityInfoVo activityInfo, String jobId,
			String signature, PrizeReadyListener listener) {
		// Starts pending, and each draw resets it to the same value before sending its request.
		this.targetIndex = targetPending;
		this.context = context;
		// FlipHandler's default constructor binds it to the Looper of the thread running this
		// constructor, so all animation messages are handled on that thread.
		handler = new FlipHandler();
		inflater = LayoutInflater.from(context);
		this.activityInfo = activityInfo;
		this.token = jobId;
		this.signature = signature;
		this.listener = listener;
		this.errorMessage = context.getString(R.string.raffle_error);

		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(createView());
		popupWindow.setWidth(android.view.ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(android.view.ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(
				R.color.v4_sup_000000_50)));
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.none));
		// The popup is shown before the prize data arrives, and the draw button stays unclickable
		// until the fetch below succeeds.
		popupWindow.showAtLocation(outerView, Gravity.CENTER, 0, 0);

		ApiRequests.fetchActivity(this.activityInfo.getActivityId(),
				new ResponseCallback() {

					@Override
					public void onSuccess(String response) {
						if (TextUtils.isEmpty(response)) {
							MessageUtil.showToast(RafflePopup.this.context
									.getString(R.string.getData_error));
							return;
						}
						JSONObject jsonObject = JsonUtils.parseJsonObject(response);
						if (!jsonObject.optBoolean("flag")) {
							MessageUtil.showToast(jsonObject.optString("errorMsg"));
							return;
						}
						String result = jsonObject.optString("result");
						if (CommonUtil.isNullOrEmptyString(result)) {
							MessageUtil.showToast(RafflePopup.this.context
									.getString(R.string.getData_error));
							return;
						}
						// Stored for the draw: the click handler reads its group id, and
						// AwardMatchCallback searches its award list.
						awardGroup = JsonUtils.fromJson2(result, AwardGroupVo.class);
						if (awardGroup == null) {
							MessageUtil.showToast(RafflePopup.this.context
									.getString(R.string.getData_error));
							return;
						}
						// Only a fully parsed group makes the draw button clickable; every error
						// path above just shows a toast and leaves it unclickable.
						doRaffleView.setClickable(true);
						List<AwardDetailVo> awardList = awardGroup.getAwardList();
						// Walks the eight cells rather than the list, so awards past the eighth
						// are not shown, and cells past the end of a shorter list keep their
						// layout contents.
						for (int i = 0; i < nameViews.size(); i++) {
							if (i < awardList.size()) {
								AwardDetailVo vo = awardList.get(i);
								nameViews.get(i).setText(vo.getProductName());
								// Type 3 awards show their image in the unlucky view and hide the
								// normal icon; all other types do the reverse.
								if(vo.getType().intValue() == 3){
									ImageLoaderUtils.loadImage(unluckyViews.get(i), vo.getProductSmallImg());
									unluckyViews.get(i).setVisibility(View.VISIBLE);
									iconViews.get(i).setVisibility(View.GONE);
								}else{
									ImageLoaderUtils.loadImage(iconViews.get(i), vo.getProductSmallImg());
									iconViews.get(i).setVisibility(View.VISIBLE);
									unluckyViews.get(i).setVisibility(View.GONE);
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String errorString) {
						// A failed fetch leaves the button unclickable, so no draw can start in
						// this popup.
						MessageUtil.showToast(RafflePopup.this.context
								.getString(R.string.netWork_error));
					}

				});

	}

	/**
	 * Inflates the popup and places one item layout into each of the eight containers. It appends
	 * to the four view lists in container order, so index i in every list refers to the same cell.
	 * It wires the close and draw clicks and returns the root view for the PopupWindow.
	 */
	private View createView() {
		View pop = inflater.inflate(R.layout.pop_raffle, null);
		rootView = pop.findViewById(R.id.rl_root);
		doRaffleView = pop.findViewById(R.id.iv_do_raffle);
		List<RelativeLayout> rlContainers = new ArrayList<RelativeLayout>();
		rlContainers.add((RelativeLayout) pop.findViewById(R.id.rl_container_01));
		rlContainers.add((RelativeLayout) pop.findViewById(R.id.rl_container_02));
		rlContainers.add((RelativeLayout) pop.findViewById(R.id.rl_container_03));
		rlContainers.add((RelativeLayout) pop.findViewById(R.id.rl_container_04));
		rlContainers.add((RelativeLayout) pop.findViewById(R.id.rl_container_05));
		rlContainers.add((RelativeLayout) pop.findViewById(R.id.rl_container_06));
		rlContainers.add((RelativeLayout) pop.findViewById(R.id.rl_container_07));
		rlContainers.add((RelativeLayout) pop.findViewById(R.id.rl_container_08));
		for (int i = 0; i < rlContainers.size(); i++) {
			View item = inflater.inflate(R.layout.pop_raffle_item, null);
			iconViews.add((ImageView) item.findViewById(R.id.iv_icon));
			nameViews.add((TextView) item.findViewById(R.id.tv_name));
			unluckyViews.add((ImageView) item.findViewById(R.id.iv_unlucky));
			coverViews.add(item.findViewById(R.id.view_cover));
			rlContainers.get(i).addView(item);
		}
		pop.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing every pending message stops all animation phases, including the
				// self-rescheduling flicker, before the window is dismissed.
				handler.removeCallbacksAndMessages(null);
				popupWindow.dismiss();
			}

		});
		doRaffleView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled while a draw runs; enabled and clickable are restored on failure or
				// when offline, so the draw can be retried.
				doRaffleView.setEnabled(false);
				if (CommonUtil.isNetworkAvailable()) {
					doRaffleView.setClickable(false);
					flickerInterval = 160;
					fastStepDelta = 40;
					fastSpinsLeft = 6;
					slowSpinsLeft = 40;
					decelStepDelta = 100;
					decelSpinsLeft = 8;
					// The first fast step fires after 6 * 40 + 60 = 300 ms. Each of the six fast
					// steps then subtracts 40, ending at 60 ms, which the slow phase keeps for its
					// 40 steps.
					stepDelay = fastSpinsLeft * fastStepDelta + 60;
					finishDelay = 1000;
					// Reset here so a result from an earlier draw is not reused; the callbacks
					// overwrite it when replies arrive.
					targetIndex = targetPending;
					currentIndex = 0;
					handler.sendEmptyMessage(msgFlicker);
					// Cell 0 is highlighted before the first step, matching currentIndex 0.
					coverViews.get(0).setBackgroundResource(boardHighlight);
					handler.sendEmptyMessageDelayed(msgFastSpin, stepDelay);
					// The draw request runs alongside the animation, and its reply chain sets
					// targetIndex while the spin is already in progress.
					ApiRequests.joinActivityGroup(activityInfo.getActivityId(), awardGroup.getGroupId(),
							signature, token, new DrawResultCallback(RafflePopup.this));
				} else {
					doRaffleView.setEnabled(true);
					MessageUtil.showToast(context.getString(R.string.netWork_error));
				}
			}

		});
		doRaffleView.setClickable(false);
		resultLayout = pop.findViewById(R.id.ll_result);
		resultImage = (ImageView) pop.findViewById(R.id.iv_result);
		resultText = (TextView) pop.findViewById(R.id.tv_result);
		historyText = (TextView) pop.findViewById(R.id.tv_history);
		return pop;
	}

	/**
	 * Runs the draw animation as a chain of delayed messages. Each phase schedules its own next
	 * message, so removing a message code stops that phase.
	 */
	private final class FlipHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Flicker reschedules itself; it is removed on error or when the popup is closed, so it
			// keeps running after a successful draw while the popup is shown.
			if (msg.what == msgFlicker) {
				currentBackground = (currentBackground == bgAlt ? bgNormal : bgAlt);
				rootView.setBackgroundResource(currentBackground);
				sendEmptyMessageDelayed(msgFlicker, flickerInterval);
			} else if (msg.what == msgFastSpin) {
				// Example: stepDelay 300 becomes 260 on the first fast step, then 220, 180, 140,
				// 100 and 60. Once the count reaches 0, the slow phase starts after 60 ms.
				if (fastSpinsLeft > 0) {
					--fastSpinsLeft;
					stepDelay -= fastStepDelta;
					step();
					handler.sendEmptyMessageDelayed(msgFastSpin, stepDelay);
				} else {
					sendEmptyMessageDelayed(msgSlowSpin, stepDelay);
				}
			} else if (msg.what == msgSlowSpin) {
				// A failure is only checked in the slow phase, so one that arrives during the fast
				// phase waits until slow spinning starts. It then stops every phase, clears the
				// highlights and background, and re-enables the button for another try.
				if (targetIndex == targetFailed) {
					MessageUtil.showToast(errorMessage);
					stopSpinning(true);
					rootView.setBackgroundResource(bgNormal);
					for (int i = 0; i < coverViews.size(); i++) {
						coverViews.get(i).setBackgroundResource(boardNormal);
					}
					doRaffleView.setEnabled(true);
					doRaffleView.setClickable(true);
					resultLayout.setVisibility(View.GONE);
				} else {
					if (slowSpinsLeft > 0) {
						--slowSpinsLeft;
						step();
						handler.sendEmptyMessageDelayed(msgSlowSpin, stepDelay);
					} else {
						// Still waiting for the server, so the highlight keeps circling at the
						// same speed with no step limit.
						if (targetIndex == targetPending) {
							step();
							handler.sendEmptyMessageDelayed(msgSlowSpin, stepDelay);
						} else if (targetIndex == targetNotFound) {
							step();
							sendEmptyMessageDelayed(msgDecelSpin, stepDelay);
						} else {
							// The decel phase starts only when exactly decelSpinsLeft more steps
							// land on the target. Example with 8 cells: currentIndex 45 and target
							// 5 give (45 + 8) % 8 = 5, so decel starts, and its eight steps end at
							// currentIndex 53, which is cell 5.
							if ((currentIndex + decelSpinsLeft) % (coverViews.size()) == targetIndex) {
								sendEmptyMessageDelayed(msgDecelSpin, stepDelay);
							} else {
								step();
								handler.sendEmptyMessageDelayed(msgSlowSpin, stepDelay);
							}
						}
					}
				}
			} else if (msg.what == msgDecelSpin) {
				// Each decel step lengthens the delay by 100 ms, from 160 to 860 ms over eight
				// steps. The last step schedules the finish after finishDelay instead of another
				// step.
				if (decelSpinsLeft > 0) {
					--decelSpinsLeft;
					stepDelay += decelStepDelta;
					step();
					if (decelSpinsLeft <= 0) {
						handler.sendEmptyMessageDelayed(msgFinish, finishDelay);
					} else {
						handler.sendEmptyMessageDelayed(msgDecelSpin, stepDelay);
					}
				}
			} else if (msg.what == msgFinish) {
				stopSpinning(false);
				// When the award was not in the list, the cell where the spin stopped is
				// un-highlighted so that no prize looks chosen.
				if (targetIndex == targetNotFound) {
					coverViews.get(currentIndex % coverViews.size()).setBackgroundResource(boardNormal);
				}
				// awardResult is always set before AwardMatchCallback assigns a non-failed
				// targetIndex, so it is present once the finish phase is reached.
				ImageLoaderUtils.loadImage(resultImage, awardResult.getProductSmallImg());
				resultText.setText(awardResult.getProductName());
				historyText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						appAwardPrize();
					}

				});
				// The result is revealed by a two-part flip around the root view's centre. The
				// view first turns from 0 to 90 degrees, accelerating. Once it is edge-on, the
				// result layout is made visible and a second animation turns it from -90 back to
				// 0, decelerating.
				final Rotate3dAnimation rotation =
				new Rotate3dAnimation(0, 90f, rootView.getWidth() / 2.0f, rootView.getHeight() / 2.0f, true);
				rotation.setDuration(200);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new AccelerateInterpolator(1.6f));
				rotation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						// Do nothing
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						// Do nothing
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						final Rotate3dAnimation rotation =
						new Rotate3dAnimation(-90f, 0, rootView.getWidth() / 2.0f, rootView.getHeight() / 2.0f,
								false);
						rotation.setDuration(200);
						rotation.setFillAfter(true);
						rotation.setInterpolator(new DecelerateInterpolator(1.6f));
						rotation.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
								// Do nothing
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
								// Do nothing
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// Do nothing
							}

						});
						resultLayout.setVisibility(View.VISIBLE);
						rootView.clearAnimation();
						rootView.startAnimation(rotation);
					}

				});
				rootView.clearAnimation();
				rootView.setAnimation(rotation);
			}
		}

	}

	/**
	 * Moves the highlight one cell forward: it clears the cell at currentIndex, increments the
	 * index and highlights the new cell. The modulo wraps the position, so cell 7 is followed by
	 * cell 0.
	 */
	private final void step() {
		{ // 当前去背景
			int i = currentIndex % coverViews.size();
			coverViews.get(i).setBackgroundResource(boardNormal);
		}
		{ // 当前 +1，设背景
			currentIndex += 1;
			int i = currentIndex % coverViews.size();
			coverViews.get(i).setBackgroundResource(boardHighlight);
		}
	}

	/**
	 * Removes the pending messages of every spin phase; the flicker is removed only when onError
	 * is true.
	 */
	final void stopSpinning(boolean onError) {
		if (onError) {
			handler.removeMessages(msgFlicker);
		}
		handler.removeMessages(msgSlowSpin);
		handler.removeMessages(msgFastSpin);
		handler.removeMessages(msgDecelSpin);
	}

	/**
	 * Called from both network callbacks on any failure; the slow-spin phase picks this up on its
	 * next message.
	 */
	final void markFailed() {
		targetIndex = targetFailed;
	}

	/**
	 * Opens the draw history screen only when UCManager.loginAfter returns true for this context.
	 */
	void appAwardPrize() {
		if(UCManager.loginAfter(context)){
			context.startActivity(new Intent(context,RaffleHistoryActivity.class));
		}
	}

	/**
	 * Notified by AwardMatchCallback once the draw reply has been matched against the prize list,
	 * whether or not a matching award was found.
	 */
	public interface PrizeReadyListener {
		void onPrizeReady();
	}

}
