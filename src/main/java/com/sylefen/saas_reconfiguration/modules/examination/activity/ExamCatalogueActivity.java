/*
 * Lists the catalogue titles passed in the "catalog" string-list extra, numbering each row with a
 * two-digit index. Rows at or before the "pos" extra are drawn in one text colour and later rows
 * in another, so the current position stands out. The screen only displays; rows have no click
 * handling.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

public class ExamCatalogueActivity extends BaseActivity
{
    /** 头部 */
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    /** 目录列表 */
    @BindView(id = R.id.mListView)
    private ListView listView;
    /** 当前位置 */
    private int currentPos;
    
    @Override
    public void initLayout()
    {
        setContentView(R.layout.exam_catelogue_activity);
    }
    
    @Override
    public void initListeners()
    {
        super.initListeners();
        
        // Defaults to 0, so without the extra only the first row gets the first colour.
        currentPos = getIntent().getIntExtra("pos", 0);
        // Passed straight to the adapter; no copy or null check is made here.
        ArrayList<String> catalog = getIntent().getStringArrayListExtra("catalog");
        
        headerView.setTitleAndCallback("目录", new TitleBar.TitleBarCallback()
        {
            @Override
            public void onLeftClick()
            {
                finish();
            }
        });
        
        CatalogueAdapter adapter = new CatalogueAdapter(context, catalog);
        listView.setAdapter(adapter);
    }
    
    private final class CatalogueAdapter extends ViewHolderAdapter
    {
        public CatalogueAdapter(Context context, List<String> items)
        {
            super(context, items, R.layout.exam_catelogue_activity_item);
        }
        
        @Override
        protected void convert(ViewHolder viewHolder, Object item, int position)
        {
            String question = (String) item;
            
            int idx = position + 1;
            // Indices below 10 get a leading zero: position 0 gives "01. ", position 9 gives "10.
            // ".
            viewHolder.setText2(R.id.mTvIndex, ((idx < 10) ? "0" + idx : idx) + ". ");
            viewHolder.setText2(R.id.mTvItem, question);
            // With currentPos 2, positions 0, 1 and 2 use v4_text_999999 and position 3 onward
            // uses v4_text_444444.
            viewHolder.setTextColor2(R.id.mTvItem, ContextCompat.getColor(context,
              (position <= currentPos) ? R.color.v4_text_999999 : R.color.v4_text_444444));
        }
    }
}
