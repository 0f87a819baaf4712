/*
 * Shows read-only details of the MyCircleVo that CircleCircleInfoActivity passes in the extra
 * "myCircle": name, icon, subject and member counts, the remark in the notice view and the
 * description in the info view. All filling happens in initListeners. A missing circle leaves only
 * the header and its back action.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

public class CircleCircleInfoDetailActivity extends BaseActivity {

	@BindView(id = R.id.mV4_HeaderView_Dark)
	private V4_HeaderViewDark headerView;
	@BindView(id = R.id.mIvIcon)
    private ImageView iconView;
	@BindView(id = R.id.mTvTitle)
    private TextView titleView;
	@BindView(id = R.id.mTvDesc)
	private TextView descView;
	@BindView(id = R.id.mTvNotice)
	private TextView noticeView;
	@BindView(id = R.id.mTvInfo)
	private TextView infoView;
	
	@Override
	public final void initLayout() {
		setContentView(R.layout.act_circle_circle_info_detail);
	}

	@Override
    public final void initListeners() {
		headerView.setTitleAndCallback("", new TitleBar.TitleBarCallback() {

            @Override
            public void onLeftClick() {
                finish();
            }
        });
		// A missing extra yields null, and then every content view keeps its layout default.
		MyCircleVo circle = (MyCircleVo) getIntent().getSerializableExtra("myCircle");
		if (circle != null) {
			titleView.setText(circle.getName());
			ImageLoaderUtils.loadImageWithPlaceholder(iconView, circle.getIconURL(), R.drawable.pic_load_ing, R.drawable.circle_defaultpic);
			// Same description rule as the main circle screen: the member count is added only when
			// the group type differs from a fixed literal.
			StringBuilder descSB = new StringBuilder();
	        descSB.append("");
	        descSB.append(circle.getSubjectsCount());
	        descSB.append("");
	        if ("".equals(circle.getGroupType())) {
	            descSB.append("");
	        } else {
	        	descSB.append("");
	        	descSB.append(circle.getMembersCount());
	        }
	        descView.setText(descSB.toString());
	        String remark = circle.getRemark();
	        // TextUtils.isEmpty is true for both null and empty, so either case gets the fallback
	        // literal; the description below follows the same rule.
	        noticeView.setText(TextUtils.isEmpty(remark) ? "" : remark);
	        String detail = circle.getDesc();
	        infoView.setText(TextUtils.isEmpty(detail) ? "" : detail);
		}
	}

}
