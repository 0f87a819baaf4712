/*
 * Provides a reusable title bar that inflates a header layout, colors it from the current theme,
 * and exposes its title, left and right controls as public fields. The setup methods each set the
 * title, show some of the left and right controls, and route clicks to one HeaderClickListener.
 * The right text controls come in two versions: setupHeaderFull records which one is active in
 * rightThemeMode, and setRightButtonText reads that mode later. In the layout editor nothing is
 * inflated, so every field stays null.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;

public class NormalHeader extends LinearLayout {
	public RelativeLayout titleLayout;
	public TextView titleText;
	public ImageView leftButton;
	public TextView leftText;
	public ImageView rightButton;
	public TextView rightText;
	public TextView rightThemeText;
	public ImageView rightButton2;
	/**
	 * Inflated root; each child field below is looked up from it.
	 */
	public View headerView;

	/**
	 * Set only by setupHeaderFull; false until then, so setRightButtonText writes to the plain
	 * right text by default.
	 */
	private boolean rightThemeMode = false;

	public NormalHeader(Context context) {
		super(context);
		initView(context);
	}

	public NormalHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NormalHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Four-argument constructor, annotated as available from API 21.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public NormalHeader(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	private void initView(Context context) {
		// In the layout editor all view fields stay null, so the setup methods must not be called
		// there.
		if (!this.isInEditMode()) {
			// 导入布局
			headerView = LayoutInflater.from(context).inflate(
					R.layout.normal_head, this, false);
			titleLayout = (RelativeLayout) headerView
					.findViewById(R.id.title_layout);
			titleText = (TextView) headerView.findViewById(R.id.tv_title);
			leftButton = (ImageView) headerView.findViewById(R.id.btn_left);
			leftText = (TextView) headerView.findViewById(R.id.btn_left_str);
			rightButton = (ImageView) headerView.findViewById(R.id.btn_right);
			rightText = (TextView) headerView.findViewById(R.id.btn_right_str);
			rightThemeText = (TextView) headerView
					.findViewById(R.id.btn_right_theme_str);
			rightButton2 = (ImageView) headerView.findViewById(R.id.btn_right2);

			// A drawable theme sets a background drawable; otherwise a plain theme color is used.
			if (ThemeUtils.isDrawableTheme())
				titleLayout.setBackgroundDrawable(ThemeUtils.getThemeDrawable(context));
			else
				titleLayout.setBackgroundColor(ThemeUtils.getThemeColor(context));

			addView(headerView);
		}
	}

	/**
	 * 设置顶部栏(左有返回，右有文字)
	 */
	public final void setupHeader(String titleText, String rightTitle,
			NormalHeader.HeaderClickListener listener) {
		// Back icon on the left, plain (non-theme) right text.
		this.setupLeftIconHeader(R.drawable.form_back, titleText, rightTitle,
				listener);
	}

	/**
	 * 设置顶部栏主题模式（左有返回，右有主题色按钮）
	 */
	public final void setupHeaderWithTheme(String titleText, String rightTitle,
			NormalHeader.HeaderClickListener listener) {
		// Same as setupHeader, but the right text goes to the theme-colored text view.
		this.setupHeaderFull(R.drawable.form_back, titleText, rightTitle, true,
				listener);
	}

	/**
	 * 设置顶部栏的右图标模式(左有返回，右有图标)
	 */
	public final void setTitleWithRightIcon(String titleText,
			int rightButton2Resource, NormalHeader.HeaderClickListener listener) {
		// The icon is put on rightButton, not rightButton2. A resource of 0 or less leaves the
		// right side as it was, yet its click listener is still bound.
		this.titleText.setText(titleText);
		leftButton.setImageResource(R.drawable.form_back);
		leftButton.setVisibility(View.VISIBLE);
		if (rightButton2Resource > 0) {
			rightButton.setImageResource(rightButton2Resource);
			rightButton.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.GONE);
		}

		// 绑定事件
		this.leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onLeftClick();
			}
		});

		this.rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onRightClick(v);
			}
		});
	}

	/**
	 * 设置顶部栏的第二种模式(左右都有文字按钮)
	 */
	public final void setupTwoButtonHeader(String leftButtonText,
			String titleText, String rightButtonText, final HeaderClickListener listener) {
		this.titleText.setText(titleText);
		// Empty text leaves a button's visibility unchanged, but its click listener is still bound
		// below.
		if (!TextUtils.isEmpty(leftButtonText)) {
			leftText.setVisibility(View.VISIBLE);
			leftText.setText(leftButtonText);
		}
		if (!TextUtils.isEmpty(rightButtonText)) {
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(rightButtonText);
		}

		// 绑定事件
		this.leftText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onLeftClick();
			}
		});
		this.rightText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onRightClick(v);
			}
		});
	}

	/**
	 * 设置顶部栏的第三种模式(左有图标，右有文字)
	 */
	public final void setupLeftIconHeader(int leftButtonResource,
			String titleText, String rightButtonText,
			final HeaderClickListener listener) {
		this.setupHeaderFull(leftButtonResource, titleText, rightButtonText,
				false, listener);
	}

	/**
	 * @param isThemeMode
	 *            右边是否主题色模式
	 */
	public final void setupHeaderFull(int leftButtonResource, String titleText,
			String rightButtonText, boolean isThemeMode,
			final HeaderClickListener listener) {
		// The mode is saved first so that setRightButtonText follows it later. A left resource of
		// 0 or less keeps the left icon's current state, and empty right text leaves the right
		// side unchanged.
		this.rightThemeMode = isThemeMode;
		this.titleText.setText(titleText);
		if (leftButtonResource > 0) {
			leftButton.setImageResource(leftButtonResource);
			leftButton.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(rightButtonText)) {
			if (this.rightThemeMode) {
				rightThemeText.setText(rightButtonText);
				rightThemeText.setVisibility(View.VISIBLE);
				rightText.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
			} else {
				rightText.setText(rightButtonText);
				rightText.setVisibility(View.VISIBLE);
				rightThemeText.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
			}
		}

		// 绑定事件
		this.leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onLeftClick();
			}
		});
		// Only the active right text view gets the listener; the other one keeps whatever listener
		// it had before.
		if (this.rightThemeMode) {
			this.rightThemeText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onRightClick(v);
				}
			});
		} else {
			this.rightText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onRightClick(v);
				}
			});
		}
	}

	/**
	 * 设置右边按钮文字
	 */
	public void setRightButtonText(String rightTitle) {
		// Empty text is ignored. Otherwise the text goes to the view chosen by rightThemeMode, and
		// the other right controls are hidden.
		if (!TextUtils.isEmpty(rightTitle)) {
			if (this.rightThemeMode) {
				rightThemeText.setText(rightTitle);
				rightThemeText.setVisibility(View.VISIBLE);
				rightText.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
			} else {
				rightText.setText(rightTitle);
				rightText.setVisibility(View.VISIBLE);
				rightThemeText.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置标题文字
	 */
	public void setTitle(String titleText) {
		this.titleText.setText(titleText);
	}

	/**
	 * 设置右边为更多图标
	 */
	public final void setRightMoreIcon(final HeaderClickListener listener) {
		// Shows the more icon and hides both right text views. Its listener replaces any earlier
		// one on rightButton.
		this.rightButton.setImageResource(R.drawable.work_icon_more);
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightText.setVisibility(View.GONE);
		this.rightThemeText.setVisibility(View.GONE);

		// 绑定事件
		this.rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onRightClick(v);
			}
		});

	}

	/**
	 * onLeftClick serves the left icon or left text, and onRightClick receives the right view that
	 * was tapped.
	 */
	public interface HeaderClickListener {
		public void onLeftClick();

		public void onRightClick(View v);
	}

	/**
	 * 设置head背景色
	 * 
	 * @param colorResId
	 *            背景色
	 */
	public void setHeaderBackground(int colorResId) {
		// The value goes straight to setBackgroundColor, so it is used as a packed ARGB color, not
		// resolved as a resource; it replaces any theme drawable.
		titleLayout.setBackgroundColor(colorResId);
	}
}
