/*
 * Plain mutable holder for the settings of one tab page, covering title texts, a fragment name,
 * option flags, a position index and a circle object. Each accessor reads or writes a single field
 * without validation, so null strings and any int are stored as given. No field depends on
 * another.
 */
package com.sylefen.saas_reconfiguration.modules.base.config;

import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;

public class TabConfig {
	/**
	 * 标题栏标题
	 */
	private String title;
	/**
	 * 标题栏左侧按钮是否显示
	 */
	private String state;
	/**
	 * 标题
	 */
	private String description;
	/**
	 * fragment名称
	 */
	private String fragmentClass;
	/**
	 * 是否有更多按钮
	 */
	private boolean hasGetMore;
	/**
	 * 是否有公司选项
	 */
	private boolean hasCompany;
	/**
	 * 是否刷新新问答
	 */
	private boolean newQARefresh;
	/**
	 * 标题导航当前Item标签
	 */
	private String currentItem;
	/**
	 * 当前fragment下标
	 */
	private int index;
	/**
	 * 新圈子：圈子
	 */
	private MyCircleVo circleVo;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFragmentClass() {
		return fragmentClass;
	}

	/**
	 * The fragment is stored only as a name string, so nothing here checks that it names a real
	 * class.
	 */
	public void setFragmentClass(String fragmentClass) {
		this.fragmentClass = fragmentClass;
	}

	/**
	 * Returns false until it is set, as with the other boolean flags.
	 */
	public boolean isHasGetMore() {
		return hasGetMore;
	}

	public void setHasGetMore(boolean hasGetMore) {
		this.hasGetMore = hasGetMore;
	}

	public boolean isHasCompany() {
		return hasCompany;
	}

	public void setHasCompany(boolean hasCompany) {
		this.hasCompany = hasCompany;
	}

	public boolean isNewQARefresh() {
		return newQARefresh;
	}

	public void setNewQARefresh(boolean newQARefresh) {
		this.newQARefresh = newQARefresh;
	}

	public String getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(String currentItem) {
		this.currentItem = currentItem;
	}

	/**
	 * Returns 0 until setIndex is called; negative values are accepted as they are.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Returns null until setCircleVo is called.
	 */
	public MyCircleVo getCircleVo() {
		return circleVo;
	}

	public void setCircleVo(MyCircleVo circleVo) {
		this.circleVo = circleVo;
	}

}
