/*
 * Shows the second-level tags under one competency class passed in by intent. It requests that
 * class's competency search list, then builds the screen by hand: one header row per first-level
 * competency, followed by its sub-competencies laid out two per row. Every header and sub-item
 * carries view tags with an id, a name, an index and the whole sub-list. Both click paths read
 * those tags to open StudySearchResultActivity with the same set of extras. The fields
 * competencyId, competencyName and smallIcon are scratch values overwritten on each loop pass, so
 * once building ends they hold only the last item's values.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.study.bean.Competency4SearchLsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.SubCompetency4SearchLsVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.publicclass.CompetencyClassVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.StringUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 类描述：标签-二级类别activity，标签(Tag)-二级类别
 * 
 */
public class PublicClassLabelActivity extends BaseActivity {

	@BindView(id = R.id.ll_header)
	private NormalHeader header;
	/**
	 * Rebuilt on every non-empty response. contentLayout holds every header and row; container
	 * wraps it and is the view attached to the scroll layout.
	 */
	LinearLayout container = null;
	LinearLayout contentLayout = null;
	private CompetencyClassVo competencyClass;
	String competencyName, competencyId, smallIcon;

	@Override
	public final void initLayout() {
		this.setContentView(R.layout.act_public_class_label);
	}

	@Override
	public final void initData() {
		super.initData();
		// Precondition: the launching intent must carry a CompetencyClassVo under
		// "competencyClassVo", because initViews reads its name and id with no null check.
		this.competencyClass = (CompetencyClassVo) this.getIntent().getSerializableExtra("competencyClassVo");
	}

	@Override
	public final void initViews() {
		super.initViews();
		this.header.setupLeftIconHeader(R.drawable.form_back, this.competencyClass.getName(), null, new NormalHeader.HeaderClickListener() {
			@Override
			public void onRightClick(final View view) {
			}

			@Override
			public void onLeftClick() {
				PublicClassLabelActivity.this.finish();
			}
		});
		// The dialog stays up until the callback's onFinish dismisses it.
		LoadingDialog.show(this, this.getString(R.string.loading_tips));
		
		final HttpCallBack callback = new HttpCallBack() {

			@Override
			public void onSuccess(final String t) {
				super.onSuccess(t);
				// An empty body or an empty "result" leaves the screen untouched. Only a list that
				// parses but holds no items switches to the no-content background.
				if (!StringUtils.isEmpty(t)) {
					final JSONObject jsonObject = JsonUtils.parseObject(t);
					@SuppressWarnings("unused")
					final String retCode = jsonObject.optString("retCode");
					@SuppressWarnings("unused")
					final String retMsg = jsonObject.optString("retMsg");
					final String result = jsonObject.optString("result");

					if (!ListUtils.isStringEmpty(result)) {
						final List<Competency4SearchLsVo> resultsList = JsonUtils.parseList(result, new TypeToken<List<Competency4SearchLsVo>>() {
						}.getType());
						final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.scroll_linearlayout);
						if(ListUtils.isListEmpty(resultsList)){
							linearLayout.setBackgroundResource(R.drawable.no_content_bg);
						}else{
							linearLayout.setBackgroundResource(R.drawable.none);
							LinearLayout subLinearLayout = null;//二级

							// Clears the views from any earlier response before the new container
							// is added, so content is never stacked twice.
							linearLayout.removeAllViews();
							PublicClassLabelActivity.this.container = new LinearLayout(PublicClassLabelActivity.this);
							
							final LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							// Gives the whole content block a bottom margin of 25 raw pixels, not
							// dp.
							linearParam.bottomMargin = 25;
							PublicClassLabelActivity.this.contentLayout = new LinearLayout(PublicClassLabelActivity.this);
							PublicClassLabelActivity.this.contentLayout.setOrientation(LinearLayout.VERTICAL);
							PublicClassLabelActivity.this.contentLayout.setLayoutParams(linearParam);
							LayoutInflater inflater = PublicClassLabelActivity.this.getLayoutInflater();

							for (int i = 0; i < resultsList.size(); i++) {
								inflater = LayoutInflater.from(PublicClassLabelActivity.this);
								// The field values set here are what the header's tags carry. The
								// inner loop then overwrites competencyId with each sub-item's id.
								PublicClassLabelActivity.this.competencyId = resultsList.get(i).getCompetencyId() + "";
								PublicClassLabelActivity.this.competencyName = resultsList.get(i).getCompetencyName();
								String competencyName = resultsList.get(i).getCompetencyName();
								@SuppressWarnings("unused")
								String competencyId = Integer.parseInt(resultsList.get(i).getCompetencyId() + "") + "";
								List<SubCompetency4SearchLsVo> sublist = resultsList.get(i).getSubCompetency4SearchLs();
								LinearLayout linearLayout_header = (LinearLayout) inflater.inflate(R.layout.header_study_search, linearLayout, false);
								RelativeLayout recommendSub = (RelativeLayout) linearLayout_header.findViewById(R.id.recommend_sub_title);
								// These tags are read back in onClick, which launches the result
								// screen with index 0 for the whole first-level competency.
								recommendSub.setTag(R.id.competency_id, PublicClassLabelActivity.this.competencyId);
								recommendSub.setTag(R.id.competency_name, PublicClassLabelActivity.this.competencyName);
								recommendSub.setTag(R.id.competency_list, sublist);
								// handled by the activity's onClick
								recommendSub.setOnClickListener(PublicClassLabelActivity.this);

								linearLayout_header.findViewById(R.id.view1).setBackgroundColor(ThemeUtils.getThemeColor(PublicClassLabelActivity.this.context));
								((TextView) linearLayout_header.findViewById(R.id.study_map_header_text)).setText(competencyName);
								PublicClassLabelActivity.this.contentLayout.addView(linearLayout_header);

								// index picks the slot within the current row (0 left, 1 right)
								// and is reset whenever a new row is inflated.
								int index = 0;
								for (int j = 0; j < sublist.size(); j++) {
									PublicClassLabelActivity.this.competencyId = sublist.get(j).getCompetencyId() + "";
									competencyName = sublist.get(j).getCompetencyName();
									PublicClassLabelActivity.this.smallIcon = sublist.get(j).getSmallIcon();
									// two sub items per row
									if (j % 2 == 0) {
										index = 0;
										subLinearLayout = (LinearLayout) inflater.inflate(R.layout.study_search_content, null);
										PublicClassLabelActivity.this.contentLayout.addView(subLinearLayout);
									}

									View view = null;
									ImageView image = null;
									TextView textView = null;
									switch (index++) {

									case 0:
										view = subLinearLayout.findViewById(R.id.view0);
										image = (ImageView) subLinearLayout.findViewById(R.id.study_map_content_view0);
										textView = (TextView) subLinearLayout.findViewById(R.id.study_map_content_btn0);
										break;

									case 1:
										view = subLinearLayout.findViewById(R.id.view1);
										image = (ImageView) subLinearLayout.findViewById(R.id.study_map_content_view1);
										textView = (TextView) subLinearLayout.findViewById(R.id.study_map_content_btn1);
										break;

									}
									// Only slots that receive a sub-item are set visible here.
									view.setVisibility(View.VISIBLE);
									ImageLoader.displayImage(image, PublicClassLabelActivity.this.smallIcon, R.drawable.default_icon);
									textView.setText(competencyName);
									// Sub-items pass j + 1 as the index, so the first sub-item
									// sends 1 and stays distinct from the header's 0. The title
									// tag takes the competencyName field, which still holds the
									// first-level name set at the top of the outer loop, while the
									// visible label shows the sub-item's own name.
									view.setTag(R.id.competency_index, j +1);
									view.setTag(R.id.competency_id, PublicClassLabelActivity.this.competencyId);
									view.setTag(R.id.competency_name, PublicClassLabelActivity.this.competencyName);
									view.setTag(R.id.competency_list, sublist);
									// The listener reads everything from the clicked view's tags
									// rather than from loop variables, because later passes
									// overwrite the fields before any click can happen.
									view.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(final View v) {
											final Intent intent = new Intent(PublicClassLabelActivity.this.context, StudySearchResultActivity.class);
											intent.putExtra("index", ((Integer) v.getTag(R.id.competency_index)).intValue());
											intent.putExtra("subCompetency4SearchLs", (ArrayList<SubCompetency4SearchLsVo>) v.getTag(R.id.competency_list));
											intent.putExtra("competencyId", (String) v.getTag(R.id.competency_id));
											intent.putExtra("method", "findCompetency");
											intent.putExtra("title", (String) v.getTag(R.id.competency_name));

											PublicClassLabelActivity.this.startActivity(intent);
										}
									});

								}
							}
							// Attached only after the whole list is built, so each response
							// appears in one step.
							PublicClassLabelActivity.this.container.addView(PublicClassLabelActivity.this.contentLayout);
							linearLayout.addView(PublicClassLabelActivity.this.container);
						}
						
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// A network failure only shows a toast and leaves the list area as it was.
				PublicClassLabelActivity.this.showToast(PublicClassLabelActivity.this.getString(R.string.netWork_error));

			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closing the dialog here gives one place that dismisses the dialog shown before
				// the request.
				LoadingDialog.dismiss();
			}
		};

		// Fires the request with the class id; all screen building happens later, in the callback.
		ApiClient.getCompetencySearchList(this.competencyClass.getId(), callback);
	}

	@Override
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.recommend_sub_title:
			final Intent intent = new Intent(this.context, StudySearchResultActivity.class);
			// Index 0 marks a click on the first-level header rather than on one of its sub-items,
			// which send j + 1.
			intent.putExtra("index", 0);
			intent.putExtra("subCompetency4SearchLs", (ArrayList<SubCompetency4SearchLsVo>) v.getTag(R.id.competency_list));
			intent.putExtra("competencyId", (String) v.getTag(R.id.competency_id));
			intent.putExtra("method", "findCompetency");
			intent.putExtra("title", (String) v.getTag(R.id.competency_name));

			this.startActivity(intent);
			break;
		}
	}
}
