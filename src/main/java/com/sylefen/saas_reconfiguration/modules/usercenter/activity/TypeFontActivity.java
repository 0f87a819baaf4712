/*
 * Lets the user pick one of four font sizes and turns the choice into a text-size offset in steps
 * of five. Each row maps to a level, from 3 for biggest down to 0 for small. Tapping a row applies
 * the offset from the current level to the new one at once and stores the row id. fontLevel is the
 * shared state read by both the tap handler and saveAndExit, and leaving through either the back
 * key or the header's left button goes through saveAndExit.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.TextSizeUtils;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

/**
 * 字体大小
 */
public class TypeFontActivity extends BaseActivity {
	@BindView(id = R.id.ll_header) private V4_HeaderViewDark header;
	@BindView(id = R.id.font_size_sure1) private ImageView sureIcon1;
	@BindView(id = R.id.font_size_sure2) private ImageView sureIcon2;
	@BindView(id = R.id.font_size_sure3) private ImageView sureIcon3;
	@BindView(id = R.id.font_size_sure4) private ImageView sureIcon4;
	@BindView(id = R.id.font_rl_biggest) private RelativeLayout biggestLayout;
	@BindView(id = R.id.font_rl_big) private RelativeLayout bigLayout;
	@BindView(id = R.id.font_rl_middle) private RelativeLayout middleLayout;
	@BindView(id = R.id.font_rl_small) private RelativeLayout smallLayout;
	/**
	 * Overwritten in initListeners from the stored row; any unknown id counts as the middle level
	 * 1.
	 */
	private int fontLevel = 0;

	@Override
	public final void initLayout() {
		setContentView(R.layout.act_font_size);
	}

	@Override
	public final void initListeners() {
		super.initListeners();
		biggestLayout.setOnClickListener(this);
		bigLayout.setOnClickListener(this);
		middleLayout.setOnClickListener(this);
		smallLayout.setOnClickListener(this);
		header.setTitleAndCallback("", new TitleBar.TitleBarCallback() {
			@Override
			public void onLeftClick() {
				saveAndExit();
			}
		});
		// Both calls default to the middle row, so a missing preference shows the middle check
		// mark and sets level 1.
		showCheckIcon(UserPrefs.getInt4("",R.id.font_rl_middle));
		selectLevelById(UserPrefs.getInt4("",R.id.font_rl_middle));
	}
	
	@Override
	public void onClick(View v) {
		showCheckIcon(v.getId());
		// The delta is measured from the level before this tap, so selectLevelById must run after
		// it. For example, going from middle (1) to biggest (3) applies +10, and only then does
		// fontLevel become 3.
		int offset = 0;
		if (v.getId() == R.id.font_rl_biggest){
			offset = calcFontDelta(fontLevel, 3);
		}else if (v.getId() == R.id.font_rl_big){
			offset = calcFontDelta(fontLevel, 2);
		}else if (v.getId() == R.id.font_rl_middle){
			offset = calcFontDelta(fontLevel, 1);
		}else if (v.getId() == R.id.font_rl_small){
			offset = calcFontDelta(fontLevel, 0);
		}
		TextSizeUtils.setTextSizeOffset(offset);
		UserPrefs.putInt2("", v.getId());
		selectLevelById(v.getId());
	}
	
	/**
	 * 根据id，选择字号对应的level
	 * @param id
	 */
	private void selectLevelById(int id){
		if (id == R.id.font_rl_biggest){
			fontLevel = 3;
		}else if (id == R.id.font_rl_big){
			fontLevel = 2;
		}else if (id == R.id.font_rl_middle){
			fontLevel = 1;
		}else if (id == R.id.font_rl_small){
			fontLevel = 0;
		}else{
			fontLevel = 1;
		}
	}

	/**
	 * 显示对号
	 * @param id
	 */
	private void showCheckIcon(int id) {
		sureIcon1.setVisibility(View.GONE);
		sureIcon2.setVisibility(View.GONE);
		sureIcon3.setVisibility(View.GONE);
		sureIcon4.setVisibility(View.GONE);
		if (id == R.id.font_rl_biggest){
			sureIcon1.setVisibility(View.VISIBLE);
		}else if (id == R.id.font_rl_big){
			sureIcon2.setVisibility(View.VISIBLE);
		}else if (id == R.id.font_rl_middle){
			sureIcon3.setVisibility(View.VISIBLE);
		}else if (id == R.id.font_rl_small){
			sureIcon4.setVisibility(View.VISIBLE);
		}else{
			sureIcon3.setVisibility(View.VISIBLE);
		}
	}
	
	final void saveAndExit(){
		// Stores the delta of the final level from the middle level, e.g. level 3 gives +10 and
		// level 0 gives -5, then returns result code 200.
		int offset = calcFontDelta(1, fontLevel);
		UserPrefs.putInt2("", offset);
		setResult(200);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		saveAndExit();
	}
	
	/**
	 * Both branches return (target - base) * 5; e.g. base 3 and target 0 give -15.
	 */
	private static int calcFontDelta(int base,int target){
		if(base==target)return 0;
		if(target>base){
			return (target-base)*5;
		}else{
			return -(base-target)*5;
		}
	}
}
