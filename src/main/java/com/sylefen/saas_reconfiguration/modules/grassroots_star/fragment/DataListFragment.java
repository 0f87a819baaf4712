/*
 * Shows a paged list of library resources in an XListView, with three drop-down popups above it
 * for resource type, label and sort order. A choice in a popup changes one field (typeFilter,
 * labelId or sortType), resets page to 1 and calls loadPage. loadPage sends every filter field to
 * ApiRequests.searchResources and passes the parsed rows to appendItems. loadLabels fetches the
 * labels on its own, and they are read only when the label popup is built. A request counter makes
 * loadPage drop responses that a newer request has overtaken, and the unfiltered first page is
 * cached on disk so loadData can show it without a request.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.fragment;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CacheFileUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PopupUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.LibraryListAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryClassifyVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 所有资料列表Fragment
 */
public final class DataListFragment extends BaseLoadingFragment implements View.OnClickListener
{

    /** UI组件 **/
    private LinearLayout typeLayout, tabLayout, newLayout;

    /**
     * Anchor view: every popup drops down directly below it.
     */
    private View divider;

    TextView typeText, labelText, newText; // 类型，标签，最新

    ImageView typeIcon, labelIcon, newIcon;

    /**
     * Each popup is built on its first open and reused afterwards; a refresh sets labelPopup back
     * to null so it is rebuilt.
     */
    PopupWindow typePopup, labelPopup, newPopup;

    /**
     * Flips a header arrow when its popup opens; hideAnimation turns it back when the popup
     * closes.
     */
    private RotateAnimation showAnimation;

    RotateAnimation hideAnimation;

    private XListView listView;

    /** Data **/
    private List<UserLibraryVo> items = new ArrayList<UserLibraryVo>();

    private LibraryListAdapter adapter;

    /**
     * Page numbers start at 1. Every filter change and every refresh sets page to 1, load-more
     * increments it, and a failure of the latest request decrements it.
     */
    int page = 1; // 当前页数

    /**
     * Also decides in appendItems whether load-more stays enabled.
     */
    private int pageSize = 10; // 分页大小

    /**
     * Each loadPage call increments this counter. A callback acts on its response only if the
     * number it captured still equals this field.
     */
    private int pageRequestSeq = 0;

    /**
     * levelFilter, keyword and searchText are passed as they are to searchResources.
     */
    private int levelFilter = -1; // 等级过滤

    private int typeFilter = -1; // 类型过滤 -1全部

    private String keyword = "";

    private String searchText = "";

    /**
     * Values sent are new, hot, read, appraise, coin and collect, one per sort button in the sort
     * popup.
     */
    private String sortType = "new"; // 排序类型 new最新 hot热门

    /**
     * The empty string means no label filter; the "all" button in the label popup resets it to "".
     */
    String labelId = ""; // 标签ID,"" -全部

    /**
     * Replaced as a whole when loadLabels succeeds; read only when the label popup is built.
     */
    private List<UserLibraryClassifyVo> labels = new ArrayList<UserLibraryClassifyVo>(); // 所有标签

    /**
     * 1000 * 60 * 1 = 60000 ms, so loadData ignores a cached first page older than one minute.
     */
    private long cacheDuration = 1000 * 60 * 1; //缓存时间

    @Override
    public int getLayoutId()
    {
        return R.layout.frg_all_data;
    }

    // 初始化资源
    @Override
    public void initView()
    {
        // The three header sections send their clicks to onClick, which opens the matching popup.
        typeLayout = findView(R.id.ll_type);
        typeLayout.setOnClickListener(this);

        tabLayout = findView(R.id.ll_tab);
        tabLayout.setOnClickListener(this);

        newLayout = findView(R.id.ll_new);
        newLayout.setOnClickListener(this);

        divider = findView(R.id.divider);

        typeText = findView(R.id.tv_type);
        labelText = findView(R.id.tv_label);
        newText = findView(R.id.tv_new);

        typeIcon = findView(R.id.iv_type);
        labelIcon = findView(R.id.iv_label);
        newIcon = findView(R.id.iv_new);

        // Turns the arrow from 0 to -180 degrees about its own centre in 250 ms; setFillAfter
        // keeps it at -180 instead of snapping back when the animation ends.
        showAnimation = new RotateAnimation(0.0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnimation.setDuration(250);
        showAnimation.setRepeatCount(0);
        showAnimation.setFillAfter(true);
        showAnimation.setStartOffset(0);

        // Mirror of showAnimation, from -180 back to 0, and it also holds its end position.
        hideAnimation = new RotateAnimation(-180f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        hideAnimation.setDuration(250);
        hideAnimation.setRepeatCount(0);
        hideAnimation.setFillAfter(true);
        hideAnimation.setStartOffset(0);

        listView = findView(R.id.ls_data);
        // The adapter shares the items list, so appendItems changes items and then calls
        // notifyDataSetChanged.
        adapter = new LibraryListAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener()
        {

            @Override
            public void onRefresh()
            {
                // The refresh restarts at page 1. Items are cleared only when the response
                // arrives, so the old rows stay visible until then.
                page = 1;
                // Nulling the popup makes the next tap on the label header build it again from the
                // labels at that moment.
                labelPopup = null; // 刷新后需要重新加载标签
                loadLabels();
                loadPage();
            }

            @Override
            public void onLoadMore()
            {
                // Requests the next page; if that request fails, its callback decrements page so
                // the next load-more asks for the same page again.
                page++;
                loadPage();
            }
        });
    }

    @Override
    public void loadData()
    {
        // Labels are always requested. The list comes from the cache when a fresh copy exists and
        // from the server otherwise.
        loadLabels();
        List<UserLibraryVo> list = CacheFileUtils.loadCache("all_data_cache", cacheDuration);
        if (CommonUtil.isCollectionEmpty(list))
        {
            // No usable cached items, so page 1 is fetched with the current filters.
            loadPage();
        }
        else
        {
            // Cached rows go through appendItems, so load-more is enabled by the same page-size
            // rule as server rows, with page still at 1.
            appendItems(list);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Handles both the three header sections and the option buttons inside the type and sort
        // popups, because those buttons were given this fragment as their listener.
        switch (v.getId())
        {
        case R.id.ll_type:
            // Opening a popup flips its arrow and colours its text with the theme's checked
            // colour; the popup's onDismiss listener reverts both.
            typeIcon.startAnimation(showAnimation);
            typeText.setTextColor(ThemeUtils.getPrimaryColorChecked());
            if (typePopup == null)
            {
                // Popup content is inflated only once, on the first open.
                View typeView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_data_type, null);
                // A touch on the popup's own area outside its option buttons reaches this listener
                // and closes the popup. Returning false leaves the event unconsumed.
                typeView.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        if (typePopup != null)
                        {
                            typeIcon.startAnimation(hideAnimation);
                            typePopup.dismiss();
                            typeText.setTextColor(getResources().getColor(R.color.txt_grey_1));
                        }
                        return false;
                    }
                });
                // Every type button reports to this same onClick and is handled by one of the
                // rb_type_ cases below.
                typeView.findViewById(R.id.rb_type_all).setOnClickListener(this);
                typeView.findViewById(R.id.rb_type_video).setOnClickListener(this);
                typeView.findViewById(R.id.rb_type_picture).setOnClickListener(this);
                typeView.findViewById(R.id.rb_type_pdf).setOnClickListener(this);
                typeView.findViewById(R.id.rb_type_ppt).setOnClickListener(this);
                typeView.findViewById(R.id.rb_type_word).setOnClickListener(this);
                typeView.findViewById(R.id.rb_type_url).setOnClickListener(this);
                typeView.findViewById(R.id.rb_type_text).setOnClickListener(this);
                typeView.findViewById(R.id.rb_type_html5).setOnClickListener(this);
                typeView.findViewById(R.id.rb_type_audio).setOnClickListener(this);
                // A full-screen popup, so the area around the options also belongs to the popup
                // and can take the closing touch.
                typePopup = PopupUtils.createPopupWindow(context, typeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                typePopup.setOnDismissListener(new OnDismissListener()
                {
                    @Override
                    public void onDismiss()
                    {
                        typeIcon.startAnimation(hideAnimation);
                        typeText.setTextColor(getResources().getColor(R.color.txt_grey_1));
                    }
                });
            }
            // Shown again below the divider on every open, whether the popup was just built or
            // reused.
            PopupUtils.showPopupAsDropDown(context, typePopup, divider);
            break;
        case R.id.ll_tab:
            labelIcon.startAnimation(showAnimation);
            labelText.setTextColor(ThemeUtils.getPrimaryColorChecked());
            // The buttons are built from labels as they are at this moment; labels that arrive
            // later appear only after a refresh nulls labelPopup.
            if (labelPopup == null)
            {
                View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_data_label, null);
                tabView.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        if (labelPopup != null)
                        {
                            labelIcon.startAnimation(hideAnimation);
                            labelPopup.dismiss();
                            labelText.setTextColor(getResources().getColor(R.color.txt_grey_1));
                        }
                        return false;
                    }
                });
                // Buttons are added in code: an "all" entry first, then one entry per label, each
                // followed by a 1-pixel divider view.
                RadioGroup radioGroup = (RadioGroup) tabView.findViewById(R.id.label_RadioGroup);
                RadioButton radioButton = new RadioButton(context);
                radioButton.setBackgroundResource(R.color.v4_sup_ffffff);
                radioButton.setButtonDrawable(R.color.v4_transparent);
                radioButton.setTextColor(getResources().getColor(R.color.rb_text_color));
                radioButton.setTextSize(13);
                radioButton.setText(getString(R.string.data_all));
                radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.data_icon_select), null);
                radioButton.setPadding(CommonUtil.dipToPx(context, 8), CommonUtil.dipToPx(context, 15), CommonUtil.dipToPx(context, 12), CommonUtil.dipToPx(context, 15));
                radioButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        // The list reloads only if a label filter is active. Choosing the current
                        // option just closes the popup.
                        if (!labelId.equals(""))
                        {
                            labelId = "";
                            page = 1;
                            loadPage();
                            labelText.setText(getString(R.string.data_tab));
                        }
                        labelPopup.dismiss();
                    }
                });
                radioGroup.addView(radioButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                View divide = new View(context);
                divide.setBackgroundResource(R.color.v4_sup_e5e5e5);
                radioGroup.addView(divide, LayoutParams.MATCH_PARENT, 1);
                // RadioGroup gives a generated id to a child added without one, so this marks the
                // "all" button as checked when the popup is built.
                radioGroup.check(radioButton.getId());
                // vo is final so that each button's click listener keeps its own label.
                for (final UserLibraryClassifyVo vo : labels)
                {
                    RadioButton radioBtn = new RadioButton(context);
                    radioBtn.setBackgroundResource(R.color.v4_sup_ffffff);
                    radioBtn.setButtonDrawable(R.color.v4_transparent);
                    radioBtn.setTextColor(getResources().getColor(R.color.rb_text_color));
                    radioBtn.setTextSize(13);
                    radioBtn.setText(vo.getName());
                    radioBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.data_icon_select), null);
                    radioBtn.setPadding(CommonUtil.dipToPx(context, 8), CommonUtil.dipToPx(context, 15), CommonUtil.dipToPx(context, 12), CommonUtil.dipToPx(context, 15));
                    radioBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // For example, with labelId "" a tap on a label sets labelId to that
                            // label's id, resets page to 1, reloads and shows the label's name in
                            // the header. A second tap on the same label only closes the popup.
                            if (!labelId.equals(vo.getId()))
                            {
                                labelId = vo.getId();
                                page = 1;
                                loadPage();
                                labelText.setText(vo.getName());
                            }
                            labelPopup.dismiss();
                        }
                    });
                    radioGroup.addView(radioBtn, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    View div = new View(context);
                    div.setBackgroundResource(R.color.v4_sup_e5e5e5);
                    radioGroup.addView(div, LayoutParams.MATCH_PARENT, 1);
                }
                labelPopup = PopupUtils.createPopupWindow(context, tabView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                labelPopup.setOnDismissListener(new OnDismissListener()
                {
                    @Override
                    public void onDismiss()
                    {
                        labelIcon.startAnimation(hideAnimation);
                        labelText.setTextColor(getResources().getColor(R.color.txt_grey_1));
                    }
                });
                // Gives the label popup a dimmed background, the same as the sort popup.
                labelPopup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.alpha_black));
            }
            PopupUtils.showPopupAsDropDown(context, labelPopup, divider);
            break;
        case R.id.ll_new:
            newIcon.startAnimation(showAnimation);
            newText.setTextColor(ThemeUtils.getPrimaryColorChecked());
            if (newPopup == null)
            {
                View newView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_data_new, null);
                newView.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        if (newPopup != null)
                        {
                            newIcon.startAnimation(hideAnimation);
                            newPopup.dismiss();
                            newText.setTextColor(getResources().getColor(R.color.txt_grey_1));
                        }
                        return false;
                    }
                });
                // Sort buttons report back to this onClick and are handled by the rb_data_ cases.
                newView.findViewById(R.id.rb_data_new).setOnClickListener(this);
                newView.findViewById(R.id.rb_data_hot).setOnClickListener(this);
                newView.findViewById(R.id.rb_data_read).setOnClickListener(this);
                newView.findViewById(R.id.rb_data_zan).setOnClickListener(this);
                newView.findViewById(R.id.rb_data_award).setOnClickListener(this);
                newView.findViewById(R.id.rb_data_collection).setOnClickListener(this);
                newPopup = PopupUtils.createPopupWindow(context, newView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                newPopup.setOnDismissListener(new OnDismissListener()
                {
                    @Override
                    public void onDismiss()
                    {
                        newIcon.startAnimation(hideAnimation);
                        newText.setTextColor(getResources().getColor(R.color.txt_grey_1));
                    }
                });
                newPopup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.alpha_black));
            }
            PopupUtils.showPopupAsDropDown(context, newPopup, divider);
            break;
        // In every sort case the list reloads only when the choice differs from sortType. The
        // popup is closed in every case, and newPopup exists here because these buttons live only
        // inside it.
        case R.id.rb_data_new:
            if (!sortType.equals("new"))
            {
                sortType = "new";
                page = 1;
                loadPage();
                newText.setText(getString(R.string.data_new));
            }
            newPopup.dismiss();
            break;
        case R.id.rb_data_hot:
            if (!sortType.equals("hot"))
            {
                sortType = "hot";
                page = 1;
                loadPage();
                newText.setText(getString(R.string.data_hot));
            }
            newPopup.dismiss();
            break;
        case R.id.rb_data_read:
            if (!sortType.equals("read"))
            {
                sortType = "read";
                page = 1;
                loadPage();
                newText.setText(getString(R.string.data_read));
            }
            newPopup.dismiss();
            break;
        case R.id.rb_data_zan:
            if (!sortType.equals("appraise"))
            {
                sortType = "appraise";
                page = 1;
                loadPage();
                newText.setText(getString(R.string.data_zan));
            }
            newPopup.dismiss();
            break;
        case R.id.rb_data_award:
            if (!sortType.equals("coin"))
            {
                sortType = "coin";
                page = 1;
                loadPage();
                newText.setText(getString(R.string.data_award_most));
            }
            newPopup.dismiss();
            break;
        case R.id.rb_data_collection:
            if (!sortType.equals("collect"))
            {
                sortType = "collect";
                page = 1;
                loadPage();
                newText.setText(getString(R.string.data_collection));
            }
            newPopup.dismiss();
            break;
        // In the type cases, -1 means all types and the values 1 to 9 each belong to one type
        // button. As with sorting, only a changed value triggers a reload.
        case R.id.rb_type_all:
            if (typeFilter != -1)
            {
                typeFilter = -1;
                page = 1;
                loadPage();
                typeText.setText(getString(R.string.data_type));
            }
            typePopup.dismiss();
            break;
        case R.id.rb_type_video:
            if (typeFilter != 1)
            {
                typeFilter = 1;
                page = 1;
                loadPage();
                typeText.setText(getString(R.string.data_type_video));
            }
            typePopup.dismiss();
            break;
        case R.id.rb_type_picture:
            if (typeFilter != 2)
            {
                typeFilter = 2;
                page = 1;
                loadPage();
                typeText.setText(getString(R.string.data_type_picture));
            }
            typePopup.dismiss();
            break;
        case R.id.rb_type_pdf:
            if (typeFilter != 3)
            {
                typeFilter = 3;
                page = 1;
                loadPage();
                typeText.setText(getString(R.string.data_type_pdf));
            }
            typePopup.dismiss();
            break;
        case R.id.rb_type_ppt:
            if (typeFilter != 4)
            {
                typeFilter = 4;
                page = 1;
                loadPage();
                typeText.setText(getString(R.string.data_type_ppt));
            }
            typePopup.dismiss();
            break;
        case R.id.rb_type_word:
            if (typeFilter != 5)
            {
                typeFilter = 5;
                page = 1;
                loadPage();
                typeText.setText(getString(R.string.data_type_word));
            }
            typePopup.dismiss();
            break;
        case R.id.rb_type_url:
            if (typeFilter != 6)
            {
                typeFilter = 6;
                page = 1;
                loadPage();
                typeText.setText(getString(R.string.data_type_url));
            }
            typePopup.dismiss();
            break;
        case R.id.rb_type_text:
            if (typeFilter != 7)
            {
                typeFilter = 7;
                page = 1;
                loadPage();
                typeText.setText(getString(R.string.data_type_text));
            }
            typePopup.dismiss();
            break;
        case R.id.rb_type_html5:
            if (typeFilter != 8)
            {
                typeFilter = 8;
                page = 1;
                loadPage();
                typeText.setText(getString(R.string.data_type_html5));
            }
            typePopup.dismiss();
            break;
        case R.id.rb_type_audio:
            if (typeFilter != 9)
            {
                typeFilter = 9;
                page = 1;
                loadPage();
                typeText.setText(getString(R.string.data_type_audio));
            }
            typePopup.dismiss();
            break;
        }
    }

    final void loadPage()
    {
        // Captures this request's number. For example, if a filter change sends request 4 while
        // request 3 is still pending, the response to 3 fails the check in onSuccess and is
        // dropped.
        final int requestSeq = ++pageRequestSeq;
        // Only a first-page load shows the blocking loading dialog; load-more requests show none.
        if (page == 1)
        {
            MessageUtil.showDialog(context, getString(R.string.loading_tips));
        }
        ApiCallback callback = new ApiCallback()
        {
            @Override
            public void onSuccess(JSONArray array)
            {
                super.onSuccess(array);
                if (requestSeq != pageRequestSeq)
                {
                    return;
                }
                // A first-page response replaces the list contents; responses for later pages are
                // appended.
                if (page == 1)
                {
                    items.clear();
                }
                // The raw JSON array is parsed into UserLibraryVo objects through a Gson TypeToken
                // for the generic list type.
                List<UserLibraryVo> list = JsonUtils.fromJsonList(array.toString(), new TypeToken<List<UserLibraryVo>>()
                {
                }.getType());
                if (page == 1 && typeFilter == -1 && labelId.equals("") && sortType.equals("new")){
                    // Only the unfiltered default list is cached, because loadData shows it
                    // without re-checking the filter and sort settings.
                    CacheFileUtils.saveCache(list, "all_data_cache");
                }
                appendItems(list);
            }
            @Override
            public void onError(int serverCode, String serverMessage)
            {
                super.onError(serverCode, serverMessage);
                // Only the latest request rolls page back, so a stale failure cannot move the page
                // of a newer request.
                if (requestSeq == pageRequestSeq)
                {
                    page--;
                }
            }
            @Override
            public void onFailure(int status, String message)
            {
                super.onFailure(status, message);
                if (requestSeq == pageRequestSeq)
                {
                    page--;
                }
            }
            @Override
            public void onFinish()
            {
                super.onFinish();
                // Runs for stale requests as well, stopping the loading dialog and both the
                // refresh and load-more indicators.
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // When the first page leaves the list empty, an empty-state image is shown as the
                // list background; otherwise the background is cleared.
                if (page == 1 && CommonUtil.isCollectionEmpty(items))
                {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                }
                else
                {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        };
        // Every current filter and the sort order go into each request, so a change to one filter
        // keeps the others.
        ApiRequests.searchResources(page, pageSize, levelFilter, typeFilter, keyword, searchText, sortType, labelId, callback);
    }

    // 加载所有的资源标签：
    private void loadLabels()
    {
        // Fetches the full label list for the label popup, independently of the resource pages.
        ApiRequests.listAllResources(new ApiCallback()
        {
            @Override
            public void onSuccess(JSONArray array)
            {
                super.onSuccess(array);
                // A null or empty response leaves the previous labels in place.
                if (array != null && array.length() > 0)
                {
                    labels = JsonUtils.fromJsonArray(array.toString(), UserLibraryClassifyVo[].class);
                }
            }

            @Override
            public void onError(int serverCode, String serverMessage)
            {
                super.onError(serverCode, serverMessage);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
            }
        });
    }

    // 填充资源列表
    private void appendItems(List<UserLibraryVo> list)
    {
        // With pageSize 10, a page of 0 or 7 items disables load-more and a page of exactly 10
        // enables it. A page of more than 10 leaves the setting as it was.
        if (CommonUtil.isCollectionEmpty(list))
        {
            listView.setPullLoadEnable(false);
        }
        else
        {
            int size = list.size();
            if (size < pageSize)
            {
                listView.setPullLoadEnable(false);
            }
            else if (size == pageSize)
            {
                listView.setPullLoadEnable(true);
            }
        }
        // For page 1 the list was already cleared in onSuccess, so this append fills a fresh list.
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

}
