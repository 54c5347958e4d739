/*
 * Holds one theme's settings as plain mutable state: style names, menu sizes, colors kept as text,
 * company and industry text, payment and messaging account fields, control flags and three
 * extension fields. Each field has a getter and a setter that read or store it as given, with no
 * checks. Unset String fields therefore read as null and unset int fields as 0. The navigation
 * screen shows how screens use it: it gets the instance from the application object and applies
 * the title colors only when they are non-empty, passing each to a color parser. toString prints
 * every field but hides the private key's value.
 */
package com.evvovio.appplatform.common.bean;

/**
 * @description 风格元素模型
 */
public class ThemeStyle {
	/**
	 * Identifier of the theme. The class does not override equals or hashCode, so two instances
	 * with the same id are still different objects to collections.
	 */
	private String themeId;
	
	private String name;

	/**
	 * The four style fields hold style names as free text. Nothing here limits them to a known set
	 * of values.
	 */
	private String homeStyle;

	private String listViewStyle;

	private String albumStyle;

	private String detailStyle;
	//底部高度
	private int bottomMenu;
	//侧边菜单屏幕的百分比
	private int sideslipMenu;
	//主页栏目字体颜色
	private String homeCateFontColor;
	//标题背景颜色
	private String titlebgcolor;
	
	/**
	 * Title text color as text. The navigation screen passes it to Utils.getSimpleColor only when
	 * it is non-empty, so a null value leaves the layout's own text color in place.
	 */
	private String titlefontcolor;
	
	/**
	 * Menu color as text. Like every color field in this class, its format is not checked when it
	 * is stored.
	 */
	private String menucolor;
	
	/**
	 * The unselected and selected menu colors are kept apart so that menu items can show their
	 * state with different colors.
	 */
	private String unselmenucolor;
	
	private String selmenucolor;
	//列表界面背景色
	private String listbgcolor;
	
	/**
	 * List item background, title and description colors are stored separately from the list
	 * background above.
	 */
	private String listitembgcolor;
	
	private String listitemtitlecolor;
	
	private String listitemdesccolor;
	
	/**
	 * Background value for views, kept as text like the other colors.
	 */
	private String viewbg;
	//企业信息
	private String includeInformation;
	//行业类别
	private String industryType;
	//支付
	private String paymentId,paymentUserName,paymentPublicKEY,serviceIMUserName;
	
	/**
	 * Held as plain text and returned unchanged by its getter. toString is the only member that
	 * hides it.
	 */
	private String paymentPrivateKEY;
	//控制
	private String controlShowADS,companyLogo,controlChangeAuto,controlShowTime,controlItemOne,controlItemTwo;
	//扩展字段
	private String expandOne,expandTwo,expandThree;
	
	/**
	 * A plain int, so it reads 0 until setServiceType is called. An unset value cannot be told
	 * apart from an explicit 0.
	 */
	private int serviceType;
	
	/**
	 * Getters return the stored reference or value directly. Nothing is defaulted or copied, so a
	 * null field comes back as null.
	 */
	public String getAlbumStyle() {
		return albumStyle;
	}

	/**
	 * Returns 0 when the value was never set.
	 */
	public int getBottomMenu() {
		return bottomMenu;
	}

	public String getCompanyLogo() {
		return companyLogo;
	}

	public String getControlChangeAuto() {
		return controlChangeAuto;
	}

	public String getControlItemOne() {
		return controlItemOne;
	}

	public String getControlItemTwo() {
		return controlItemTwo;
	}

	public String getControlShowADS() {
		return controlShowADS;
	}

	public String getControlShowTime() {
		return controlShowTime;
	}

	public String getDetailStyle() {
		return detailStyle;
	}

	public String getExpandOne() {
		return expandOne;
	}

	public String getExpandThree() {
		return expandThree;
	}

	public String getExpandTwo() {
		return expandTwo;
	}

	public String getHomeCateFontColor() {
		return homeCateFontColor;
	}

	

	public String getHomeStyle() {
		return homeStyle;
	}

	public String getIncludeInformation() {
		return includeInformation;
	}

	public String getIndustryType() {
		return industryType;
	}

	public String getListViewStyle() {
		return listViewStyle;
	}

	public String getListbgcolor() {
		return listbgcolor;
	}

	public String getListitembgcolor() {
		return listitembgcolor;
	}

	public String getListitemdesccolor() {
		return listitemdesccolor;
	}

	public String getListitemtitlecolor() {
		return listitemtitlecolor;
	}

	public String getMenucolor() {
		return menucolor;
	}

	public String getName() {
		return name;
	}

	public String getPaymentId() {
		return paymentId;
	}

	/**
	 * Returns the unmasked key, unlike toString.
	 */
	public String getPaymentPrivateKEY() {
		return paymentPrivateKEY;
	}

	public String getPaymentPublicKEY() {
		return paymentPublicKEY;
	}

	public String getPaymentUserName() {
		return paymentUserName;
	}

	public String getSelmenucolor() {
		return selmenucolor;
	}

	public String getServiceIMUserName() {
		return serviceIMUserName;
	}

	

	/**
	 * Returns 0 when unset. Nothing here keeps the value inside a percentage range.
	 */
	public int getSideslipMenu() {
		return sideslipMenu;
	}

	public String getThemeId() {
		return themeId;
	}

	public String getTitlebgcolor() {
		return titlebgcolor;
	}

	public String getTitlefontcolor() {
		return titlefontcolor;
	}

	public String getUnselmenucolor() {
		return unselmenucolor;
	}

	public String getViewbg() {
		return viewbg;
	}

	/**
	 * Setters store the argument as given. Null is accepted, and later reads return it.
	 */
	public void setAlbumStyle(String albumStyle) {
		this.albumStyle = albumStyle;
	}

	public void setBottomMenu(int bottomMenu) {
		this.bottomMenu = bottomMenu;
	}

	public void setCompanyLogo(String companyLogo) {
		this.companyLogo = companyLogo;
	}

	public void setControlChangeAuto(String controlChangeAuto) {
		this.controlChangeAuto = controlChangeAuto;
	}

	public void setControlItemOne(String controlItemOne) {
		this.controlItemOne = controlItemOne;
	}

	public void setControlItemTwo(String controlItemTwo) {
		this.controlItemTwo = controlItemTwo;
	}

	public void setControlShowADS(String controlShowADS) {
		this.controlShowADS = controlShowADS;
	}

	public void setControlShowTime(String controlShowTime) {
		this.controlShowTime = controlShowTime;
	}

	public void setDetailStyle(String detailStyle) {
		this.detailStyle = detailStyle;
	}

	public void setExpandOne(String expandOne) {
		this.expandOne = expandOne;
	}

	public void setExpandThree(String expandThree) {
		this.expandThree = expandThree;
	}

	public void setExpandTwo(String expandTwo) {
		this.expandTwo = expandTwo;
	}

	public void setHomeCateFontColor(String homeCateFontColor) {
		this.homeCateFontColor = homeCateFontColor;
	}

	

	public void setHomeStyle(String homeStyle) {
		this.homeStyle = homeStyle;
	}

	public void setIncludeInformation(String includeInformation) {
		this.includeInformation = includeInformation;
	}

	public void setIndustryType(String industryType) {
		this.industryType = industryType;
	}

	public void setListViewStyle(String listViewStyle) {
		this.listViewStyle = listViewStyle;
	}

	public void setListbgcolor(String listbgcolor) {
		this.listbgcolor = listbgcolor;
	}

	public void setListitembgcolor(String listitembgcolor) {
		this.listitembgcolor = listitembgcolor;
	}

	public void setListitemdesccolor(String listitemdesccolor) {
		this.listitemdesccolor = listitemdesccolor;
	}

	public void setListitemtitlecolor(String listitemtitlecolor) {
		this.listitemtitlecolor = listitemtitlecolor;
	}

	public void setMenucolor(String menucolor) {
		this.menucolor = menucolor;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	/**
	 * After this is called with any non-null value, toString shows *** in its place.
	 */
	public void setPaymentPrivateKEY(String paymentPrivateKEY) {
		this.paymentPrivateKEY = paymentPrivateKEY;
	}

	public void setPaymentPublicKEY(String paymentPublicKEY) {
		this.paymentPublicKEY = paymentPublicKEY;
	}

	public void setPaymentUserName(String paymentUserName) {
		this.paymentUserName = paymentUserName;
	}

	public void setSelmenucolor(String selmenucolor) {
		this.selmenucolor = selmenucolor;
	}

	public void setServiceIMUserName(String serviceIMUserName) {
		this.serviceIMUserName = serviceIMUserName;
	}

	
	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * Any int is accepted, including negatives or values above 100.
	 */
	public void setSideslipMenu(int sideslipMenu) {
		this.sideslipMenu = sideslipMenu;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public void setTitlebgcolor(String titlebgcolor) {
		this.titlebgcolor = titlebgcolor;
	}

	public void setTitlefontcolor(String titlefontcolor) {
		this.titlefontcolor = titlefontcolor;
	}

	public void setUnselmenucolor(String unselmenucolor) {
		this.unselmenucolor = unselmenucolor;
	}

	public void setViewbg(String viewbg) {
		this.viewbg = viewbg;
	}

	/**
	 * Lists every field in declaration order, payment fields included, with the private key masked
	 * so that it never reaches a log. Any field added to the
	 * class must also be added here to show up in the output.
	 */
	@Override
	public String toString() {
		// String concatenation prints a null field as the text null. A key that was never set
		// therefore shows paymentPrivateKEY=null, while a set one, say "abc", shows
		// paymentPrivateKEY=***. A reader can tell whether a key is present without seeing it. Int
		// fields print as numbers, so an unset bottomMenu appears as bottomMenu=0.
		return "ThemeStyle [themeId=" + themeId + ", name=" + name
				+ ", homeStyle=" + homeStyle + ", listViewStyle="
				+ listViewStyle + ", albumStyle=" + albumStyle
				+ ", detailStyle=" + detailStyle + ", bottomMenu=" + bottomMenu
				+ ", sideslipMenu=" + sideslipMenu + ", homeCateFontColor="
				+ homeCateFontColor + ", titlebgcolor=" + titlebgcolor
				+ ", titlefontcolor=" + titlefontcolor + ", menucolor="
				+ menucolor + ", unselmenucolor=" + unselmenucolor
				+ ", selmenucolor=" + selmenucolor + ", listbgcolor="
				+ listbgcolor + ", listitembgcolor=" + listitembgcolor
				+ ", listitemtitlecolor=" + listitemtitlecolor
				+ ", listitemdesccolor=" + listitemdesccolor + ", viewbg="
				+ viewbg + ", includeInformation=" + includeInformation
				+ ", industryType=" + industryType + ", paymentId="
				+ paymentId + ", paymentUserName=" + paymentUserName
				+ ", paymentPublicKEY=" + paymentPublicKEY
				+ ", serviceIMUserName=" + serviceIMUserName
				+ ", paymentPrivateKEY=" + (paymentPrivateKEY == null ? null : "***")
				+ ", controlShowADS=" + controlShowADS + ", companyLogo="
				+ companyLogo + ", controlChangeAuto=" + controlChangeAuto
				+ ", controlShowTime=" + controlShowTime + ", controlItemOne="
				+ controlItemOne + ", controlItemTwo=" + controlItemTwo
				+ ", expandOne=" + expandOne + ", expandTwo=" + expandTwo
				+ ", expandThree=" + expandThree + ", serviceType="
				+ serviceType + "]";
	}

	
}
